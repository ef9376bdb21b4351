// Stand-in for Bukkit's org.bukkit.inventory.ShapedRecipe: a crafting-grid shape of ingredient symbols and the item it makes.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShapedRecipe extends Recipe {
    private String[] rows;
    private Map<Character, ItemStack> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        // The key is dropped in this stub, unlike Bukkit, where the ShapedRecipe keeps it as the
        // recipe's key.
        super(result);
    }

    /** The old keyless form. */
    public ShapedRecipe(ItemStack result) {
        this(null, result);
    }

    /** Sets 1-3 rows of 1-3 symbols; symbols kept from the last shape keep their ingredient. */
    public ShapedRecipe shape(String... shape) {
        if (shape == null || shape.length < 1 || shape.length > 3) {
            throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, not " + (shape == null ? 0 : shape.length));
        }
        int width = shape[0].length();
        for (String row : shape) {
            if (row == null || row.length() < 1 || row.length() > 3 || row.length() != width) {
                throw new IllegalArgumentException("Crafting rows should be 1, 2 or 3 characters, all the same length");
            }
        }
        rows = shape.clone();
        Map<Character, ItemStack> kept = new LinkedHashMap<>();
        for (String row : shape) {
            for (char c : row.toCharArray()) {
                kept.put(c, ingredients.get(c));
            }
        }
        ingredients = kept;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        return setIngredient(key, ingredient, 0);
    }

    public ShapedRecipe setIngredient(char key, Material ingredient, int raw) {
        if (!ingredients.containsKey(key)) {
            throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        }
        ingredients.put(key, ingredient == null ? null : new ItemStack(ingredient, 1, (short) raw));
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> copy = new HashMap<>();
        ingredients.forEach((c, i) -> copy.put(c, i == null ? null : i.clone()));
        return copy;
    }
}
