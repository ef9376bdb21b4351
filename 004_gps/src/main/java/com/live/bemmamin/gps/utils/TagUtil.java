package com.live.bemmamin.gps.utils;

import com.live.bemmamin.gps.Main;

import org.bukkit.entity.Entity;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Marks the entities GPS spawns, so cleanup and the listeners can recognise them.
 */
public final class TagUtil {
    private static final String TAG = "GPS_STAND";

    public static void tagEntity(Entity entity) {
        entity.setMetadata(TAG, new FixedMetadataValue(Main.getPlugin(Main.class), true));
    }

    public static boolean isTagged(Entity entity) {
        return entity.hasMetadata(TAG);
    }
}
