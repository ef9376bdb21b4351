package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * With startOnRespawn, a player who respawns is navigated back to where they died, at once, or with
 * startOnDeathWorldReentry only once they are back in that world (see WorldChangeListener).
 */
public class DeathTargetListeners implements Listener {
    private final Main main;

    public DeathTargetListeners(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        if (Vars.getInstance().isStartOnDeath())
            PlayerData.getPlayerData(e.getEntity()).setDeathLocation(e.getEntity().getLocation().clone());
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        Player player = e.getPlayer();
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (!Vars.getInstance().isStartOnDeath() || playerData.getDeathLocation() == null) return;

        // One tick later, once the player stands at the respawn location.
        Bukkit.getScheduler().runTask(main, () -> {
            if (!player.isOnline() || playerData.getDeathLocation() == null) return;
            if (!Vars.getInstance().isStartOnDeathWorldReentry() || player.getWorld() == playerData.getDeathLocation().getWorld())
                playerData.startDeathNavigation();
        });
    }
}
