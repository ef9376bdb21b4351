/*
 * Holds the plugin's settings, read from main's config into static fields so that any class can
 * read them through the static getters without holding an instance. set() fills every field from
 * main.getConfig(). Until set() has run, the getters return Java defaults: null, false or 0.
 * Calling set() again overwrites each field, except launchEffect and launchEffectData, which are
 * assigned only when the launch effect is enabled and otherwise keep their earlier values.
 */
package com.live.bemmamin.jumppads;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigData {

    /**
     * The only instance state; set() uses it to reach the live configuration each time it is
     * called.
     */
    private final Main main;
    private static String trailColor;
    private static boolean trailEnabled;

    private static String sound;
    private static boolean soundEnabled;
    private static boolean soundWorld;
    private static double soundVolume;
    private static double soundPitch;

    private static int trail_density;

    private static boolean launchWalking;
    private static boolean launchLivingEntities;
    private static boolean blockTeleporting;

    private static boolean visualizerEnabled;
    private static String visualizerParticleType;
    private static String visualizerParticleColor;
    private static double visualizerCircleRadius;
    private static int visualizerRotationSpeed;

    private static boolean launchEffectEnabled;
    private static Effect launchEffect;
    private static int launchEffectData;
    private static boolean updateCheckerEnabled;
    private static boolean updateCheckerPermissionOnly;
    private static List<String> cleanUpIgnoredWorlds;
    private static boolean cleanUpEnabled;
    private static boolean disableInCombat;

    public void set(){
        FileConfiguration cfg = main.getConfig();

        // Reads with no explicit fallback take the config value or its defaults section. Events
        // reads this value as the trail colour when a pad has no "color" of its own.
        trailColor = cfg.getString("trail_color");
        trailEnabled = cfg.getBoolean("trail_enabled");

        sound = cfg.getString("sound");
        soundEnabled = cfg.getBoolean("sound_enabled");
        soundWorld = cfg.getBoolean("sound_world", true);
        // Only the exact name ENTITY_WITHER_SHOOT, in any case, is rewritten, and only when
        // Main.IS_1_8 is set. Any other configured sound name passes through unchanged.
        if (sound.equalsIgnoreCase("ENTITY_WITHER_SHOOT") && Main.IS_1_8) sound = "WITHER_SHOOT";
        // A missing volume or pitch falls back to 1. Events also uses these values when a pad's
        // sound string gives no volume or pitch.
        soundVolume = cfg.getDouble("volume", 1);
        soundPitch = cfg.getDouble("pitch", 1);

        trail_density = cfg.getInt("trail_density");

        launchWalking = cfg.getBoolean("launchInWalkingDirection", true);
        launchLivingEntities = cfg.getBoolean("launchLivingEntities", false);
        blockTeleporting = cfg.getBoolean("blockTeleporting", true);
        disableInCombat = cfg.getBoolean("disableInCombat", false);

        visualizerEnabled = cfg.getBoolean("Visualizer.enabled", true);
        visualizerParticleType = cfg.getString("Visualizer.particleType", "REDSTONE");
        visualizerParticleColor = cfg.getString("Visualizer.particleColor", "red");
        visualizerCircleRadius = cfg.getDouble("Visualizer.circleRadius", 0.5);
        visualizerRotationSpeed = cfg.getInt("Visualizer.rotationSpeed", 2);

        // MC Version difference
        launchEffectEnabled = cfg.getBoolean("launchEffectEnabled", true) && Main.PRE_1_13;
        // True only when the config flag is on and Main.PRE_1_13 is set, so on other servers the
        // effect keys below are never read.
        if (launchEffectEnabled) {
            // Effect.valueOf needs the exact enum constant name. An unknown name throws
            // IllegalArgumentException out of set(), and the fields after this line are then not
            // assigned.
            launchEffect = Effect.valueOf(cfg.getString("launchEffect", "EXPLOSION_LARGE"));
            // Read from the key "launchEffectDuration" with a default of 2. Events passes it as
            // the data argument of playEffect.
            launchEffectData = cfg.getInt("launchEffectDuration", 2);
        }

        cleanUpEnabled = cfg.getBoolean("CleanUp.enabled", true);
        // getStringList yields an empty list when the key is absent, so readers never see null
        // after set() has run.
        cleanUpIgnoredWorlds = cfg.getStringList("CleanUp.ignoredWorlds");

        updateCheckerEnabled = cfg.getBoolean("updateCheckerEnabled", true);
        updateCheckerPermissionOnly = cfg.getBoolean("updateCheckerPermissionOnly", false);
    }

    /**
     * Only stores main. Callers must still call set() before the static getters hold configured
     * values.
     */
    ConfigData(Main main) {
        this.main = main;
    }

    public static String getTrailColor() {
        return trailColor;
    }

    public static boolean isTrailEnabled() {
        return trailEnabled;
    }

    public static String getSound() {
        return sound;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static boolean isSoundWorld() {
        return soundWorld;
    }

    public static double getSoundVolume() {
        return soundVolume;
    }

    public static double getSoundPitch() {
        return soundPitch;
    }

    public static int getTrail_density() {
        return trail_density;
    }

    public static boolean isLaunchWalking() {
        return launchWalking;
    }

    public static boolean isLaunchLivingEntities() {
        return launchLivingEntities;
    }

    public static boolean isBlockTeleporting() {
        return blockTeleporting;
    }

    public static boolean isVisualizerEnabled() {
        return visualizerEnabled;
    }

    public static String getVisualizerParticleType() {
        return visualizerParticleType;
    }

    public static String getVisualizerParticleColor() {
        return visualizerParticleColor;
    }

    public static double getVisualizerCircleRadius() {
        return visualizerCircleRadius;
    }

    public static int getVisualizerRotationSpeed() {
        return visualizerRotationSpeed;
    }

    public static boolean isLaunchEffectEnabled() {
        return launchEffectEnabled;
    }

    public static Effect getLaunchEffect() {
        return launchEffect;
    }

    public static int getLaunchEffectData() {
        return launchEffectData;
    }

    public static boolean isUpdateCheckerEnabled() {
        return updateCheckerEnabled;
    }

    public static boolean isUpdateCheckerPermissionOnly() {
        return updateCheckerPermissionOnly;
    }

    /**
     * Returns the stored list reference itself, so any change a caller makes is seen by every
     * other reader until the next set().
     */
    public static List<String> getCleanUpIgnoredWorlds() {
        return cleanUpIgnoredWorlds;
    }

    public static boolean isCleanUpEnabled() {
        return cleanUpEnabled;
    }

    public static boolean isDisableInCombat() {
        return disableInCombat;
    }
}
