package com.live.bemmamin.tapemeasure;

import org.bukkit.ChatColor;
import org.bukkit.Particle;

/**
 * Static holder for config values and formatted messages, with '&' color codes translated to chat
 * colors.
 */
public final class ConfigData
{
    /**
     * All fields are read once, when this class is first used, so Main.config must already be
     * loaded by then and later config changes are not picked up.
     */
    private static final String pluginPrefix = ChatColor.translateAlternateColorCodes('&', Main.config.getString("pluginPrefix"));
    /**
     * Refers to pluginPrefix, which works only because that field is declared above and
     * initialized first; moving it below would make this read null.
     */
    private static final String noPerm = ConfigData.getPluginPrefix() + ChatColor.translateAlternateColorCodes('&', Main.config.getString("noPermission"));
    /**
     * Carries the plugin prefix like noPerm, while start, stop and the other short messages below
     * are stored without it.
     */
    private static final String insufficientPositions = ConfigData.getPluginPrefix() + ChatColor.translateAlternateColorCodes('&', Main.config.getString("insufficientPositions"));
    private static final String start = ChatColor.translateAlternateColorCodes('&', Main.config.getString("start"));
    private static final String alreadyStarted = ChatColor.translateAlternateColorCodes('&', Main.config.getString("alreadyStarted"));
    private static final String stop = ChatColor.translateAlternateColorCodes('&', Main.config.getString("stop"));
    private static final String notStarted = ChatColor.translateAlternateColorCodes('&', Main.config.getString("notStarted"));
    private static final String posStart = ChatColor.translateAlternateColorCodes('&', Main.config.getString("posStart"));

    private static final int updateLine = Main.config.getInt("updateLine");
    private static final int updateCuboid = Main.config.getInt("updateCuboid");
    private static final int updateSphere = Main.config.getInt("updateSphere");

    /**
     * Caps the sphere radius; DrawSphere also uses it for its thirds-based particle stacking.
     */
    private static final int sphereMaxRadius = Main.config.getInt("sphereMaxRadius");
    /**
     * Particles per block of line length; DrawLine steps by 1 / density, so 0 would make that step
     * infinite.
     */
    private static final double density = Main.config.getDouble("density");
    /**
     * Particle.valueOf throws during class initialization if the config value does not exactly
     * match a Particle constant name.
     */
    private static final Particle particle = Particle.valueOf(String.valueOf(Main.config.get("particle")));

    private static final String color = Main.config.getString("color");
    private static final String pos1color = Main.config.getString("pos1color");
    private static final String pos2color = Main.config.getString("pos2color");

    /** @return Drawing Color of the Plugin */
    public static String getColor()
    {
        return color;
    }

    /** @return Drawing Color for Position 1 */
    public static String getPos1color()
    {
        return pos1color;
    }

    /** @return Drawing Color for Position 2 */
    public static String getPos2color()
    {
        return pos2color;
    }

    /** @return Returns Maximum radius the sphere can have */
    public static int getSphereMaxRadius()
    {
        return sphereMaxRadius;
    }

    /** @return Returns configured update value for the Line Particles */
    public static int getUpdateLine()
    {
        return updateLine;
    }

    /** @return Configured update value for the Cuboid Particles */
    public static int getUpdateCuboid()
    {
        return updateCuboid;
    }

    /** @return Returns configured update value for the Sphere Particles */
    public static int getUpdateSphere()
    {
        return updateSphere;
    }

    /** @return Returns configured particle used for drawing */
    public static Particle getParticle()
    {
        return particle;
    }

    /** @return Returns Density of particles spawned between positions */
    public static double getDensity()
    {
        return density;
    }

    /** @return Returns Plugin Prefix of TapeMeasure, usually before Chat System Messages */
    public static String getPluginPrefix()
    {
        return pluginPrefix;
    }

    /** @return Returns message when Player is missing permission to use plugin */
    public static String getNoPerm()
    {
        return noPerm;
    }

    /** @return Returns message when not enough positions are defined, prefixed with the plugin prefix */
    public static String getInsufficientPositions()
    {
        return insufficientPositions;
    }

    /** @return Returns message, when the Plugin was successfully started by Player */
    public static String getStart()
    {
        return start;
    }

    /** @return Returns message, when PluginMeasuring is already started */
    public static String getAlreadyStarted()
    {
        return alreadyStarted;
    }

    /** @return Returns message, when Plugin was successfully stopped */
    public static String getStop()
    {
        return stop;
    }

    /** @return Returns Message, when measuring was not started prior to stopping */
    public static String getNotStarted()
    {
        return notStarted;
    }

    /** @return Returns message when player has initiated the plugin and needs to define blocks */
    public static String getPosStart()
    {
        return posStart;
    }
}
