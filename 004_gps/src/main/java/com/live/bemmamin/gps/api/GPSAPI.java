package com.live.bemmamin.gps.api;

import com.live.bemmamin.gps.api.events.GPSStartEvent;
import com.live.bemmamin.gps.api.events.GPSStopEvent;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.GPSUtil;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Consumer;
import org.bukkit.util.Vector;

/**
 * An API instance is bound to one plugin. Points it adds or removes live in that plugin's own list
 * in the manager's external point map.
 */
@SuppressWarnings("unused")
public class GPSAPI {

    /**
     * Used as the key for this API's external points and as the owner of the scheduler tasks in
     * resolveClosestPoint.
     */
    private final Plugin plugin;

    public GPSAPI(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates a new point and adds it to the point list for the specified plugin.
     *
     * @param name     The new point's name, as seen by a player typing '/gps list', or '/gps start [pointName]'
     * @param location The location at which the point should be created.
     */
    public void addPoint(String name, Location location) {
        // The plugin's list is created on first use. The duplicate check is case-sensitive and
        // only covers this plugin's points, while start and connect look names up
        // case-insensitively.
        List<Point> points = GPSManager.getInstance().getExternalPoints().computeIfAbsent(plugin, k -> new ArrayList<>());
        if (points.stream().noneMatch(point -> point.getName().equals(name))) {
            // Centres the point on its block, changing the caller's Location in place. For
            // example, x = -3.7, y = 64.9, z = 10.2 becomes -3.5, 64.1, 10.5.
            location.setX(location.getBlockX() + 0.5);
            location.setY(location.getBlockY() + 0.1);
            location.setZ(location.getBlockZ() + 0.5);
            points.add(new Point(name, location));
        } else
            throw new IllegalArgumentException("A point with the name '" + name + "' already exists!");
    }

    /**
     * Removes an existing point with the specified name from this plugins point list.
     *
     * @param name The name of the point that should be removed.
     */
    public void removePoint(String name) {
        // Removes only the first point whose name matches exactly. An unknown plugin or name
        // leaves an empty list registered and changes nothing else.
        List<Point> points = GPSManager.getInstance().getExternalPoints().computeIfAbsent(plugin, k -> new ArrayList<>());
        points.stream().filter(point -> point.getName().equals(name)).findFirst().ifPresent(points::remove);
    }

    /**
     * Clears all points from this plugins point list.
     */
    public void removeAllPoints() {
        // Puts a fresh list in place rather than clearing the old one. A list obtained earlier
        // through getPluginPoints keeps its old contents.
        GPSManager.getInstance().getExternalPoints().put(plugin, new ArrayList<>());
    }

    /**
     * Connects two existing points.
     *
     * @param point1Name  The name of the starting point.
     * @param point2Name  The name of the end point.
     * @param circleCheck If set to true, the connection will work both ways, from point1 to 2, and 2 to 1
     */
    public void connect(String point1Name, String point2Name, boolean circleCheck) {
        // Looks in the global points with case-insensitive names. If several points share a name,
        // the last match wins. Equal names connect a point to itself.
        Point point1 = null, point2 = null;
        for (Point point : GPSManager.getInstance().getGlobalPoints()) {
            if (point.getName().equalsIgnoreCase(point1Name))
                point1 = point;
            if (point.getName().equalsIgnoreCase(point2Name))
                point2 = point;
        }

        // If either name has no match, nothing is connected and only a message is sent.
        if (point1 != null && point2 != null) {
            point1.addConnection(point2);
            if (circleCheck)
                point2.addConnection(point1);
        } else
            StringUtil.msgSend(null, "&7[&cGPS&7] &cCan't connect un-existing points.");
    }

    /**
     * Disconnects two existing points that are already connected.
     *
     * @param point1Name  The name of the starting point.
     * @param point2Name  The name of the end point.
     * @param circleCheck If set to true, the disconnection will work both ways, from point1 to 2, and 2 to 1
     */
    public void disconnect(String point1Name, String point2Name, boolean circleCheck) {
        Point point1 = null, point2 = null;
        for (Point point : GPSManager.getInstance().getGlobalPoints()) {
            if (point.getName().equalsIgnoreCase(point1Name))
                point1 = point;
            if (point.getName().equalsIgnoreCase(point2Name))
                point2 = point;
        }

        if (point1 != null && point2 != null) {
            point1.removeConnection(point2);
            if (circleCheck)
                point2.removeConnection(point1);
        } else
            StringUtil.msgSend(null, "&7[&cGPS&7] &cCan't disconnect un-existing points.");
    }

    /**
     * Activates a GPS navigation from one point to another.
     *
     * @param player          The player the GPS system should be activated for.
     * @param startPointName  The name of the point the GPS should start navigating from.
     * @param targetPointName The name of the target point.
     */
    public void startGPS(Player player, String startPointName, String targetPointName) {
        startGPS(null, player, startPointName, targetPointName);
    }

    /**
     * The public overloads always pass a null node. Only this plugin's external points and the
     * local points are searched, with local points coming after. A local point therefore overrides
     * an external point of the same name, and a name with no match leaves the point null.
     */
    private void startGPS(String node, Player player, String startPointName, String targetPointName) {
        Point startPoint = null, targetPoint = null;
        for (Point point : Stream.concat(GPSManager.getInstance().getExternalPoints().getOrDefault(plugin, new ArrayList<>()).stream(), GPSManager.getInstance().getLocalPoints().stream()).collect(Collectors.toList())) {
            if (point.getName().equalsIgnoreCase(startPointName))
                startPoint = point;
            if (point.getName().equalsIgnoreCase(targetPointName))
                targetPoint = point;
        }

        // The start event is fired before navigation, so a listener can cancel it and no
        // navigation state is changed.
        GPSStartEvent startEvent = new GPSStartEvent(player, targetPoint, GPSStartEvent.StartSource.OTHER_PLUGIN);
        Bukkit.getPluginManager().callEvent(startEvent);
        if (!startEvent.isCancelled())
            PlayerData.getPlayerData(player).startNavigation(startPoint, targetPoint, node);
    }

    /**
     * Activates a GPS navigation to a point of choice.
     *
     * @param player          The player the GPS system should be activated for.
     * @param targetPointName The name of the target point.
     */
    public void startGPS(Player player, String targetPointName) {
        startGPS(null, player, targetPointName);
    }

    /**
     * Same lookup order as above. Here the false passed to startNavigation selects GPS rather than
     * compass mode.
     */
    private void startGPS(String node, Player player, String targetPointName) {
        Point targetPoint = null;
        for (Point point : Stream.concat(GPSManager.getInstance().getExternalPoints().getOrDefault(plugin, new ArrayList<>()).stream(), GPSManager.getInstance().getLocalPoints().stream()).collect(Collectors.toList())) {
            if (point.getName().equalsIgnoreCase(targetPointName))
                targetPoint = point;
        }

        GPSStartEvent startEvent = new GPSStartEvent(player, targetPoint, GPSStartEvent.StartSource.OTHER_PLUGIN);
        Bukkit.getPluginManager().callEvent(startEvent);
        if (!startEvent.isCancelled())
            PlayerData.getPlayerData(player).startNavigation(targetPoint, false, node);
    }

    /**
     * Stops the GPS for a specific player.
     *
     * @param player The player who's GPS navigation should stop.
     */
    public void stopGPS(Player player) {
        // A cancelled stop event leaves the navigation running.
        GPSStopEvent stopEvent = new GPSStopEvent(player, GPSStopEvent.StopSource.OTHER_PLUGIN);
        Bukkit.getPluginManager().callEvent(stopEvent);
        if (!stopEvent.isCancelled())
            PlayerData.getPlayerData(player).exitNavigation();
    }

    /**
     * Activates a compass navigation from the player to a point of choice.
     *
     * @param player          The player who's GPS system should be activated.
     * @param targetPointName The name of the target point.
     */
    public void startCompass(Player player, String targetPointName) {
        startCompass(null, player, targetPointName);
    }

    private void startCompass(String node, Player player, String targetPointName) {
        Point targetPoint = null;
        for (Point point : Stream.concat(GPSManager.getInstance().getExternalPoints().getOrDefault(plugin, new ArrayList<>()).stream(), GPSManager.getInstance().getLocalPoints().stream()).collect(Collectors.toList())) {
            if (point.getName().equalsIgnoreCase(targetPointName))
                targetPoint = point;
        }

        // Both the event and startNavigation get the extra true flag, which marks this as a
        // compass start.
        GPSStartEvent startEvent = new GPSStartEvent(player, targetPoint, GPSStartEvent.StartSource.OTHER_PLUGIN, true);
        Bukkit.getPluginManager().callEvent(startEvent);
        if (!startEvent.isCancelled())
            PlayerData.getPlayerData(player).startNavigation(targetPoint, true, node);
    }

    /**
     * Activates a compass navigation from the player to a location of choice.
     *
     * @param player         The player who's GPS system should be activated.
     * @param targetLocation The location the compass should target.
     */
    public void startCompass(Player player, Location targetLocation) {
        startCompass(null, player, targetLocation);
    }

    private void startCompass(String node, Player player, Location targetLocation) {
        // This point is not added to any point list and, unlike addPoint, its location is not
        // centred on a block.
        Point targetPoint = new Point("TempAPIPoint", targetLocation);

        GPSStartEvent startEvent = new GPSStartEvent(player, targetPoint, GPSStartEvent.StartSource.OTHER_PLUGIN, true);
        Bukkit.getPluginManager().callEvent(startEvent);
        if (!startEvent.isCancelled())
            PlayerData.getPlayerData(player).startNavigation(targetPoint, true, node);
    }

    /**
     * Checks if a player has active GPS navigation.
     *
     * @param player The player to check for GPS navigation.
     * @return True if the provided player has an active GPS navigation.
     */
    public boolean gpsIsActive(Player player) {
        return PlayerData.getPlayerData(player).isGpsActive();
    }

    /**
     * Retrieves the remaining distance to the target a player is navigating to.
     *
     * @param player The player who's GPS navigation to check for.
     * @return The distance as a formatted String value.
     */
    public String getDistanceToTarget(Player player) {
        PlayerData playerData = PlayerData.getPlayerData(player);

        // Returns "0.0" while the player has no arrow.
        if (playerData.getAbstractArrow() == null)
            return "0.0";
        return StringUtil.formatDouble(playerData.getArrow().getRemainingDistanceToTarget());
    }

    /**
     * Retrieves the remaining distance to the target a player is navigating to.
     *
     * @param player The player who's GPS navigation to check for.
     * @return The distance as a formatted String value without its last three characters.
     */
    public String getDistanceToTargetRounded(Player player) {
        PlayerData playerData = PlayerData.getPlayerData(player);

        if (playerData.getAbstractArrow() == null)
            return "0";
        // Drops the last three characters of the formatted distance, so a value formatted as
        // "12.34" becomes "12".
        return StringUtil.formatDouble(playerData.getArrow().getRemainingDistanceToTarget())
                .substring(0, StringUtil.formatDouble(playerData.getArrow().getRemainingDistanceToTarget()).length() - 3);
    }

    /**
     * @param player The player who's GPS navigation to check for.
     * @return The cardinal direction from the player to the current target, or "None" without an active path.
     */
    public String getCardinalDirection(Player player) {
        PlayerData playerData = PlayerData.getPlayerData(player);

        if (playerData.isGpsActive() && playerData.getPath() != null) {
            // subtract changes the vector it is called on. The direction is therefore built on a
            // copy, and setDirection only turns the cloned origin. The yaw it sets is then mapped
            // to a cardinal name.
            Vector target = playerData.getPath().getCurrentTarget().getLocation().clone().toVector();
            Location origin = player.getLocation().clone();
            origin.setDirection(target.subtract(player.getLocation().toVector()));

            return GPSUtil.yawToCardinalDirection(origin.getYaw());
        }
        return "None";
    }

    /**
     * @return A value containing all locally defined waypoints.
     */
    public List<Point> getConfigurationPoints() {
        return GPSManager.getInstance().getLocalPoints();
    }

    /**
     * @return A value containing all locally (configured) and global (plugin created) waypoints.
     */
    public List<Point> getAllPoints() {
        return GPSManager.getInstance().getGlobalPoints();
    }

    /**
     * @param pluginName The exact name of the plugin, as returned by its 'getName()' method.
     * @return A value containing all points created by the specified plugin.
     */
    public List<Point> getPluginPoints(String pluginName) {
        // The plugin name match is exact and case-sensitive. When no plugin matches, the map is
        // looked up with a null key.
        Plugin toFind = GPSManager.getInstance().getExternalPoints().keySet().stream()
                .filter(plugin -> plugin.getName().equals(pluginName))
                .findFirst().orElse(null);

        return GPSManager.getInstance().getExternalPoints().get(toFind);
    }

    /**
     * Use this method to retrieve the GPS point closest to a specific location.
     * Closest point will only be identified from within the plugins configuration.
     *
     * @param targetLocation The location to search around.
     */
    public void getClosestConfigurationPoint(Location targetLocation, Consumer<Point> pointConsumer) {
        resolveClosestPoint(targetLocation, pointConsumer, GPSManager.getInstance().getLocalPoints());
    }

    /**
     * Use this method to retrieve the GPS point closest to a specific player.
     * Closest point will only be identified from within the plugins configuration.
     *
     * @param player The player that should be used to search around.
     */
    public void getClosestConfigurationPoint(Player player, Consumer<Point> pointConsumer) {
        // The location is cloned because the search reads it later on another thread.
        resolveClosestPoint(player.getLocation().clone(), pointConsumer, GPSManager.getInstance().getLocalPoints());
    }

    /**
     * Use this method to retrieve the GPS point closest to a specific location.
     * Closest point will be identified globally.
     *
     * @param targetLocation The location to search around.
     */
    public void getClosestGlobalPoint(Location targetLocation, Consumer<Point> pointConsumer) {
        resolveClosestPoint(targetLocation, pointConsumer, GPSManager.getInstance().getGlobalPoints());
    }

    /**
     * Use this method to retrieve the GPS point closest to a specific player.
     * Closest point will be identified globally.
     *
     * @param player The player that should be used to search around.
     */
    public void getClosestGlobalPoint(Player player, Consumer<Point> pointConsumer) {
        resolveClosestPoint(player.getLocation().clone(), pointConsumer, GPSManager.getInstance().getGlobalPoints());
    }

    /**
     * The search runs off the main thread. The result is handed back on the main thread, so the
     * consumer may use the server API. Only points in the same world, compared by world name, are
     * considered. The consumer gets null if none qualify.
     */
    private void resolveClosestPoint(Location location, Consumer<Point> pointConsumer, List<Point> pointsList) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            Point point = pointsList.stream().filter(p -> p.getLocation().getWorld().getName().equals(location.getWorld().getName()))
                    .min(Comparator.comparingDouble(p -> p.getLocation().distance(location))).orElse(null);
            Bukkit.getScheduler().runTask(plugin, () -> pointConsumer.accept(point));
        });
    }
}
