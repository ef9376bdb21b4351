// Stand-in for Bukkit's org.bukkit.inventory.InventoryHolder: what owns an inventory (plug-ins implement it).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
