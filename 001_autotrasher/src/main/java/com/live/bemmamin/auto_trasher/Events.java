/*
 * Bukkit listeners that drive the auto-trash feature. An item counts as a trasher when it has
 * exactly three lore lines and the third, with '§' removed, contains the marker string. Such an
 * item cannot be placed: left-click toggles the holder's Active flag, and right-click opens the
 * filter GUI built by GUI_Handler. Clicks in that GUI store one-count copies of cursor items in
 * the player's Trash list in main.pdf. While the player is Active, picking up a matching item is
 * cancelled and counted in a "Trashed: N" lore line on the stored copy. Each change is written
 * back with main.pdf.save().
 */
package com.live.bemmamin.auto_trasher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.DragType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("ConstantConditions")
public class Events implements Listener {

    /**
     * Gives the handlers the shared player data (pdf) that holds each player's Active flag and
     * Trash list.
     */
    private Main main;
    Events(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        if (e == null) {
            return;
        }

        if (e.getItemInHand() == null) {
            return;
        }

        if (!e.getItemInHand().hasItemMeta()) {
            return;
        }

        if (!e.getItemInHand().getItemMeta().hasLore()) {
            return;
        }

        // Anything other than exactly three lore lines is ignored before lore index 2 is read
        // below.
        if (e.getItemInHand().getItemMeta().getLore().size() != 3) {
            return;
        }

        // The trasher item carries a colour-hidden marker in its third lore line
        String lore = e.getItemInHand().getItemMeta().getLore().get(2).replaceAll("§", "");

        // Cancelling stops a trasher whose material is a block from being placed.
        if (lore.contains("trasher_item_recognizer") && !lore.isEmpty()) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (e == null) {
            return;
        }
        if (e.getItem() == null) {
            return;
        }
        if (!e.getItem().hasItemMeta()) {
            return;
        }
        if (!e.getItem().getItemMeta().hasLore()) {
            return;
        }
        if (e.getItem().getItemMeta().getLore().size() != 3) {
            return;
        }

        Player p = e.getPlayer();

        // Players without the use permission are blocked only when the item carries the
        // trasher marker.
        if (!p.hasPermission(Perms.use) && e.getItem().getItemMeta().getLore().get(2).replaceAll("§", "").contains("trasher_item_recognizer")) {
            p.sendMessage(ConfigData.pluginPrefix + ConfigData.no_perm);
            e.setCancelled(true);
            return;
        }

        String hidden_lore = e.getItem().getItemMeta().getLore().get(2).replaceAll("§", "");

        if (hidden_lore.contains("trasher_item_recognizer")) {
            // The entry is created and saved on first use, before Active is read or toggled.
            if (!main.pdf.player_data.contains("Players." + p.getUniqueId())) {
                main.pdf.newPlayer(p);
                main.pdf.save();
            }

            if (e.getAction() == Action.LEFT_CLICK_BLOCK || e.getAction() == Action.LEFT_CLICK_AIR) {
                String state;
                // getBoolean yields false for a missing path, so the first toggle turns the
                // feature on.
                if (main.pdf.player_data.getBoolean("Players." + p.getUniqueId() + ".Active")) {
                    main.pdf.player_data.set("Players." + p.getUniqueId() + ".Active", false);
                    state = ConfigData.action_bar_inactive;
                }
                else {
                    main.pdf.player_data.set("Players." + p.getUniqueId() + ".Active", true);
                    state = ConfigData.action_bar_active;
                }

                main.pdf.save();

                // Versions before 1.10 have no action bar via spigot(), so chat is used.
                if (Bukkit.getBukkitVersion().startsWith("1.7") || Bukkit.getBukkitVersion().startsWith("1.8") || Bukkit.getBukkitVersion().startsWith("1.9")) {
                    p.sendMessage(ConfigData.action_bar_message + state);
                }
                else {
                    p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ConfigData.action_bar_message + state));
                }
            }
            else if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) {
                p.openInventory(GUI_Handler.trash_gui(p));
            }
            // Cancelled for every action on a trasher, not only left and right clicks, so the item
            // never performs its normal use.
            e.setCancelled(true);
        }
    }

    @SuppressWarnings({"deprecation", "unused"})
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (e == null) {
            return;
        }
        if (e.getClickedInventory() == null) {
            return;
        }

        String gui_active = ConfigData.GUI_name + ConfigData.GUI_active;
        String gui_inactive = ConfigData.GUI_name + ConfigData.GUI_inactive;

        // The GUI is recognised only by its title, GUI_name plus the active or inactive suffix
        // GUI_Handler used. e.getInventory() is the top inventory, so clicks in the player's own
        // inventory below it also reach this block.
        if (e.getInventory().getName().equals(gui_active) || e.getInventory().getName().equals(gui_inactive)) {
            // The GUI's holder is the player whose setup it shows: the clicker, or the target of /trash open <player>.
            Player p = (Player) e.getInventory().getHolder();

            // Shift-clicks are blocked outright because they would move whole stacks into or out
            // of the filter slots.
            if (e.isShiftClick()) {
                e.setCancelled(true);
                return;
            }

            ItemStack clicked = e.getCurrentItem();

            // The cursor stack is cloned so that the copy placed in the GUI never changes what the
            // player holds.
            ItemStack held_item = e.getCursor().clone();

            if (clicked.hasItemMeta()) {
                if (clicked.getItemMeta().hasLore()) {
                    if (clicked.getItemMeta().getLore().size() == 3) {
                        String hidden_lore = clicked.getItemMeta().getLore().get(2).replaceAll("§", "");
                        // A trasher can never become a filter entry or be taken out of the GUI.
                        if (hidden_lore.contains("trasher_item_recognizer")) {
                            e.setCancelled(true);
                            return;
                        }
                    }
                }
            }

            // Filters match by item only, so the stored copy always has amount 1: a cursor of 64
            // cobblestone stores one cobblestone.
            held_item.setAmount(1);

            // item_clone keeps the lore as it was, without the counter line, for comparison with
            // stored entries once their counter lines are stripped.
            ItemStack item_clone = held_item.clone();

            if (held_item.getType() != Material.AIR) {
                if (held_item.hasItemMeta()) {
                    if (held_item.getItemMeta().hasLore()) {
                        List<String> lore = new ArrayList<>();
                        lore.addAll(held_item.getItemMeta().getLore());
                        // A new filter starts with "Trashed: 0" appended as its last lore line,
                        // which onItemPickup later parses and increments.
                        lore.add(ChatColor.GOLD + "Trashed: " + ChatColor.GREEN + "0");
                        ItemMeta meta = held_item.getItemMeta();
                        meta.setLore(lore);
                        held_item.setItemMeta(meta);
                    }
                }
                else {
                    ItemMeta meta = held_item.getItemMeta();
                    meta.setLore(Collections.singletonList(ChatColor.GOLD + "Trashed: " + ChatColor.GREEN + "0"));
                    held_item.setItemMeta(meta);
                }

                // Reloads from disk so the duplicate check sees the latest saved Trash list.
                main.pdf.reload();
                if (e.getClickedInventory().getName().equals(gui_active) || e.getClickedInventory().getName().equals(gui_inactive)) {
                    ItemStack[] trash_items = main.pdf.player_data.getList("Players." + p.getUniqueId() + ".Trash", new ArrayList<>()).toArray(new ItemStack[0]);

                    ArrayList<ItemStack> trash_items_array = new ArrayList<>();

                    for (ItemStack item : trash_items) {
                        if (item == null) {
                            continue;
                        }

                        if (item.hasItemMeta()) {
                            if (item.getItemMeta().hasLore()) {
                                // The counter is the last lore line, and its text before ": ",
                                // with colours stripped, must read Trashed. Entries whose last
                                // line is something else are left out of the comparison list.
                                String stripped_lore = ChatColor.stripColor(item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 1).split(": ")[0]);
                                if (Objects.equals(stripped_lore, "Trashed")) {
                                    ItemMeta meta = item.getItemMeta();
                                    List<String> lore = meta.getLore();
                                    lore.remove(item.getItemMeta().getLore().size() - 1);
                                    meta.setLore(lore);
                                    item.setItemMeta(meta);
                                    trash_items_array.add(item);
                                }
                            }
                        }
                        else {
                            trash_items_array.add(item);
                        }
                    }

                    // An item that is already a filter is not added a second time, so each item
                    // appears at most once when added through this handler.
                    if (trash_items_array.contains(item_clone)) {
                        e.setCancelled(true);
                        return;
                    }
                }

            }
            if (e.getClickedInventory().getName().equals(gui_active) || e.getClickedInventory().getName().equals(gui_inactive)) {
                // The last slot holds the help item and cannot be changed; with GUI_Size 9 that is
                // slot 8.
                if (e.getSlot() == ConfigData.GUI_Size - 1) {
                    e.setCancelled(true);
                    return;
                }

                // With an empty cursor, held_item is air, so clicking a filter slot clears it. A
                // filter already in the slot is overwritten and not handed to the player.
                e.getInventory().setItem(e.getSlot(), held_item);

                // Only the first GUI_Size - 1 slots are saved, in slot order with null for empty
                // slots, so GUI_Handler restores them to the same positions.
                ItemStack[] inv = new ItemStack[ConfigData.GUI_Size - 1];

                for (int i = 0; i < ConfigData.GUI_Size - 1; i++) {
                    inv[i] = e.getInventory().getItem(i);
                }

                main.pdf.player_data.set("Players." + p.getUniqueId() + ".Trash", Arrays.asList(inv));

                main.pdf.save();

                // Cancelling keeps the cursor stack with the player; only the copy set above
                // changes the GUI.
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e) {
        if (e == null) {
            return;
        }

        String gui_active = ConfigData.GUI_name + ConfigData.GUI_active;
        String gui_inactive = ConfigData.GUI_name + ConfigData.GUI_inactive;

        if (e.getInventory().getName().equals(gui_active) || e.getInventory().getName().equals(gui_inactive)) {
            // Both drag types are cancelled, so items reach the GUI only through the click
            // handler. The check uses the top inventory's title, so drags inside the player's own
            // inventory are blocked too while the GUI is open.
            if (e.getType().equals(DragType.valueOf("EVEN")) || e.getType().equals(DragType.valueOf("SINGLE"))) {
                e.setCancelled(true);
            }
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    @EventHandler
    public void onItemPickup(PlayerPickupItemEvent e) {
        if (e == null) {
            return;
        }
        if (e.getItem() == null) {
            return;
        }
        Player p = e.getPlayer();

        // Pickups are handled only for players who have the use permission, carry a trasher
        // anywhere in their inventory and have Active set.
        if (!p.hasPermission(Perms.use)) {
            return;
        }

        Boolean has_trasher = false;

        for (ItemStack item : p.getInventory().getContents()) {
            if (item == null) {
                continue;
            }
            if (!item.hasItemMeta()) {
                continue;
            }
            if (!item.getItemMeta().hasLore()) {
                continue;
            }
            if (item.getItemMeta().getLore().size() != 3) {
                continue;
            }
            String hidden_lore = item.getItemMeta().getLore().get(2).replaceAll("§", "");
            if (hidden_lore.contains("trasher_item_recognizer")) {
                has_trasher = true;
                break;
            }

        }

        if (!has_trasher) {
            return;
        }

        // A copy, so that setting its amount below does not change the stack on the ground.
        ItemStack item = e.getItem().getItemStack().clone();

        // A missing Active path reads as false, so players who never toggled the trasher pick
        // items up normally.
        if (!main.pdf.player_data.getBoolean("Players." + p.getUniqueId() + ".Active")) {
            return;
        }

        // The ground amount is kept for the counter. The copy is set to 1 so it can equal the
        // one-count stored filters.
        int amount = item.getAmount();

        item.setAmount(1);

        ItemStack[] trash_items = main.pdf.player_data.getList("Players." + p.getUniqueId() + ".Trash").toArray(new ItemStack[0]);

        Map<ItemStack, Integer> itemLore_map = new HashMap<>();
        ArrayList<ItemStack> items = new ArrayList<>();

        // Each stored entry is split into an item without its counter line and its count. Null
        // entries stay null so slot positions survive the rewrite below.
        for (ItemStack itemStack_config: trash_items) {
            if (itemStack_config == null) {
                items.add(null);
                continue;
            }

            if (itemStack_config.hasItemMeta()) {
                if (itemStack_config.getItemMeta().hasLore()) {
                    String stripped_lore = ChatColor.stripColor(itemStack_config.getItemMeta().getLore().get(itemStack_config.getItemMeta().getLore().size() - 1).split(": ")[0]);
                    // Entries saved without a counter line get "Trashed: 0", so the parse below
                    // finds a number.
                    if (!Objects.equals(stripped_lore, "Trashed")) {
                        List<String> lore = new ArrayList<>();
                        lore.addAll(itemStack_config.getItemMeta().getLore());
                        lore.add(ChatColor.GOLD + "Trashed: " + ChatColor.GREEN + "0");
                        ItemMeta meta = itemStack_config.getItemMeta();
                        meta.setLore(lore);
                        itemStack_config.setItemMeta(meta);
                    }
                }
            }
            else {
                ItemMeta meta = itemStack_config.getItemMeta();
                meta.setLore(Collections.singletonList(ChatColor.GOLD + "Trashed: " + ChatColor.GREEN + "0"));
                itemStack_config.setItemMeta(meta);
            }

            ItemMeta meta_config = itemStack_config.getItemMeta();
            // The number after ": " in the last lore line is the count, so "Trashed: 5" yields 5.
            // The line is then removed so the entry can equal a picked-up item that has no counter
            // line.
            int trash_count = Integer.parseInt(ChatColor.stripColor(meta_config.getLore().get(meta_config.getLore().size() - 1)).split(": ")[1]);

            List<String> lore_item = meta_config.getLore();
            lore_item.remove(meta_config.getLore().size() - 1);
            meta_config.setLore(lore_item);
            itemStack_config.setItemMeta(meta_config);

            // Keyed by the stripped item using ItemStack equality, so the lookup below finds the
            // count for the entry just compared.
            itemLore_map.put(itemStack_config, trash_count);
            items.add(itemStack_config);
        }

        // On a match the ground entity is removed and the pickup cancelled, so the whole stack is
        // destroyed instead of collected.
        if (items.contains(item)) {
            e.getItem().remove();
            e.setCancelled(true);
        }

        ArrayList<ItemStack> inv = new ArrayList<>();

        for (ItemStack itemstack : items) {
            if (Objects.equals(itemstack, null)) {
                inv.add(null);
                continue;
            }

            int trash_amount;

            // Only the matching entry's count grows, by the full ground amount: a stored count of
            // 5 and a pickup of 12 give "Trashed: 17". Other entries get their old count back.
            if (Objects.equals(item, itemstack)) {
                trash_amount = itemLore_map.get(itemstack) + amount;
            }
            else {
                trash_amount = itemLore_map.get(itemstack);
            }

            if (itemstack.hasItemMeta()) {
                if (itemstack.getItemMeta().hasLore()) {
                    ItemMeta meta = itemstack.getItemMeta();
                    List<String> lore = meta.getLore();
                    lore.add(ChatColor.GOLD + "Trashed: " + ChatColor.GREEN + trash_amount);
                    meta.setLore(lore);
                    itemstack.setItemMeta(meta);
                }
            }
            else {
                ItemMeta meta = itemstack.getItemMeta();
                meta.setLore(Collections.singletonList(ChatColor.GOLD + "Trashed: " + ChatColor.GREEN + trash_amount));
                itemstack.setItemMeta(meta);
            }

            inv.add(itemstack);
        }

        // The whole list is written back even when nothing matched, which also stores the counter
        // line added to entries that lacked one.
        main.pdf.player_data.set("Players." + p.getUniqueId() + ".Trash", inv);

        main.pdf.save();
    }
}
