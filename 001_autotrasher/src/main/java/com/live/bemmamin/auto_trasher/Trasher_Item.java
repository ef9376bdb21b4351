/*
 * Builds the Auto Trasher item from ConfigData settings and registers a 3x3 shaped crafting recipe
 * for it, with the ingredients read from the config. The item carries an extra lore line made of
 * colour codes, which shows as blank in game but still holds a marker string. recipe() is called
 * once from Main.onEnable, while item() builds a new stack on each call for the create and give
 * commands. On servers whose version string contains "1.12" the recipe is keyed with a
 * NamespacedKey; otherwise the keyless ShapedRecipe constructor is used.
 */
package com.live.bemmamin.auto_trasher;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Trasher_Item {

    static void recipe(Plugin pl) {

        //Creating Recipe for the item
        NamespacedKey trasher_key = null;
        // trasher_key stays null unless this check passes; it is only passed to the keyed
        // get_recipe overload under the same check below.
        if (Bukkit.getVersion().contains("1.12")) {
            trasher_key = new NamespacedKey(pl, pl.getDescription().getName() + "_trasher_item");
        }
        //Creating the item itself
        ItemStack trasher_item = new ItemStack(ConfigData.trasher_material);
        ItemMeta meta = trasher_item.getItemMeta();
        meta.setDisplayName(ConfigData.trasher_name);
        // The lore order is lore1, lore2, then the hidden marker; item() builds an identical
        // stack.
        meta.setLore(Arrays.asList(ConfigData.trasher_lore1, ConfigData.trasher_lore2, item_recognizer_hidden_lore()));
        trasher_item.setItemMeta(meta);

        if (Bukkit.getVersion().contains("1.12")) {
            Bukkit.getServer().addRecipe(get_recipe(trasher_key, trasher_item));
        } else {
            Bukkit.getServer().addRecipe(get_recipe(trasher_item));
        }
    }

    static ItemStack item() {
        ItemStack trasher_item = new ItemStack(ConfigData.trasher_material);
        ItemMeta meta = trasher_item.getItemMeta();
        meta.setDisplayName(ConfigData.trasher_name);
        meta.setLore(Arrays.asList(ConfigData.trasher_lore1, ConfigData.trasher_lore2, item_recognizer_hidden_lore()));
        trasher_item.setItemMeta(meta);
        return trasher_item;
    }

    /**
     * Each marker character is preceded by ChatColor.COLOR_CHAR, so the client reads every pair as
     * a format code and draws nothing; "ab" would become "§a§b".
     */
    private static String item_recognizer_hidden_lore() {
        String recognizer = "trasher_item_recognizer";
        String hidden = "";

        //prefix every char with the color char so the text is invisible in the lore
        for (char c : recognizer.toCharArray()) {
            // With the 23-character marker, the result is 46 characters long.
            hidden += ChatColor.COLOR_CHAR + String.valueOf(c);
        }
        return hidden;
    }

    /**
     * Receives the key made in recipe(), which is only set when the version check passed.
     */
    private static ShapedRecipe get_recipe(NamespacedKey key, ItemStack item) {
    //Retrieve recipe from config and make it usable to bukkit
        Material[] ingredients = new Material[9];
    
        ShapedRecipe recipe = new ShapedRecipe(key, item);
        // Each of the nine cells gets its own symbol, '1' to '9', so every slot can take a
        // different material.
        recipe.shape(new String[]{"123", "456", "789"});

        //sort trasher recipe from config, convert to Material enum, add into array
        for (int i = 0; i < 3; i++) {
            // Each of the first three config rows must hold three material names separated by
            // exactly ", "; fewer rows or fewer names throw an index exception here.
            String[] row = ConfigData.trasher_recipe.get(i).split(", ");
            for (int k = 0; k < 3; k++) {
                // Row i, column k maps to index k + i*3, so row 1, column 2 gives index 5;
                // getMaterial returns null for an unknown name.
                ingredients[k + i * 3] = Material.getMaterial(row[k]);
            }
        }

        //get recipes mapKey of the recipe and sort into new array
        String[] mapKey = recipe.getShape();
        // Reads the symbols back from the shape in the same row-major order, so mapChar[5] is '6',
        // matching ingredients[5].
        char[] mapChar = new char[9];
        for (int i = 0; i < 3; i++) {
            String mapRow = mapKey[i];
            for (int k = 0; k < 3; k++) {
                mapChar[k + i * 3] = mapRow.charAt(k);
            }
        }

        //assign items to the mapKey using array we got from the config
        for (int i = 0; i < 9; i++) {
            // Pairs each cell symbol with the material at the same index.
            recipe.setIngredient(mapChar[i], ingredients[i]);
        }

        return recipe;
    }

    //Recipe without a NamespacedKey, used on versions other than 1.12
    private static ShapedRecipe get_recipe(ItemStack item) {
        //Retrieve recipe from config and make it usable to bukkit
        Material[] ingredients = new Material[9];

        // Follows the same steps as the keyed overload; only the constructor differs.
        ShapedRecipe recipe = new ShapedRecipe(item);
        recipe.shape(new String[]{"123", "456", "789"});

        //sort trasher recipe from config, convert to Material enum, add into array
        for (int i = 0; i < 3; i++) {
            String[] row = ConfigData.trasher_recipe.get(i).split(", ");
            for (int k = 0; k < 3; k++) {
                ingredients[k + i * 3] = Material.getMaterial(row[k]);
            }
        }

        //get recipes mapKey of the recipe and sort into new array
        String[] mapKey = recipe.getShape();
        char[] mapChar = new char[9];
        for (int i = 0; i < 3; i++) {
            String mapRow = mapKey[i];
            for (int k = 0; k < 3; k++) {
                mapChar[k + i * 3] = mapRow.charAt(k);
            }
        }

        //assign items to the mapKey using array we got from the config
        for (int i = 0; i < 9; i++) {
            recipe.setIngredient(mapChar[i], ingredients[i]);
        }

        return recipe;
    }
}
