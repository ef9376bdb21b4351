// Stand-in for Bukkit's org.bukkit.entity.HumanEntity: a player's inventory, open view, cursor and game mode.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HumanEntity extends LivingEntity implements InventoryHolder {
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory crafting = new Inventory(null, InventoryType.CRAFTING);
    private InventoryView openView;
    private ItemStack cursor;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final List<BossBar> bossBars = new ArrayList<>();

    protected HumanEntity(Location location, UUID uniqueId) {
        super(location, uniqueId);
    }

    public PlayerInventory getInventory() { return inventory; }

    /** Stand-in: the boss bars this player sees (BossBar.addPlayer/removePlayer keep the list). */
    public List<BossBar> getBossBars() { return bossBars; }
    public GameMode getGameMode() { return gameMode; }

    /** The item on the cursor (AIR when none). */
    public ItemStack getItemOnCursor() {
        return cursor == null ? new ItemStack(org.bukkit.Material.AIR) : cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        this.cursor = item == null || item.getType().isAir() ? null : item;
    }

    /** The open view; the player's own inventory (crafting view) when nothing else is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(crafting, inventory, this, "Crafting");
    }

    /** Closes what is open (InventoryCloseEvent), then opens inventory (InventoryOpenEvent); null when a listener cancels. */
    public InventoryView openInventory(Inventory inventory) {
        return openInventory(new InventoryView(inventory, this.inventory, this, inventory.getTitle()));
    }

    public InventoryView openInventory(InventoryView view) {
        if (openView != null) {
            closeInventory();
        }
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        openView = view;
        view.getTopInventory().getViewers().add(this);
        return view;
    }

    /** Fires InventoryCloseEvent for the open view; an item left on the cursor goes back into the inventory. */
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) {
            return;
        }
        openView = null;
        view.getTopInventory().getViewers().remove(this);
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (cursor != null) {
            ItemStack c = cursor;
            cursor = null;
            inventory.addItem(c);
        }
    }
}
