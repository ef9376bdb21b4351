// Stand-in for Bukkit's org.bukkit.inventory.Recipe: a crafting recipe, known by its result.
package org.bukkit.inventory;

public class Recipe {
    private final ItemStack result;

    protected Recipe(ItemStack result) {
        this.result = result.clone();
    }

    public ItemStack getResult() {
        return result.clone();
    }
}
