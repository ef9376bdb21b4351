// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: 36 storage slots (0-8 the hotbar), armor 36-39, off hand 40, held slot.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private final HumanEntity owner;
    private int heldItemSlot;

    public PlayerInventory(HumanEntity owner) {
        super(null, InventoryType.PLAYER);
        this.owner = owner;
    }

    @Override
    public HumanEntity getHolder() {
        return owner;
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    public int getHeldItemSlot() { return heldItemSlot; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        heldItemSlot = slot;
    }

    /** The held stack; AIR (never null) when the hand is empty, as Bukkit answers. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) { setItem(heldItemSlot, item); }

    public ItemStack getItemInOffHand() {
        ItemStack item = getItem(40);
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
