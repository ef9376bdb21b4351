package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * An ender pearl throw moves a navigating player along like walking does: the path is kept, and the
 * next point is taken once reached.
 */
public class EnderPearlListener implements Listener {
    private final Main main;

    public EnderPearlListener(Main main) {
        this.main = main;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPearl(PlayerTeleportEvent e) {
        if (e.getCause() != PlayerTeleportEvent.TeleportCause.ENDER_PEARL) return;
        PlayerData playerData = PlayerData.getPlayerData(e.getPlayer());
        if (!playerData.isGpsActive()) return;
        main.getInactivityTimer().updatePlayer(e.getPlayer());
        playerData.checkProgress(e.getTo());
    }
}
