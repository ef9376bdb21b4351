/*
 * Holds the colour-translated plugin prefix, the no-permission text and the raw prefix list. All
 * three are read from Main.config once, when the class first loads, so nothing may touch this
 * class before onEnable assigns that config.
 */
package com.live.bemmamin.jsonchat;

import java.util.List;

import org.bukkit.ChatColor;

final class ConfigData {

    public static String getPluginPrefix() {
        return pluginPrefix;
    }

    private static final String pluginPrefix = ChatColor.translateAlternateColorCodes('&', Main.config.getString("pluginPrefix"));

    public static String getNoPerm() {
        return noPerm;
    }

    private static final String noPerm = ConfigData.pluginPrefix + ChatColor.translateAlternateColorCodes('&', Main.config.getString("noPermission"));

    public static List<String> getPrefixList() {
        return prefixList;
    }

    private static final List<String> prefixList = Main.config.getStringList("prefix_list");
}
