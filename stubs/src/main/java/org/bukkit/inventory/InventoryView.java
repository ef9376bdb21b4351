// Stand-in for Bukkit's org.bukkit.inventory.InventoryView: what a player sees, the top inventory over their own, with raw slots across both.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
    public static final int OUTSIDE = -999;
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;
    private final String title;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player, String title) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
        this.title = title;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public InventoryType getType() { return top.getType(); }
    public String getTitle() { return title; }

    public ItemStack getCursor() {
        return player.getItemOnCursor();
    }

    /** Raw slots: the top inventory first, then the player's 36 storage slots (9-35 main, then the hotbar 0-8). */
    public int countSlots() {
        return top.getSize() + 36;
    }

    public Inventory getInventory(int rawSlot) {
        if (rawSlot == OUTSIDE || rawSlot < 0 || rawSlot >= countSlots()) {
            return null;
        }
        return rawSlot < top.getSize() ? top : bottom;
    }

    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) {
            return rawSlot;
        }
        int slot = rawSlot - top.getSize();
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    public ItemStack getItem(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        return inv == null ? null : inv.getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        Inventory inv = getInventory(rawSlot);
        // An out-of-range raw slot, OUTSIDE included, quietly drops the item in this stub, whereas
        // Bukkit's InventoryView drops a non-null item into the world at the player's location.
        if (inv != null) {
            inv.setItem(convertSlot(rawSlot), item);
        }
    }
}
