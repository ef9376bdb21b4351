package com.live.bemmamin.elevator.utils;

import com.live.bemmamin.elevator.Variables;

import org.bukkit.block.Block;

public final class BlockUtil {

    /**
     * Returns the material type of a block
     * Takes account of the different methods there are before 1.13
     *
     * @param block - The block to get the material type from
     * @return The material as a string
     */
    public static String toMaterial(Block block) {
        // When the version check passes, the material is read from the block's string form, taking
        // the text after "type=" up to the next comma.
        return !Variables.version("1.13") ? block.getType().toString().toUpperCase() : block.toString().split("type=")[1].split(",")[0].toUpperCase();
    }

    public static boolean equals(Block block1, Block block2) {
        // Compares material names only, ignoring case.
        return toMaterial(block1).equalsIgnoreCase(toMaterial(block2));
    }

    public static boolean equalsString(String s, Block block) {
        return s.equalsIgnoreCase(toMaterial(block));
    }
}
