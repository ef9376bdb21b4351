// Stand-in for Bukkit's legacy org.bukkit.SkullType: the head kinds, in the order of their data values.
package org.bukkit;

public enum SkullType {
    SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER, DRAGON
}
