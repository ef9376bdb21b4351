// Stand-in for Bukkit's org.bukkit.inventory.EquipmentSlot: the hands and the chest slot.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, CHEST
}
