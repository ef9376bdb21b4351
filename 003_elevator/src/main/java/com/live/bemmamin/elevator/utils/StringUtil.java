package com.live.bemmamin.elevator;

import org.bukkit.ChatColor;

public class StringUtil {

    /**
     * Turns '&' colour codes such as "&a" into Bukkit chat colours.
     */
    public static String translate(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
