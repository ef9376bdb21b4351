package com.live.bemmamin.gps.utils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public final class ActionbarUtil {

    /**
     * @param translate whether '&' colour codes in the text are turned into colours first.
     */
    public static void sendMessage(Player player, String message, boolean translate) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(translate ? StringUtil.translate(message) : message));
    }
}
