/*
 * Chat messages read from the plugin config, with '&' colour codes translated; each error message
 * already carries the prefix. The fields load on first use, so Main.config must be set before
 * then.
 */
package com.live.bemmamin.smartcalc;

import org.bukkit.ChatColor;

public class ConfigData {
    static String pluginPrefix = ChatColor.translateAlternateColorCodes('&', Main.config.getString("pluginPrefix"));
    static String noPerm = ConfigData.pluginPrefix + ChatColor.translateAlternateColorCodes('&', Main.config.getString("noPermission"));
    static String unknownExpression = ConfigData.pluginPrefix + ChatColor.translateAlternateColorCodes('&', Main.config.getString("unknownExpression"));
    static String noMapValue = ConfigData.pluginPrefix + ChatColor.translateAlternateColorCodes('&', Main.config.getString("noMapValue"));
}
