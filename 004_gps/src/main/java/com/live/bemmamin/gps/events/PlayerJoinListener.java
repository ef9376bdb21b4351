package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells the joining player about an update (see UpdateChecker) and resumes a navigation saved on
 * quit.
 */
public class PlayerJoinListener implements Listener {
    private final Main main;

    public PlayerJoinListener(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        main.getUpdateChecker().sendUpdateMessage(e.getPlayer());
        PlayerData.getPlayerData(e.getPlayer()).resumeNavigation();
    }
}
