package com.live.bemmamin.elevator;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

import com.live.bemmamin.elevator.utils.ConverterUtil;

class Checks {

    /**
     * Returns the {@link CombinationData} for two blocks, or null if the combination does not exist
     *
     * @param top The top block
     * @param bottom The bottom block
     * @return a CombinationData object or null
     */
    static CombinationData isCombination(Block top, Block bottom) {
        ItemStack top_is = ConverterUtil.blockToItemStack(top);
        ItemStack bottom_is = ConverterUtil.blockToItemStack(bottom);

        List<String> combinations_config = Variables.combinations;
        for (String combo : combinations_config) {
            // Spaces are stripped so that entries like "STONE, DIRT" split into the same tokens as
            // "STONE,DIRT".
            String[] split = combo.replaceAll(" ", "").split(",");
            ItemStack[] combo_config = ConverterUtil.comboToItemStacks(split);//Index 0 is the top block, index 1 the bottom block

            // An entry whose top or bottom cannot be converted is skipped.
            if (combo_config[0] == null || combo_config[1] == null) {
                continue;
            }
            // "any" or a missing bottom entry comes back as AIR with amount -1: it matches any bottom.
            if (combo_config[1].getAmount() == -1) {
                combo_config[1] = null;
            }

            // A trapdoor top matches on its type alone, and its data value is not compared.
            boolean isTrapdoorCombo = false;

            //This is to check if the top block is a trapdoor matching the configured top block
            if (Arrays.asList(new Material[]{Material.IRON_TRAPDOOR, Material.TRAP_DOOR}).contains(top_is.getType())
                    && top_is.getType().equals(combo_config[0].getType())) {
                isTrapdoorCombo = true;
            }

            // A durability of 126 is the wildcard written as "*" in the config, so such an entry
            // matches on type alone.
            if (combo_config[0] != null && //If the top block matches the top-block-type in the config
                    (combo_config[0].toString().equals(top_is.toString()) || (combo_config[0].getType() == top_is.getType() && combo_config[0].getDurability() == (short) 126)) || isTrapdoorCombo) {
                //If the bottom-block-type in the config is any OR If the bottom-block matches the bottom-block-type in the config

                if (combo_config[1] != null) {
                    if (combo_config[1].toString().equals(bottom_is.toString()) || (combo_config[1].getType() == bottom_is.getType() && combo_config[1].getDurability() == (short) 126)) {
                        // The wildcard flags are kept so getCombo can find this same entry again.
                        return new CombinationData(top, combo_config[0].getDurability() == (short) 126, bottom, combo_config[1].getDurability() == (short) 126);

                    } else {
                        continue;
                    }
                } else {
                    return new CombinationData(top, false, null, false);
                }

            } else if (combo_config[0].getType().name().toUpperCase().contains("_PLATE") && combo_config[0].getType().name().toUpperCase().equals(top_is.getType().name().toUpperCase())) {
                if (combo_config[1] != null) {
                    if (combo_config[1].equals(bottom_is)) {
                        return new CombinationData(top, false, bottom, false);
                    } else {
                        continue;
                    }
                } else {
                    return new CombinationData(top, false, null, false);
                }
            }

        }

        return null;
    }

    /**
     * Loops through the combination list, and returns the 1-based index of the elevator combination in the config.yml
     *
     * @param combinationData The {@link CombinationData} object
     * @return the 1-based index of the elevator combo, or the list size plus one, if the combination does not exist
     */
    static int getCombo(CombinationData combinationData) {
        // The wildcard value 126 is put back when data was ignored, so these stacks line up with
        // config entries that use "*".
        ItemStack top_is = new ItemStack(combinationData.getTop().getType(), 1, (short) 0, combinationData.isIgnoreDataTop() ? (byte) 126 : combinationData.getTop().getData());
        ItemStack bottom_is = (combinationData.getBot() != null
                ? new ItemStack(combinationData.getBot().getType(), 1, (short) 0, combinationData.isIgnoreDataBot() ? (byte) 126 : combinationData.getBot().getData())
                : null);

        List<String> combinations_config = Variables.combinations;
        // The result is 1-based, and it becomes the list size plus one when nothing matches.
        int val = 1;
        for (String combo : combinations_config) {
            String[] split = combo.replaceAll(" ", "").split(",");

            ItemStack top_config = null;
            ItemStack bot_config = null;

            try {
                top_config = split[0].contains(":")
                        ? new ItemStack(Material.matchMaterial(split[0].split(":")[0]), 1, (short) 0, split[0].split(":")[1].equalsIgnoreCase("*") ? (byte) 126 : Byte.parseByte(split[0].split(":")[1]))
                        : new ItemStack(Material.matchMaterial(split[0]), 1, (short) 0, (byte) 0);

                bot_config = split[1].contains(":")
                        ? new ItemStack(Material.matchMaterial(split[1].split(":")[0]), 1, (short) 0, split[1].split(":")[1].equalsIgnoreCase("*") ? (byte) 126 : Byte.parseByte(split[1].split(":")[1]))
                        : split[1].equalsIgnoreCase("any") ? null : new ItemStack(Material.matchMaterial(split[1]), 1, (short) 0, (byte) 0);
            } catch (IllegalArgumentException | NullPointerException ex) {
            } catch (ArrayIndexOutOfBoundsException ex2) {
                // A missing bottom entry leaves bot_config null, which matches any bottom block.
                bot_config = null;
            }

            if (top_config != null
                    && ((top_config.equals(top_is) || (top_config.getType() == top_is.getType() && top_config.getDurability() == (short) 126))
                    && (bot_config == null || bottom_is == null || bot_config.equals(bottom_is) || (bot_config.getType() == bottom_is.getType() && bot_config.getDurability() == (short) 126))
                    || (top_config.getType().name().toUpperCase().contains("_PLATE") && top_config.getType().name().toUpperCase().equals(top_is.getType().name().toUpperCase()) && (bot_config == null || bot_config.equals(bottom_is))))) {

                return val;
            }

            val++;
        }

        return val;
    }
}
