/*
 * Builds item stacks, each with a material and a legacy data byte, either from two-entry
 * combination strings or from a placed block. Each combo entry is a name or name:data, and a
 * caught parse failure makes the result null.
 */
package com.live.bemmamin.elevator;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

class ConverterUtil {
    static ItemStack[] comboToItemStacks(int comboVal) {
        ItemStack[] itemStacks = new ItemStack[2];
        String combo = Variables.combinations.get(comboVal);
        // Spaces are stripped first, so "STONE, WOOL:14" splits into ["STONE", "WOOL:14"]; any
        // entries past the second are ignored.
        String[] split = combo.replace(" ", "").split(",");
        try {
            for (int i = 0; i < 2; i++) {
                itemStacks[i] = split[i].contains(":") ? new ItemStack(Material.matchMaterial(split[i].split(":")[0]), 1, (short) 0, (byte) Integer.parseInt(split[i].split(":")[1])) : new ItemStack(Material.matchMaterial(split[i]), 1, (short) 0, (byte) 0);
            }
        } catch (IllegalArgumentException | NullPointerException | ArrayIndexOutOfBoundsException e) {
            // Reached when the second entry is missing or a data value is not numeric, so callers
            // get null and never a half-filled array.
            itemStacks = null;
        }
        return itemStacks;
    }

    static ItemStack blockToItemStack(Block block) {
        return new ItemStack(block.getType(), 1, (short) 0, block.getData());
    }

    /**
     * Parses the same way as the int overload, but takes entries that are already split, and does
     * not strip their spaces.
     */
    static ItemStack[] comboToItemStacks(String[] comboAsStrings) {
        ItemStack[] itemStacks = new ItemStack[2];
        try {
            for (int i = 0; i < 2; i++) {
                itemStacks[i] = comboAsStrings[i].contains(":") ? new ItemStack(Material.matchMaterial(comboAsStrings[i].split(":")[0]), 1, (short) 0, (byte) Integer.parseInt(comboAsStrings[i].split(":")[1])) : new ItemStack(Material.matchMaterial(comboAsStrings[i]), 1, (short) 0, (byte) 0);
            }
        } catch (IllegalArgumentException | NullPointerException | ArrayIndexOutOfBoundsException e) {
            itemStacks = null;
        }
        return itemStacks;
    }
}
