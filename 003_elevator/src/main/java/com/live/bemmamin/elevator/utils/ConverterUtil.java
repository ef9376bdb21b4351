package com.live.bemmamin.elevator.utils;

import com.live.bemmamin.elevator.Variables;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public final class ConverterUtil {

    /**
     * Converts a combination value to an ItemStack array
     *
     * @param comboVal - The index of the combination to convert
     * @return An ItemStack array of the two combination blocks, or null if a material is invalid
     */
    @SuppressWarnings("deprecation")
    public static ItemStack[] comboToItemStacks(int comboVal) {
        ItemStack[] itemStacks = new ItemStack[2];
        String combo = Variables.getCombinations().get(comboVal);
        // Spaces are removed first, so "STONE, DIRT:2" splits into two entries.
        String[] split = combo.replace(" ", "").split(",");

        try {
            // Each entry is NAME or NAME:data; a "*" data value becomes 0, and "any" is accepted
            // only as the second entry, giving AIR.
            for (int i = 0; i < 2; i++)
                itemStacks[i] = split[i].contains(":") ? new ItemStack(Material.matchMaterial(split[i].split(":")[0]), 1, (short) 0, (byte) (split[i].split(":")[1].equalsIgnoreCase("*") ? 0 : Byte.parseByte(split[i].split(":")[1])))
                        : i == 1 && split[i].equalsIgnoreCase("any") ? new ItemStack(Material.AIR) : new ItemStack(Material.matchMaterial(split[i]), 1, (short) 0, (byte) 0);

        } catch (IllegalArgumentException | NullPointerException ex) {
            // A data value that is not a byte, or a failed material lookup, discards both entries.
            itemStacks = null;
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Reached when there is no second entry, or a colon has nothing after it; slot two
            // becomes AIR.
            itemStacks[1] = new ItemStack(Material.AIR);
        }
        return itemStacks;
    }

    /**
     * Converts a block to an item stack
     *
     * @param block - The block to convert
     * @return The ItemStack created
     */
    @SuppressWarnings("deprecation")
    public static ItemStack blockToItemStack(Block block) {
        return new ItemStack(block.getType(), 1, (short) 0, block.getData());
    }

    /**
     * Converts an array of combination strings to an itemstack array
     *
     * @param comboAsStrings An array of two combination strings
     * @return An array of two ItemStacks; an entry is null if its material is invalid
     */
    @SuppressWarnings("deprecation")
    public static ItemStack[] comboToItemStacks(String[] comboAsStrings) {
        ItemStack[] itemStacks = new ItemStack[2];
        for (int i = 0; i < 2; i++) {
            try {
                String[] split = comboAsStrings[i].split(":");
                // Here "*" maps the data value to 126, unlike 0 in the index-based overload.
                itemStacks[i] = comboAsStrings[i].contains(":") ? new ItemStack(Material.matchMaterial(split[0]), 1, (short) 0, (byte) (split[1].equalsIgnoreCase("*") ? 126 : Byte.parseByte(split[1])))
                        : new ItemStack(Material.matchMaterial(comboAsStrings[i]), 1);
            } catch (ArrayIndexOutOfBoundsException ex) {
                // AIR with amount -1 marks a missing entry or an empty data part after a colon.
                itemStacks[i] = new ItemStack(Material.AIR, -1);

            } catch (IllegalArgumentException | NullPointerException ex) {
                if (comboAsStrings[i].equalsIgnoreCase("any"))
                    itemStacks[i] = new ItemStack(Material.AIR, -1);
                else
                    itemStacks[i] = null;
            }
        }
        return itemStacks;
    }
}
