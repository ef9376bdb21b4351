package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

/**
 * In a new world the arrow is built again there, along a route from where the player now is. A
 * player waiting to be navigated to their death point (startOnDeathWorldReentry) is, once back in
 * the world they died in.
 */
public class WorldChangeListener implements Listener {
    private final Main main;

    public WorldChangeListener(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        PlayerData playerData = PlayerData.getPlayerData(e.getPlayer());
        if (Vars.getInstance().isStartOnDeath() && Vars.getInstance().isStartOnDeathWorldReentry() && playerData.getDeathLocation() != null
                && playerData.getDeathLocation().getWorld() == e.getPlayer().getWorld()) {
            playerData.startDeathNavigation();
            return;
        }
        playerData.reroute(e.getPlayer().getLocation());
    }
}
