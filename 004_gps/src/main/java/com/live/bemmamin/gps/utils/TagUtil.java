package com.live.bemmamin.gps.utils;

import org.bukkit.entity.Entity;

/**
 * Marks the entities GPS spawns with a scoreboard tag, which is saved with the entity, so a stand
 * can be recognised again after a restart.
 */
public final class TagUtil {
    private static final String TAG = "GPS_STAND";

    public static void tagEntity(Entity entity) {
        entity.addScoreboardTag(TAG);
    }

    public static boolean isTagged(Entity entity) {
        return entity.getScoreboardTags().contains(TAG);
    }
}
