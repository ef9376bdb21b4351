package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * After a navigating player teleports, a later point of the path within teleportConnectionDistance
 * of the destination counts as reached by the teleport and the path goes on from it; otherwise the
 * route is found again from the new place. Ender pearls are left to EnderPearlListener.
 */
public class PlayerTeleportListener implements Listener {
    private final Main main;

    public PlayerTeleportListener(Main main) {
        this.main = main;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent e) {
        PlayerData playerData = PlayerData.getPlayerData(e.getPlayer());
        if (!playerData.isGpsActive() || e.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) return;

        Location to = e.getTo();
        double connectionDistance = Vars.getInstance().getTeleportConnectionDistance();
        List<Point> points = playerData.getPath().getPoints();
        Point reached = points.stream().skip(points.indexOf(playerData.getPath().getCurrentTarget()))
                .filter(point -> point.getLocation().getWorld() == to.getWorld() && point.getLocation().distance(to) <= connectionDistance)
                .reduce((first, second) -> second).orElse(null);
        if (connectionDistance > 0 && reached != null) {
            playerData.getPath().skipTo(reached);
            playerData.checkProgress(to);
        } else
            playerData.reroute(to);
    }
}
