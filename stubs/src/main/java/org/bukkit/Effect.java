// Stand-in for Bukkit's org.bukkit.Effect: world effects (played through World.playEffect: printed, not rendered).
package org.bukkit;

public enum Effect {
    SMOKE, FIREWORKS_SPARK, CRIT, SPELL, NOTE, PORTAL, FLAME, EXPLOSION_HUGE, EXPLOSION_LARGE, EXPLOSION, CLOUD,
    SNOW_SHOVEL, SLIME, HEART, HAPPY_VILLAGER, ANVIL_LAND
}
