// Stand-in for Bukkit's org.bukkit.util.Vector: a mutable 3D vector of doubles.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector implements Cloneable {
    protected double x, y, z;

    public Vector() {
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector(int x, int y, int z) {
        this((double) x, y, z);
    }

    public Vector(float x, float y, float z) {
        this((double) x, y, z);
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Vector setX(double x) { this.x = x; return this; }
    public Vector setY(double y) { this.y = y; return this; }
    public Vector setZ(double z) { this.z = z; return this; }
    public Vector setX(int x) { return setX((double) x); }
    public Vector setY(int y) { return setY((double) y); }
    public Vector setZ(int z) { return setZ((double) z); }
    public Vector setX(float x) { return setX((double) x); }
    public Vector setY(float y) { return setY((double) y); }
    public Vector setZ(float z) { return setZ((double) z); }

    public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
    public Vector subtract(Vector v) { x -= v.x; y -= v.y; z -= v.z; return this; }
    public Vector multiply(Vector v) { x *= v.x; y *= v.y; z *= v.z; return this; }
    public Vector divide(Vector v) { x /= v.x; y /= v.y; z /= v.z; return this; }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
    public Vector multiply(int m) { return multiply((double) m); }
    public Vector multiply(float m) { return multiply((double) m); }
    public double length() { return Math.sqrt(lengthSquared()); }
    public double lengthSquared() { return x * x + y * y + z * z; }
    public double distance(Vector o) { return Math.sqrt(distanceSquared(o)); }
    public double distanceSquared(Vector o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
    public double dot(Vector o) { return x * o.x + y * o.y + z * o.z; }
    public Vector crossProduct(Vector o) {
        double nx = y * o.z - o.y * z, ny = z * o.x - o.z * x, nz = x * o.y - o.x * y;
        x = nx; y = ny; z = nz;
        return this;
    }
    public Vector normalize() { double l = length(); if (l != 0) { x /= l; y /= l; z /= l; } return this; }
    public Vector zero() { x = 0; y = 0; z = 0; return this; }
    public float angle(Vector o) { return (float) Math.acos(Math.min(Math.max(dot(o) / (length() * o.length()), -1), 1)); }
    public Vector midpoint(Vector o) { x = (x + o.x) / 2; y = (y + o.y) / 2; z = (z + o.z) / 2; return this; }
    public Location toLocation(World world) { return new Location(world, x, y, z); }
    public Location toLocation(World world, float yaw, float pitch) { return new Location(world, x, y, z, yaw, pitch); }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vector v && Math.abs(x - v.x) < 1e-6 && Math.abs(y - v.y) < 1e-6 && Math.abs(z - v.z) < 1e-6;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
