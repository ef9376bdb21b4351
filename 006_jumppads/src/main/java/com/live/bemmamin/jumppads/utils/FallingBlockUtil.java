/*
 * Spawns a falling moving-piston block at an entity that drops no item, choosing the material and
 * the spawn call by server version.
 */
package com.live.bemmamin.jumppads.utils;

import com.live.bemmamin.jumppads.Main;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.material.MaterialData;

public final class FallingBlockUtil {

    /**
     * Before 1.13 the material is looked up by name, before 1.15.2 the legacy constant is used,
     * and otherwise MOVING_PISTON.
     */
    private static final MaterialData PISTON = new MaterialData(Main.PRE_1_13 ?
            Material.valueOf("PISTON_MOVING_PIECE") : Main.PRE_1_15_2 ?
            Material.LEGACY_PISTON_MOVING_PIECE : Material.MOVING_PISTON);
    /**
     * Added to the spawn height only on the MaterialData path: 0 before 1.19, 1 from then on.
     */
    private static final int yOffset = Main.PRE_1_19 ? 0 : 1;

    public static FallingBlock spawnFallingBlock(Entity entity) {

        FallingBlock fallingBlock;

        if (Main.PRE_1_13) {
            // Older servers take the item type plus its data byte instead of the MaterialData
            // object.
            fallingBlock = entity.getWorld().spawnFallingBlock(entity.getLocation(), PISTON.getItemType(), PISTON.getData());
        } else {
            fallingBlock = entity.getWorld().spawnFallingBlock(entity.getLocation().add(0, yOffset, 0), PISTON);
        }
        fallingBlock.setDropItem(false);
        fallingBlock.setCustomName("JumppadsEntity");

        return fallingBlock;
    }
}
