// Stand-in for Bukkit's org.bukkit.inventory.InventoryHolder: what owns an inventory (the project hands in
// a player or null).
package org.bukkit.inventory;

public interface InventoryHolder {
}
