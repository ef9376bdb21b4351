/*
 * Decides whether a block counts as a jump pad from its material name.
 */
package com.live.bemmamin.jumppads.utils;

import org.bukkit.block.Block;

public final class JumppadsUtil {

    public static boolean isJumppad(Block block) {
        String matString = blockToMaterialString(block);

        // Any pressure plate name such as GOLD_PLATE matches the suffix; slime blocks match only
        // by exact name.
        return matString.endsWith("_PLATE") || matString.equals("SLIME_BLOCK");
    }

    public static String blockToMaterialString(Block block) {
        return block.getType().name();
    }

}
