/*
 * Static helpers for chat text. Colour codes written with & are turned into colours or stripped.
 * Messages get the plugin prefix and go either to a player or to the console. Table names that are
 * whole numbers are quoted, and numbers are formatted with grouping separators.
 */
package com.live.bemmamin.pocketgames.utils;

import com.live.bemmamin.pocketgames.files.MessagesFile;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class StringUtil {
    
    public static String translate(String s) {
        return ChatColor.translateAlternateColorCodes('&',s);
    }
    
    public static void msgSend(Player p,String s) {
        // The prefix goes in before the empty check. So an empty message sends nothing, but a
        // message holding only %prefix% is still sent when the prefix is set.
        s = s.replace("%prefix%", MessagesFile.getInstance().getPluginPrefix());
        if (!s.isEmpty()) {
            // "<ActionBar>" sends the rest above the hotbar; ["text","/cmd","hover"] parts become
            // clickable text (see the header of messages.yml).
            boolean actionBar = s.startsWith("<ActionBar>");
            BaseComponent message = new CustomJSONParser(actionBar ? s.substring("<ActionBar>".length()) : s).parseMessage();
            // A null player sends to the console as plain legacy text, since the console takes no
            // clickable parts. The action-bar marker has no effect there; it is only dropped from
            // the text.
            if (p != null) {
                if (actionBar) p.spigot().sendMessage(ChatMessageType.ACTION_BAR, message);
                else p.spigot().sendMessage(message);
            } else {
                Bukkit.getServer().getConsoleSender().sendMessage(message.toLegacyText());
            }
        }
    }
    
    public static String transStrip(String s) {
        s = ChatColor.translateAlternateColorCodes('&',s);
        s = ChatColor.stripColor(s);
        return s;
    }
    
    public static void logErrMsg(String s) {
        String msg = "&c[&ePocket Games&c]&f ";
        // The tag and the message are translated together, so & codes written in s are coloured as
        // well.
        Bukkit.getConsoleSender().sendMessage(StringUtil.translate(msg + s));
    }

    // Numeric table names are quoted with backticks
    public static String tableIsNumeric(String table) {
        // Lowercasing comes first. For example, "Speed" comes back as "speed", and "2048" parses
        // as a number and comes back as `2048`.
        table = table.toLowerCase();
        try {
            Integer.parseInt(table);
            table = ("`" + table + "`");
        } catch (NullPointerException | NumberFormatException ignored) {
        }
        return table;
    }
    
    
    public static String formatDouble(double value) {
        // Always gives two decimals and grouping, with halves rounded up and the default locale's
        // symbols. In English, 1234.5 gives "1,234.50" and 0.125 gives "0.13".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
    public static String formatLong(double value) {
        // Rounds to a whole number even though it takes a double. In English, 1234.5 gives "1,235"
        // and 2.4 gives "2".
        DecimalFormat df = new DecimalFormat("#,###");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
    
    
    public static void debug(Object... o) {
        // Logs all arguments as one array string at info level. For example, debug(1, "a") logs
        // "[1, a]".
        Bukkit.getServer().getLogger().info(Arrays.toString(o));
    }
}
