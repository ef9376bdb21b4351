/*
 * Builds and opens a player's trasher inventory holding one display copy of each stored item type.
 * The configured info lines are appended to each copy's lore to show how many of that type the
 * player has trashed. Slots beyond the player's allowed size hold locked filler. The inventory
 * size is the allowed slot count rounded up to a whole row, and the title carries the active or
 * inactive suffix Events uses to recognise the view.
 */
package com.live.bemmamin.autotrasher;

import com.live.bemmamin.autotrasher.files.DataFile;
import com.live.bemmamin.autotrasher.utils.Base64Util;
import com.live.bemmamin.autotrasher.utils.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

final class GUI {
    /**
     * A double, so the division in calculateRows is not integer division.
     */
    private static final double ROW_SIZE = 9.0D;

    static void open(final Player player) {
        DataFile.getInstance().checkPlayer(player);

        final String title = Variables.getInstance().getGuiName() + (DataFile.getInstance().getConfig().getBoolean("Players." + player.getUniqueId().toString() + ".active") ? Variables.getInstance().getGuiActive() : Variables.getInstance().getGuiInactive());
        final int slots = Permissions.getSlots(player),
                ceil9Slots = calculateRows(slots);
        final Inventory inventory = Bukkit.createInventory(null, ceil9Slots, title);

        DataFile.getInstance().getItems(player).forEach(encodedString -> {
            final ItemStack itemStack = Base64Util.getItemStack(encodedString);

            if (itemStack == null || itemStack.getType() == Material.AIR)
                return;

            final ItemMeta itemMeta = itemStack.getItemMeta(); // Need ItemMeta for info. Can't add lore with the ItemStack
            final List<String> lore = itemMeta.hasLore() ? new ArrayList<>(itemMeta.getLore()) : new ArrayList<>(); // Existing lore, if any

            // %trashed% becomes the count stored under the item's encoded string, formatted with
            // US grouping so 12345 shows as 12,345; a missing count shows 0.
            Variables.getInstance().getInfo().forEach(line -> lore.add(StringUtil.translate(line.replaceAll("%trashed%", NumberFormat.getNumberInstance(Locale.US).format(DataFile.getInstance().getConfig().getInt("Players." + player.getUniqueId().toString() + ".amounts." + encodedString, 0))))));

            itemMeta.setLore(lore);
            itemStack.setItemMeta(itemMeta);
            inventory.addItem(itemStack);
        });

        // Locking the slots which the player does not have access to.
        for (int i = slots ; i < ceil9Slots ; i++)
            inventory.setItem(i, Variables.getInstance().getLockedSlot());

        player.openInventory(inventory);
    }

    /**
     * Rounds up to a whole number of 9-slot rows. 15 slots gives ceil(15/9.0)=2 rows, so the
     * inventory has 18 slots and slots 15 to 17 receive the locked-slot item.
     */
    private static int calculateRows(final int input) {
        return (int) (Math.ceil(input / ROW_SIZE) * ROW_SIZE);
    }
}
