/*
 * Helpers that turn '&' color codes into chat colors, send messages to a player or the console
 * after substituting the configured prefix, and log debug output.
 */
package com.live.bemmamin.autotrasher.utils;

import com.live.bemmamin.autotrasher.files.MessageFile;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class StringUtil {

    public static String translate(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public static void msgSend(Player p, String s) {
        s = s.replaceAll("%prefix%", MessageFile.getInstance().getPrefix());

        // A message that is empty after prefix substitution sends nothing.
        if (!s.isEmpty()) {
            if (p != null) {
                p.sendMessage(translate(s));
            } else {
                Bukkit.getServer().getConsoleSender().sendMessage(translate(s));
            }
        }
    }

    public static void debug(Object... o) {
        // Logs every argument as one bracketed, comma-separated line; for example, debug(1, "a")
        // logs [1, a].
        Bukkit.getServer().getLogger().info(Arrays.toString(o));
    }
}
