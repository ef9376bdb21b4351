package com.live.bemmamin.elevator.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class StringUtil {

    /**
     * Turns '&' colour codes such as "&a" into Bukkit chat colours.
     */
    public static String translate(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Sends a message to the player, or to the console when the player is null. An empty message
     * is switched off and not sent.
     */
    public static void msgSend(Player p, String s) {
        if (s.isEmpty())
            return;
        if (p != null)
            p.sendMessage(translate(s));
        else
            Bukkit.getServer().getConsoleSender().sendMessage(translate(s));
    }
}
