package com.live.bemmamin.gps.logic;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/**
 * A named way-point. Its connections are one-way: a connection from A to B lets a route go from A
 * to B.
 */
public class Point {
    private final String name;
    private final Location location;
    private final List<Point> connections = new ArrayList<>();

    public Point(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public void addConnection(Point point) {
        if (point != this && !connections.contains(point))
            connections.add(point);
    }

    public void removeConnection(Point point) {
        connections.remove(point);
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public List<Point> getConnections() {
        return connections;
    }
}
