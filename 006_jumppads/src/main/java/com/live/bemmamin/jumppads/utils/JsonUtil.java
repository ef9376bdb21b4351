/*
 * Sends one chat line with a hover text and a click action; hands on to JsonMessage.
 */
package com.live.bemmamin.jumppads.utils;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

public final class JsonUtil {

    public JsonUtil(Player player, String message, String hover, String command, ClickEvent.Action action) {
        new JsonMessage.JsonBuilder(player, message).hoverMessage(hover).clickEvent(command).action(action).sendMessage();
    }
}
