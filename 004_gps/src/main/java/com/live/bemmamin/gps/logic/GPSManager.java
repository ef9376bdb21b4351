package com.live.bemmamin.gps.logic;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.FileHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;

/**
 * Holds the way-point network: the configured (local) points, kept in points.yml, and the points
 * other plugins add through the API (external). Routes follow the connections, shortest first.
 */
public final class GPSManager {
    private static GPSManager instance;

    private final List<Point> localPoints = new ArrayList<>();
    private final Map<Plugin, List<Point>> externalPoints = new HashMap<>();
    private FileHandler pointsFile = new FileHandler("points.yml");

    public static GPSManager getInstance() {
        instance = instance == null ? new GPSManager() : instance;
        return instance;
    }

    /**
     * Reads points.yml: Points.NAME.world/x/y/z and Points.NAME.connections (names). A point in a
     * world that is not loaded is skipped. Connections between the configured points and plugins'
     * points are kept, matched by the configured point's name.
     */
    public void loadConfigurationPoints() {
        pointsFile = new FileHandler("points.yml");
        List<Point> previous = new ArrayList<>(localPoints);
        localPoints.clear();
        ConfigurationSection section = pointsFile.getConfig().getConfigurationSection("Points");
        if (section == null) return;

        for (String name : section.getKeys(false)) {
            World world = Bukkit.getWorld(section.getString(name + ".world", ""));
            if (world == null) {
                Bukkit.getLogger().warning("[GPS] The world of point " + name + " is not loaded, the point is skipped.");
                continue;
            }
            localPoints.add(new Point(name, new Location(world, section.getDouble(name + ".x"), section.getDouble(name + ".y"), section.getDouble(name + ".z"))));
        }
        for (Point point : localPoints) {
            section.getStringList(point.getName() + ".connections").forEach(connection -> {
                Point other = getLocalPoint(connection);
                if (other != null) point.addConnection(other);
            });
        }
        for (Point old : previous) {
            Point point = getLocalPoint(old.getName());
            for (List<Point> points : externalPoints.values())
                for (Point external : points) {
                    if (external.getConnections().remove(old) && point != null) external.addConnection(point);
                    if (old.getConnections().contains(external) && point != null) point.addConnection(external);
                }
        }
    }

    public void saveConfigurationPoints() {
        pointsFile.getConfig().set("Points", null);
        for (Point point : localPoints) {
            String path = "Points." + point.getName();
            pointsFile.getConfig().set(path + ".world", point.getLocation().getWorld().getName());
            pointsFile.getConfig().set(path + ".x", point.getLocation().getX());
            pointsFile.getConfig().set(path + ".y", point.getLocation().getY());
            pointsFile.getConfig().set(path + ".z", point.getLocation().getZ());
            pointsFile.getConfig().set(path + ".connections", point.getConnections().stream().filter(localPoints::contains).map(Point::getName).collect(Collectors.toList()));
        }
        pointsFile.save();
    }

    /**
     * Removes the point and every connection to it.
     */
    public void removeLocalPoint(Point point) {
        localPoints.remove(point);
        getGlobalPoints().forEach(other -> other.removeConnection(point));
    }

    public Point getLocalPoint(String name) {
        return localPoints.stream().filter(point -> point.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Looks among all points, ignoring case; a configured point comes before a plugin's.
     */
    public Point getPoint(String name) {
        return getGlobalPoints().stream().filter(point -> point.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<Point> getLocalPoints() {
        return localPoints;
    }

    public Map<Plugin, List<Point>> getExternalPoints() {
        return externalPoints;
    }

    public List<Point> getGlobalPoints() {
        List<Point> points = new ArrayList<>(localPoints);
        externalPoints.values().forEach(points::addAll);
        return points;
    }

    /**
     * The route from one point to another along the connections, or null when there is none.
     */
    public Path findPath(Point start, Point target, Location from) {
        Map<Point, Point> next = new HashMap<>();
        Map<Point, Double> distances = distancesTo(target, next);
        if (!distances.containsKey(start)) return null;
        return new Path(follow(start, next), from);
    }

    /**
     * The route from a location: it enters the network at the point, in the same world and within
     * maxDistanceToEntry, that leads to the target by the shortest whole way (the distance to it plus
     * its route). Null when there is none.
     */
    public Path findPath(Location from, Point target) {
        Map<Point, Point> next = new HashMap<>();
        Map<Point, Double> distances = distancesTo(target, next);
        Point entry = distances.keySet().stream()
                .filter(point -> point.getLocation().getWorld() == from.getWorld() && point.getLocation().distance(from) <= Vars.getInstance().getMaxDistanceToEntry())
                .min(Comparator.comparingDouble(point -> point.getLocation().distance(from) + distances.get(point))).orElse(null);
        return entry == null ? null : new Path(follow(entry, next), from);
    }

    /**
     * Shortest distances from every point to the target, walking the connections backwards
     * (Dijkstra). next maps each point to the point that follows it on its shortest way.
     */
    private Map<Point, Double> distancesTo(Point target, Map<Point, Point> next) {
        List<Point> points = getGlobalPoints();
        if (!points.contains(target)) points.add(target);
        Map<Point, Double> distances = new HashMap<>();
        distances.put(target, 0.0);
        PriorityQueue<Point> queue = new PriorityQueue<>((a, b) -> Double.compare(distances.get(a), distances.get(b)));
        queue.add(target);
        while (!queue.isEmpty()) {
            Point point = queue.poll();
            for (Point previous : points) {
                if (!previous.getConnections().contains(point)) continue;
                double distance = distances.get(point) + Path.distance(previous.getLocation(), point.getLocation());
                if (distance < distances.getOrDefault(previous, Double.MAX_VALUE)) {
                    queue.remove(previous);
                    distances.put(previous, distance);
                    next.put(previous, point);
                    queue.add(previous);
                }
            }
        }
        return distances;
    }

    private static List<Point> follow(Point start, Map<Point, Point> next) {
        List<Point> path = new ArrayList<>(Collections.singletonList(start));
        for (Point point = next.get(start); point != null; point = next.get(point))
            path.add(point);
        return path;
    }
}
