package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Ends the navigation of a player who leaves, saving it first when saveOnQuit is set.
 */
public class PlayerQuitListener implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        PlayerData playerData = PlayerData.getPlayerData(e.getPlayer());
        playerData.saveNavigation();
        playerData.exitNavigation();
    }
}
