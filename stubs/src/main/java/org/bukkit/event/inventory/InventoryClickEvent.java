// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryClickEvent: fired by the console's `click`. As in the
// older API (1.12), getCurrentItem and getCursor answer an AIR stack, not null, for an empty slot or cursor.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final ClickType click;
    private Result result = Result.DEFAULT;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int rawSlot, ClickType click) {
        super(view);
        this.slotType = type;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() { return transaction.getPlayer(); }
    public ClickType getClick() { return click; }
    public int getRawSlot() { return rawSlot; }
    public boolean isShiftClick() { return click.isShiftClick(); }

    /** The inventory the clicked slot is in; null for a click outside the window. */
    public Inventory getClickedInventory() { return transaction.getInventory(rawSlot); }

    /** The clicked slot's index in its own inventory. */
    public int getSlot() { return transaction.convertSlot(rawSlot); }

    public ItemStack getCurrentItem() {
        ItemStack item = slotType == InventoryType.SlotType.OUTSIDE ? null : transaction.getItem(rawSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public ItemStack getCursor() { return transaction.getCursor(); }

    public void setResult(Result newResult) { result = newResult; }

    @Override
    public boolean isCancelled() { return result == Result.DENY; }

    @Override
    public void setCancelled(boolean cancel) { result = cancel ? Result.DENY : result == Result.DENY ? Result.DEFAULT : result; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
