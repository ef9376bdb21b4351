/*
 * Each constant keeps a list of Sound names to try. The first playSound resolves one of them and
 * caches the result, including a result of none. Playback first checks the player's sound setting
 * in the user file, then plays at the player's own location.
 */
package com.live.bemmamin.pocketgames.utils;

import com.live.bemmamin.pocketgames.Main;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Sounds by the names the games use. Each one is looked up under its names from 1.13 on, from 1.9
 * to 1.12 and before 1.9, so the first that the server knows is played. A player who turned sounds
 * off in the menu hears nothing.
 */
public enum SoundUtil {
    ANVIL_LAND("BLOCK_ANVIL_LAND"),
    BLOCK_ANVIL_LAND("BLOCK_ANVIL_LAND", "ANVIL_LAND"),
    BAT_HURT("ENTITY_BAT_HURT"),
    BAT_TAKEOFF("ENTITY_BAT_TAKEOFF"),
    CLICK("UI_BUTTON_CLICK"),
    DIG_SAND("BLOCK_SAND_BREAK"),
    ENDERDRAGON_WINGS("ENTITY_ENDER_DRAGON_FLAP", "ENTITY_ENDERDRAGON_FLAP"),
    ENTITY_EXPERIENCE_ORB_PICKUP("ENTITY_EXPERIENCE_ORB_PICKUP", "ORB_PICKUP"),
    FALL_SMALL("ENTITY_GENERIC_SMALL_FALL"),
    IRONGOLEM_THROW("ENTITY_IRON_GOLEM_ATTACK", "ENTITY_IRONGOLEM_ATTACK"),
    ITEM_PICKUP("ENTITY_ITEM_PICKUP"),
    LEVEL_UP("ENTITY_PLAYER_LEVELUP"),
    ENTITY_PLAYER_LEVELUP("ENTITY_PLAYER_LEVELUP", "LEVEL_UP"),
    NOTE_BASS("BLOCK_NOTE_BLOCK_BASS", "BLOCK_NOTE_BASS"),
    NOTE_PIANO("BLOCK_NOTE_BLOCK_HARP", "BLOCK_NOTE_HARP"),
    NOTE_PLING("BLOCK_NOTE_BLOCK_PLING", "BLOCK_NOTE_PLING"),
    NOTE_STICKS("BLOCK_NOTE_BLOCK_HAT", "BLOCK_NOTE_HAT"),
    ORB_PICKUP("ENTITY_EXPERIENCE_ORB_PICKUP"),
    SPLASH2("ENTITY_GENERIC_SPLASH", "ENTITY_PLAYER_SPLASH"),
    STEP_GRASS("BLOCK_GRASS_STEP"),
    STEP_STONE("BLOCK_STONE_STEP");

    private final String[] names;
    private Sound sound;
    /**
     * Set before the lookup, so a server that knows none of the names is searched only once and
     * then returns the cached null each time.
     */
    private boolean resolved;

    SoundUtil(String... names) {
        this.names = names;
    }

    public void playSound(Player player, float volume, float pitch) {
        // Reads Players.<uuid>.sound, defaulting to true, so a player with no entry hears sounds.
        if (!Main.getPlugin(Main.class).getUf().getConfig().getBoolean("Players." + player.getUniqueId() + ".sound", true)) return;
        Sound s = getSound();
        // A constant that resolved to no Sound stays silent instead of failing.
        if (s != null) player.playSound(player.getLocation(), s, volume, pitch);
    }

    private Sound getSound() {
        if (!resolved) {
            resolved = true;
            for (String name : names) {
                try {
                    // Sound.valueOf throws IllegalArgumentException for a name this server lacks,
                    // so the loop moves on to the next name.
                    sound = Sound.valueOf(name);
                    break;
                } catch (IllegalArgumentException ignored) { }
            }
            if (sound == null) {
                try {
                    // The constant's own name is the last candidate. ANVIL_LAND tries
                    // BLOCK_ANVIL_LAND first and then ANVIL_LAND, and CLICK falls back to CLICK.
                    sound = Sound.valueOf(name());
                } catch (IllegalArgumentException ignored) { }
            }
        }
        return sound;
    }
}
