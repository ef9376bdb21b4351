// Stand-in for Bukkit's org.bukkit.Particle: particle kinds (spawned particles are counted and printed, not rendered; their data is checked as the server checks it).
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
        // Before 1.13 no particle here takes data: REDSTONE took its colour through the offsets.
        return Bukkit.getBukkitVersion().matches("1\\.(8|9|1[0-2])\\b.*") ? Void.class : dataType;
    }

    /** Stand-in member: refuses data of another type, or none where the particle needs some, as the server does. */
    public void checkData(Object data) {
        if (data == null ? getDataType() != Void.class : !getDataType().isInstance(data))
            throw new IllegalArgumentException("Particle " + name() + " needs data of type " + getDataType().getSimpleName() + ", got " + data);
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
