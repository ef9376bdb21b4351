package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.utils.TagUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * A GPS stand that gets killed drops nothing (not the block or item it wears) and leaves the stand
 * map; its arrow spawns a new one on the next update.
 */
public class EntityDeathEvent implements Listener {
    private final Main main;

    public EntityDeathEvent(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onEntityDeath(org.bukkit.event.entity.EntityDeathEvent e) {
        if (!TagUtil.isTagged(e.getEntity())) return;
        e.getDrops().clear();
        e.setDroppedExp(0);
        Vars.getInstance().getStandMap().remove(e.getEntity().getEntityId());
    }
}
