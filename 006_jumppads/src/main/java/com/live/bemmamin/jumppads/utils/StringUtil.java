/*
 * Colour codes, sending a line to a player or the console, and the "world, x, y, z" key under
 * which a block's jump pad is stored.
 */
package com.live.bemmamin.jumppads.utils;

import com.live.bemmamin.jumppads.files.MessagesFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class StringUtil {

    public static String translate(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Replaces %prefix%; a null player gets the console, and an empty message is not sent.
     */
    public static void msgSend(Player p, String s) {
        s = s.replace("%prefix%", MessagesFile.getInstance().getPluginPrefix());
        if (s.isEmpty()) return;
        if (p != null) {
            p.sendMessage(translate(s));
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(translate(s));
        }
    }

    /**
     * The block key of a location, the same form JumpPadsFile.newJumpPad writes: "world, 10, 64, -3".
     */
    public static String locationToString(Location loc) {
        return loc.getWorld().getName() + ", " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ();
    }
}
