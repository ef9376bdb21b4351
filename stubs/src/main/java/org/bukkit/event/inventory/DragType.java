// Stand-in for Bukkit's org.bukkit.event.inventory.DragType: how a drag spreads the cursor (EVEN: left, SINGLE: right).
package org.bukkit.event.inventory;

public enum DragType {
    SINGLE, EVEN
}
