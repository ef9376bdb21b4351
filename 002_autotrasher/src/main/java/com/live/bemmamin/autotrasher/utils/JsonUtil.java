/*
 * Sends a color-translated message to a player, with optional hover text and an optional click
 * action. When no player is given, the message goes to the console as plain text instead.
 */
package com.live.bemmamin.autotrasher.utils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class JsonUtil {

    public static void sendMessage(Player p, String msg, String hover, String event, ClickEvent.Action action) {
        if (p != null) {
            TextComponent tc = new TextComponent(StringUtil.translate(msg));
            if (hover != null) {
                tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringUtil.translate(hover)).create()));
            }
            // The action argument is used only when event is non-null, and it decides what
            // clicking does with the event string.
            if (event != null) {
                tc.setClickEvent(new ClickEvent(action, event));
            }
            p.spigot().sendMessage(tc);
        } else {
            // The console gets no hover or click data, only the text, with each bullet symbol
            // replaced by a hyphen.
            Bukkit.getServer().getConsoleSender().sendMessage(StringUtil.translate(msg.replaceAll("●", "-")));
        }
    }
}
