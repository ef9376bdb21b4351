/*
 * Sends text to the player's action bar through the Spigot chat API instead of to chat.
 */
package com.live.bemmamin.autotrasher.utils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public final class ActionbarUtil {

    public static void sendMessage(Player p, String msg) {
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(msg));
    }
}
