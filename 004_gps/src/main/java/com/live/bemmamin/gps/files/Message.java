package com.live.bemmamin.gps.files;

import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class Message {

    private final List<String> messages = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public Message(Object value) {
        if (value instanceof Collection<?>) {
            messages.addAll((Collection<String>) value);
        } else if (value instanceof String) {
            messages.add((String) value);
        } else throw new IllegalArgumentException("A message can only be created from a String or collection of Strings!");
    }

    /**
     * Replaces literally, and returns a new Message, leaving this one unchanged.
     */
    public Message replace(String target, Object replacement) {
        return new Message(messages.stream()
                .map(message -> message.replace(target, String.valueOf(replacement))).collect(Collectors.toList()));
    }

    public void send() {
        send(null);
    }

    public void send(Player player) {
        messages.forEach(message -> StringUtil.msgSend(player, message));
    }

    @Override
    public String toString() {
        return String.join("\n", messages);
    }
}
