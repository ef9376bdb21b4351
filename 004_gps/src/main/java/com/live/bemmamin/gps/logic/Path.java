package com.live.bemmamin.gps.logic;

import java.util.List;

import org.bukkit.Location;

/**
 * The points a navigation passes, in order, and the one being headed for now.
 */
public class Path {
    private final List<Point> points;
    private final double totalDistance;
    private int index;

    public Path(List<Point> points, Location start) {
        this.points = points;
        this.totalDistance = getRemainingDistance(start);
    }

    public Point getCurrentTarget() {
        return points.get(index);
    }

    public Point getTarget() {
        return points.get(points.size() - 1);
    }

    public List<Point> getPoints() {
        return points;
    }

    public boolean isAtLastPoint() {
        return index == points.size() - 1;
    }

    public void next() {
        index = Math.min(index + 1, points.size() - 1);
    }

    /**
     * Jumps ahead to a later point of the path; an earlier or unknown point changes nothing.
     */
    public void skipTo(Point point) {
        index = Math.max(index, points.indexOf(point));
    }

    /**
     * From the location to the current target, then along the rest of the path.
     */
    public double getRemainingDistance(Location from) {
        double distance = distance(from, getCurrentTarget().getLocation());
        for (int i = index; i < points.size() - 1; i++)
            distance += distance(points.get(i).getLocation(), points.get(i + 1).getLocation());
        return distance;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    /**
     * A connection between worlds (a portal) counts as no distance.
     */
    static double distance(Location a, Location b) {
        return a.getWorld() == b.getWorld() ? a.distance(b) : 0;
    }
}
