package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.configurator.ConfiguratorCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.utils.GPSUtil;
import com.live.bemmamin.gps.utils.ParticleUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * The configurator tool: a left-click selects the configured point nearest the player (within
 * selectionDistance), a right-click connects the selected point to the nearest one (both ways while
 * sneaking). While holding it, a player sees the network within particleRenderDistance, drawn every
 * particleUpdateRate ticks.
 */
public class ConfiguratorUseListener implements Listener {
    private final Map<UUID, Point> selected = new HashMap<>();

    public ConfiguratorUseListener() {
        Bukkit.getScheduler().runTaskTimer(Main.getPlugin(Main.class), () -> Bukkit.getOnlinePlayers().stream()
                .filter(player -> GPSUtil.isSimilar(player.getInventory().getItemInMainHand(), GPSUtil.createConfiguratorTool()))
                .forEach(this::showNetwork), 0, Math.max(1, Vars.getInstance().getParticleUpdateRate()));
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        if (!GPSUtil.isSimilar(e.getItem(), GPSUtil.createConfiguratorTool()) || !player.hasPermission("gps.configurator"))
            return;
        e.setCancelled(true);

        Point selection = selected.get(player.getUniqueId());
        Point nearest = nearestPoint(player.getLocation(), e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK ? null : selection);
        if (nearest == null) {
            MessagesFile.getInstance().getNoPointNearby().send(player);
        } else if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
            selected.put(player.getUniqueId(), nearest);
            MessagesFile.getInstance().getPointSelected().replace("%point%", nearest.getName()).send(player);
        } else if (selection == null || !GPSManager.getInstance().getLocalPoints().contains(selection)) {
            MessagesFile.getInstance().getNoPointSelected().send(player);
        } else {
            ConfiguratorCommand.connect(player, selection, nearest, player.isSneaking(), true);
        }
    }

    private static Point nearestPoint(Location location, Point except) {
        return GPSManager.getInstance().getLocalPoints().stream()
                .filter(point -> point != except && point.getLocation().getWorld() == location.getWorld()
                        && point.getLocation().distance(location) <= Vars.getInstance().getSelectionMaxDistance())
                .min(Comparator.comparingDouble(point -> point.getLocation().distance(location))).orElse(null);
    }

    /**
     * Points in defaultPointColor (selectedPointColor, closestPointColor for the one a click would
     * take), connections in lineColor, or connectedColor where they go both ways.
     */
    private void showNetwork(Player player) {
        ParticleUtil particleUtil = new ParticleUtil(player);
        Vars vars = Vars.getInstance();
        Point closest = nearestPoint(player.getLocation(), null);
        for (Point point : GPSManager.getInstance().getLocalPoints()) {
            Location location = point.getLocation();
            if (location.getWorld() != player.getWorld() || location.distance(player.getLocation()) > vars.getParticleRenderDistance())
                continue;
            particleUtil.spawnParticle(location, point == selected.get(player.getUniqueId()) ? vars.getSelectedPointColor()
                    : point == closest ? vars.getClosestPointColor() : vars.getDefaultPointColor());
            for (Point connection : point.getConnections())
                particleUtil.drawLine(location, connection.getLocation(), connection.getConnections().contains(point) ? vars.getConnectedColor() : vars.getLineColor());
        }
    }
}
