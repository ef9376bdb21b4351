// Stand-in for Bukkit's org.bukkit.inventory.Recipe: a crafting recipe, known by its result.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
