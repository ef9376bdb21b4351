package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.utils.TagUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;

/**
 * Projectiles fly through the GPS arrow's stands instead of hitting them.
 */
public class ProjectileHitListener implements Listener {

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent e) {
        if (e.getHitEntity() != null && TagUtil.isTagged(e.getHitEntity()))
            e.setCancelled(true);
    }
}
