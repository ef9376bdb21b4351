/*
 * Spawns a particle trail at a launched player's position every trail-density ticks until their
 * PlayerData no longer marks them as launched; a particle name of NONE skips it.
 */
package com.live.bemmamin.jumppads;

import com.live.bemmamin.jumppads.utils.ParticleUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

final class TrailHandler {

    static void particles(Player player, Main main, String color, String particle) {
        if (particle != null && particle.equalsIgnoreCase("NONE")) return;
        PlayerData playerData = PlayerData.getPlayerData(player);
        new BukkitRunnable() {
            @Override
            public void run() {
                ParticleUtil.spawn(player.getLocation(), particle, color);
                // The check comes after spawning, so one last particle appears on the tick the
                // trail stops.
                if (!playerData.isLaunched()) this.cancel();
            }
        }.runTaskTimer(main, 0, ConfigData.getTrail_density());
    }
}
