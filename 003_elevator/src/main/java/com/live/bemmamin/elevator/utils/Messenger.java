package com.live.bemmamin.elevator.utils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Sends lines to one player, or to the console when the player is null. The console gets plain
 * text with "-" in place of "●" bullets, and no hover or click.
 */
public final class Messenger {
    private final Player player;

    public Messenger(Player player) {
        this.player = player;
    }

    public void send(String text) {
        if (player != null)
            player.sendMessage(StringUtil.translate(text));
        else
            Bukkit.getServer().getConsoleSender().sendMessage(StringUtil.translate(text.replaceAll("●", "-")));
    }

    public void send(String text, String hover, String clickValue, ClickEvent.Action action) {
        if (player == null) {
            send(text);
            return;
        }
        TextComponent tc = new TextComponent(StringUtil.translate(text));
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringUtil.translate(hover)).create()));
        tc.setClickEvent(new ClickEvent(action, clickValue));
        player.spigot().sendMessage(tc);
    }
}
