/*
 * Builds the filter inventory a player sees: the player's saved Trash entries in slot order, plus
 * a help item in the last slot. The inventory is titled so that Events can recognise it.
 */
package com.live.bemmamin.auto_trasher;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings({"ConstantConditions", "deprecation"})
class GUI_Handler {

    static Inventory trash_gui(Player p) {

        // Reloading from disk first makes the GUI show the latest saved Active flag and Trash
        // list.
        Main.player_data.reload();

        Boolean active = Main.player_data.player_data.getBoolean("Players." + p.getUniqueId() + ".Active");
        String state = (active ? ConfigData.GUI_active : ConfigData.GUI_inactive);

        // The title (GUI_name plus the state suffix) is what the click and drag handlers compare
        // against. Holder p is the player whose data a click updates.
        Inventory gui = Bukkit.createInventory(p, ConfigData.GUI_Size, ConfigData.GUI_name + state);

        ItemStack[] items = Main.player_data.player_data.getList("Players." + p.getUniqueId() + ".Trash", new ArrayList()).toArray(new ItemStack[0]);

        ItemStack help_item = help_item();

        // Entries fill slots from 0 onward; the help item set next overwrites the last slot.
        gui.setContents(items);

        gui.setItem(ConfigData.GUI_Size - 1, help_item);

        return gui;
    }

    private static ItemStack help_item() {
        ItemStack help_item = new ItemStack(ConfigData.GUI_help_item, 1);

        ItemMeta meta = help_item.getItemMeta();
        meta.setDisplayName(ConfigData.GUI_help_name);
        List<String> lore_translated = new ArrayList<>();

        for (String lore : ConfigData.GUI_help_lore) {
            lore_translated.add(ChatColor.translateAlternateColorCodes('&', lore));
        }

        meta.setLore(lore_translated);

        // The glow is an enchantment at level 0, allowed by the unsafe-level flag and hidden by
        // HIDE_ENCHANTS. It is skipped when the version string starts with 1.7.
        if (ConfigData.GUI_help_glow && !Bukkit.getBukkitVersion().startsWith("1.7")) {
            meta.addEnchant(Enchantment.ARROW_DAMAGE, 0, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        help_item.setItemMeta(meta);

        return help_item;
    }

}
