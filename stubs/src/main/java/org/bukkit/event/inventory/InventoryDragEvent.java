// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryDragEvent: fired by the console's `drag` (the cursor
// spread over raw slots).
package org.bukkit.event.inventory;

import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final DragType type;
    /**
     * Neither this nor oldCursor is ever read; Bukkit's getNewItems, getRawSlots and getOldCursor
     * are not in this stub.
     */
    private final Map<Integer, ItemStack> addedItems;
    private final ItemStack oldCursor;
    private ItemStack newCursor;
    private boolean cancel;

    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right, Map<Integer, ItemStack> slots) {
        super(what);
        this.type = right ? DragType.SINGLE : DragType.EVEN;
        this.newCursor = newCursor;
        this.oldCursor = oldCursor;
        this.addedItems = slots;
    }

    public DragType getType() { return type; }
    public ItemStack getCursor() { return newCursor; }

    /** DENY cancels the drag, as in Bukkit. */
    public void setResult(org.bukkit.event.Event.Result result) { this.cancel = result == org.bukkit.event.Event.Result.DENY; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
