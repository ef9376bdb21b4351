// Stand-in for Bukkit's org.bukkit.Particle: particle kinds (spawned particles are counted and printed, not rendered).
package org.bukkit;

public enum Particle {
    EXPLOSION_LARGE, EXPLOSION_HUGE, FIREWORKS_SPARK, CRIT, SPELL, SPELL_MOB, SPELL_MOB_AMBIENT, NOTE, PORTAL,
    ENCHANTMENT_TABLE, FLAME, LAVA, CLOUD, REDSTONE(DustOptions.class), SNOWBALL, SNOW_SHOVEL, SLIME, HEART,
    HAPPY_VILLAGER, EXPLOSION, SMOKE;

    private final Class<?> dataType;

    Particle() {
        this(Void.class);
    }

    Particle(Class<?> dataType) {
        this.dataType = dataType;
    }

    public Class<?> getDataType() {
        return dataType;
    }

    /** The colour and size of a dust (REDSTONE) particle. */
    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

    }
}
