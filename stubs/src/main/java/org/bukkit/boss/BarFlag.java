// Stand-in for Bukkit's org.bukkit.boss.BarFlag.
package org.bukkit.boss;

public enum BarFlag {
}
