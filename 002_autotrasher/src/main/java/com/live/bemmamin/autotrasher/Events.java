/*
 * Runs the Auto Trasher from player events. Holding the trasher item opens the trasher GUI (right
 * click or placing it) or toggles the player's active state (left click). Clicks and drags inside
 * the GUI add or remove stored item types, and pickups matching a stored type are counted and the
 * dropped entity removed. The GUI is recognised by its view title being the configured GUI name
 * plus the active or inactive suffix, exactly as GUI.open builds it. Stored types are Base64
 * strings kept per player in DataFile, and removal matches by re-encoding the clicked item.
 */
package com.live.bemmamin.autotrasher;

import com.live.bemmamin.autotrasher.files.DataFile;
import com.live.bemmamin.autotrasher.files.MessageFile;
import com.live.bemmamin.autotrasher.utils.ActionbarUtil;
import com.live.bemmamin.autotrasher.utils.Base64Util;
import com.live.bemmamin.autotrasher.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.DragType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Events implements Listener {

    @EventHandler
    public void onBlockPlace(final BlockPlaceEvent e) {
        // Only named items can be the trasher, which is recognised by its display name containing
        // the configured identifier.
        if (e == null || !e.getItemInHand().hasItemMeta() || !e.getItemInHand().getItemMeta().hasDisplayName())
            return;

        if (e.getItemInHand().getItemMeta().getDisplayName().contains(Variables.getInstance().getTrasherIdentifier())) {
            if (!e.getPlayer().hasPermission(Permissions.use)) {
                StringUtil.msgSend(e.getPlayer(), MessageFile.getInstance().getInvalidPermission());
                return;
            }

            // Placing the trasher opens the GUI instead, and cancelling the event keeps the block
            // from being placed.
            GUI.open(e.getPlayer());
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerInteract(final PlayerInteractEvent e) {
        if (e == null || e.getItem() == null || !e.getItem().hasItemMeta() || !e.getItem().getItemMeta().hasDisplayName())
            return;

        if (e.getItem().getItemMeta().getDisplayName().contains(Variables.getInstance().getTrasherIdentifier())) {
            if (!e.getPlayer().hasPermission(Permissions.use)) {
                StringUtil.msgSend(e.getPlayer(), MessageFile.getInstance().getInvalidPermission());
                return;
            }

            // Left click toggles the active state and shows the new state on the action bar,
            // cancelling so the click does not also act on the world. Right click opens the GUI
            // without cancelling.
            if (Arrays.asList(Action.LEFT_CLICK_BLOCK, Action.LEFT_CLICK_AIR).contains(e.getAction())) {
                DataFile.getInstance().toggleState(e.getPlayer());
                final String msg = StringUtil.translate((DataFile.getInstance().getConfig().getBoolean("Players." + e.getPlayer().getUniqueId().toString() + ".active", false) ? MessageFile.getInstance().getActivated() : MessageFile.getInstance().getDeactivated()).replaceAll("%prefix%", MessageFile.getInstance().getPrefix()));

                ActionbarUtil.sendMessage(e.getPlayer(), msg);
                e.setCancelled(true);
            } else if (Arrays.asList(Action.RIGHT_CLICK_BLOCK, Action.RIGHT_CLICK_AIR).contains(e.getAction()))
                GUI.open(e.getPlayer());
        }
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        if (e == null || e.getClickedInventory() == null)
            return;

        if (!Arrays.asList(Variables.getInstance().getGuiName() + Variables.getInstance().getGuiActive(), Variables.getInstance().getGuiName() + Variables.getInstance().getGuiInactive()).contains(e.getView().getTitle()))
            return;

        // Clicks in the GUI's top inventory are always cancelled; items are moved by editing
        // DataFile and reopening the GUI, not by the click itself.
        if (e.getClickedInventory().getType() != InventoryType.PLAYER) {
            e.setCancelled(true);
            e.setResult(Event.Result.DENY);

            final Player player = (Player) e.getWhoClicked();
            final ItemStack clicked = e.getCurrentItem();
            final ItemStack held = e.getCursor();

            // An empty cursor on a real item that is not the locked-slot filler means the player
            // is removing that item type.
            if (held != null && held.getType() == Material.AIR && clicked != null && clicked.getType() != Material.AIR && !clicked.equals(Variables.getInstance().getLockedSlot())) { // Removing item from inventory
                final ItemStack clone = clicked.clone();

                // GUI.open appended one lore line per info entry to the end of the stored lore, so
                // the loop drops that many lines from the tail, highest index first so lower
                // indexes stay valid. With 5 lore lines and 2 info lines it removes indexes 4 and
                // 3, keeping the item's own 3 lines.
                final List<String> lore = new ArrayList<>(clone.getItemMeta().getLore());

                // Removing the info lines added by the GUI
                for (int i = clone.getItemMeta().getLore().size() - 1; i > clone.getItemMeta().getLore().size() - Variables.getInstance().getInfo().size() - 1; i--)
                    lore.remove(i);

                final ItemMeta meta = clone.getItemMeta();
                meta.setLore(lore);
                clone.setItemMeta(meta);

                // The cleaned clone is re-encoded so it can match the string stored when the type
                // was added, and the GUI is rebuilt to show the change.
                DataFile.getInstance().removeItem(player, Base64Util.encodeItemStack(clone));
                GUI.open(player);
            } else if (held != null && held.getType() != Material.AIR && (clicked == null || clicked.getType() == Material.AIR)) { // Adding item to inventory
                // A trasher item dropped into the trasher is ignored.
                if (held.getItemMeta().hasDisplayName() && held.getItemMeta().getDisplayName().contains(Variables.getInstance().getTrasherIdentifier()))
                    return;

                // Checking if it's a similar item to another item in the trasher
                for (final String encodedString : DataFile.getInstance().getItems(player)) {
                    // Any stored type similar to the held stack ends the handler, so each type is
                    // stored once; entries that fail to decode are skipped.
                    final ItemStack itemStack = Base64Util.getItemStack(encodedString);
                    if (itemStack == null || !itemStack.isSimilar(held))
                        continue;

                    return;
                }

                // Only a one-item copy is stored; the held stack itself is not consumed.
                final ItemStack clone = held.clone();
                clone.setAmount(1);

                DataFile.getInstance().addItem(player, Base64Util.encodeItemStack(clone));
                // The cursor is emptied while the GUI reopens and the held stack is then put back,
                // so the player still holds it after the add.
                player.setItemOnCursor(new ItemStack(Material.AIR));
                GUI.open(player);
                player.setItemOnCursor(held);
            }
        } else if (e.getClick().isShiftClick()) { // If it's shift click, cancel it.
            // Clicks in the player's own inventory pass, except shift clicks, which would move
            // items into the GUI.
            e.setCancelled(true);
            e.setResult(Event.Result.DENY);
        }
    }

    @EventHandler
    public void onItemPickup(final PlayerPickupItemEvent e) {
        if (e == null || e.getItem() == null)
            return;

        final Player player = e.getPlayer();

        // Pickups are intercepted only for players with the use permission whose active flag is
        // true; a missing flag counts as false.
        if (!player.hasPermission(Permissions.use))
            return;

        // Is the player state active?
        if (!DataFile.getInstance().getConfig().getBoolean("Players." + player.getUniqueId().toString() + ".active"))
            return;

        // Needs trasher in inventory?
        if (Variables.getInstance().isRequireInInventory()) {
            // With the require-in-inventory setting on, the player must also carry an item whose
            // display name contains the trasher identifier.
            boolean hasTrasher = false;

            for (ItemStack itemStack : player.getInventory().getContents()) {
                if (itemStack == null || itemStack.getType() == Material.AIR)
                    continue;

                if (itemStack.getItemMeta().hasDisplayName() && itemStack.getItemMeta().getDisplayName().contains(Variables.getInstance().getTrasherIdentifier())) {
                    hasTrasher = true;
                    break;
                }
            }

            if (!hasTrasher)
                return;
        }

        // Each stored type is decoded and compared with the picked-up stack; entries that fail to
        // decode are skipped.
        for (final String encodedString : DataFile.getInstance().getItems(player)) {
            ItemStack trasherItemStack = Base64Util.getItemStack(encodedString);
            if (trasherItemStack == null)
                continue;

            // Both stacks are cloned so the durability override below never alters the stored item
            // or the item on the ground.
            trasherItemStack = trasherItemStack.clone();

            final ItemStack droppedItemStack = e.getItem().getItemStack().clone();

            // Should ignore durability?
            if (Variables.getInstance().isIgnoreDurability())
                droppedItemStack.setDurability(trasherItemStack.getDurability());

            // When durability is ignored, copying the stored durability onto the dropped copy lets
            // isSimilar ignore that difference. On a match the amount is added to the player's
            // count, the pickup is cancelled and the entity removed, so the items never reach the
            // inventory.
            if (trasherItemStack.isSimilar(droppedItemStack)) {
                DataFile.getInstance().addAmount(player, droppedItemStack);
                e.setCancelled(true);
                e.getItem().remove();

                // An open trasher GUI is reopened so its shown trashed count updates.
                if (Arrays.asList(Variables.getInstance().getGuiName() + Variables.getInstance().getGuiActive(), Variables.getInstance().getGuiName() + Variables.getInstance().getGuiInactive()).contains(player.getOpenInventory().getTitle()))
                    GUI.open(player);
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(final InventoryDragEvent e) {
        if (e == null)
            return;

        // Within the trasher view, EVEN and SINGLE drags are cancelled whichever inventory the
        // drag covers.
        if (Arrays.asList(Variables.getInstance().getGuiName() + Variables.getInstance().getGuiActive(), Variables.getInstance().getGuiName() + Variables.getInstance().getGuiInactive()).contains(e.getView().getTitle()))
            if (e.getType() == DragType.valueOf("EVEN") || e.getType() == DragType.valueOf("SINGLE")) e.setCancelled(true);
    }

}
