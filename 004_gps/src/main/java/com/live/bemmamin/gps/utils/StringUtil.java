package com.live.bemmamin.gps.utils;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.MessagesFile;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Chat text helpers. "&" is used as the color code character.
 */
public final class StringUtil {

    public static String translate(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Sends to the player, or to the console when the player is null. An empty message is switched
     * off, and one starting with "<ActionBar>" goes to the player's action bar.
     */
    public static void msgSend(Player p, String s) {
        s = s.replace("%prefix%", MessagesFile.getInstance().getPluginPrefix());
        if (s.isEmpty()) return;
        if (p != null && s.startsWith("<ActionBar>")) {
            ActionbarUtil.sendMessage(p, s.substring("<ActionBar>".length()), true);
        } else if (p != null) {
            p.sendMessage(translate(s));
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(translate(s));
        }
    }

    /**
     * Always shows two decimals with half-up rounding, as the arrow names cut the last one or three
     * characters. The decimalFormat setting picks the symbols: 1234.565 is "1.234,57" in GERMAN and
     * "1,234.57" otherwise.
     */
    public static String formatDouble(double value) {
        DecimalFormat df = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Vars.getInstance().isGermanLocale() ? Locale.GERMAN : Locale.ENGLISH));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
}
