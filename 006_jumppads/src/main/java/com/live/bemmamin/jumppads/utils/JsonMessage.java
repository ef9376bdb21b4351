/*
 * Builds and sends a chat message with optional hover text and click action, falling back to plain
 * console output when no player is given. JsonBuilder collects the player, text and options, and
 * its sendMessage creates an immutable JsonMessage and sends it at once.
 */
package com.live.bemmamin.jumppads.utils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class JsonMessage {
    private final Player player;
    private final String message;
    private final String[] hoverMessage;
    private final String clickEvent;
    private final ClickEvent.Action action;

    private JsonMessage(Player player, String message, String[] hoverMessage, String clickEvent, ClickEvent.Action action) {
        this.player = player;
        this.message = message;
        this.hoverMessage = hoverMessage;
        this.clickEvent = clickEvent;
        this.action = action;
    }

    private void sendMessage() {
        if (player != null) {
            // The message text passes through StringUtil.translate before being wrapped in a
            // TextComponent.
            TextComponent tc = new TextComponent(StringUtil.translate(this.message));

            // An empty hover array is treated like none, so no hover event is attached.
            if (hoverMessage != null && hoverMessage.length != 0) {
                // Lines are joined with newlines before a single translate call, so {"A", "B"}
                // becomes A, a newline, then B.
                StringBuilder stringBuilder = new StringBuilder(hoverMessage[0]);
                for (int i = 1; i < hoverMessage.length; i++) {
                    stringBuilder.append("\n").append(hoverMessage[i]);
                }

                tc.setHoverEvent(
                        new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringUtil.translate(stringBuilder.toString())).create())
                );
            }

            // The click event is attached only when a click value was given, using whatever action
            // was set.
            if (clickEvent != null) {
                tc.setClickEvent(new ClickEvent(action, clickEvent));
            }

            player.spigot().sendMessage(tc);
        } else {
            // Console output sends only the text, dropping hover and click, with every ● replaced
            // by a hyphen before translation.
            Bukkit.getServer().getConsoleSender().sendMessage(StringUtil.translate(this.message.replaceAll("●", "-")));
        }
    }

    public static class JsonBuilder {

        private final Player player;
        private final String message;
        private String[] hoverMessage;
        private String clickEvent;
        private ClickEvent.Action action;

        /**
         * A null player sends the message to the console instead.
         */
        public JsonBuilder(Player player, String message) {
            this.player = player;
            this.message = message;
        }

        /**
         * Each argument becomes one line of the hover tooltip.
         */
        public JsonBuilder hoverMessage(String... hoverMessage) {
            this.hoverMessage = hoverMessage;
            return this;
        }

        public JsonBuilder clickEvent(String clickEvent) {
            this.clickEvent = clickEvent;
            return this;
        }

        public JsonBuilder action(ClickEvent.Action action) {
            this.action = action;
            return this;
        }

        public void sendMessage() {
            new JsonMessage(player, message, hoverMessage, clickEvent, action).sendMessage();
        }
    }
}
