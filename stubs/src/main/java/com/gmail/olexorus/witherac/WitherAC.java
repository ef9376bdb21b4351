// Stand-in for the WitherAC plug-in: a fly check that flags a player who rises more than 1.5
// blocks above where they last stood on ground, unless its ViolationEvent is cancelled. Loaded
// from stubs/plugins/WitherAC.
package com.gmail.olexorus.witherac;

import com.gmail.olexorus.witherac.api.CheckType;
import com.gmail.olexorus.witherac.api.ViolationEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class WitherAC extends JavaPlugin implements Listener {

    private final Map<UUID, Double> groundY = new HashMap<>();

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (player.isOnGround() || !groundY.containsKey(player.getUniqueId())) {
            groundY.put(player.getUniqueId(), event.getTo().getY());
            return;
        }
        if (player.isFlying() || event.getTo().getY() - groundY.get(player.getUniqueId()) <= 1.5) return;
        ViolationEvent violation = new ViolationEvent(player, CheckType.FLY);
        getServer().getPluginManager().callEvent(violation);
        if (!violation.isCancelled())
            getServer().getConsoleSender().sendMessage("[WitherAC] " + player.getName() + " failed FLY");
    }
}
