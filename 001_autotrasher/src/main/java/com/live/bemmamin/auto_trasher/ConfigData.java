/*
 * Reads the plugin's messages, item settings and GUI layout from Main.config into static fields
 * that the event handlers and the GUI builder read directly. Text values get their '&' colour
 * codes translated to section-sign codes here, while list values are kept raw.
 */
package com.live.bemmamin.auto_trasher;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;

@SuppressWarnings("ConstantConditions")
public class ConfigData {
    public ConfigData() {
    }
    /**
     * Static initializers run the first time the class is used. Main.config must already be loaded
     * by then, and later config edits are not seen by these fields.
     */
    static String pluginPrefix = ChatColor.translateAlternateColorCodes('&', Main.config.getString("pluginPrefix"));
    static String no_perm = ChatColor.translateAlternateColorCodes('&', Main.config.getString("no_permission"));
    static String invalid_args = ChatColor.translateAlternateColorCodes('&', Main.config.getString("invalid_args"));
    /**
     * Material.valueOf needs the exact enum constant name, such as STONE. Any other value throws
     * while the class initializes.
     */
    static Material trasher_material = Material.valueOf(String.valueOf(Main.config.get("trasher_item")));
    static String trasher_name = ChatColor.translateAlternateColorCodes('&', Main.config.getString("trasher_name"));
    static String trasher_lore1 = ChatColor.translateAlternateColorCodes('&', Main.config.getString("trasher_lore1"));
    static String trasher_lore2 = ChatColor.translateAlternateColorCodes('&', Main.config.getString("trasher_lore2"));
    static List<String> trasher_recipe = Main.config.getStringList("trasher_recipe");
    static String action_bar_message = ChatColor.translateAlternateColorCodes('&', Main.config.getString("message"));
    static String action_bar_active = ChatColor.translateAlternateColorCodes('&', Main.config.getString("active"));
    static String action_bar_inactive = ChatColor.translateAlternateColorCodes('&', Main.config.getString("inactive"));
    static String GUI_name = ChatColor.translateAlternateColorCodes('&', Main.config.getString("GUI_name"));
    static Material GUI_help_item = Material.valueOf(String.valueOf(Main.config.get("GUI_help_item")));
    static String GUI_help_name = ChatColor.translateAlternateColorCodes('&', Main.config.getString("GUI_help_name"));
    /**
     * These lore lines are left untranslated; GUI_Handler translates each line when it builds the
     * help item.
     */
    static List<String> GUI_help_lore = Main.config.getStringList("GUI_help_lore");
    static Boolean GUI_help_glow = Main.config.getBoolean("GUI_help_glow");
    static String GUI_active = ChatColor.translateAlternateColorCodes('&', Main.config.getString("GUI_active"));
    static String GUI_inactive = ChatColor.translateAlternateColorCodes('&', Main.config.getString("GUI_inactive"));
    /**
     * Falls back to 9 when unset. The last slot holds the help item, so a size of 9 gives eight
     * filter slots. Bukkit inventories need a multiple of 9.
     */
    static int GUI_Size = Main.config.getInt("GUI_size", 9);
}
