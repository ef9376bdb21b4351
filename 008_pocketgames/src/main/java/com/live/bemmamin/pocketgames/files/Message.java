/*
 * Holds one or more message lines, loaded from a String or a collection of Strings, and sends each
 * line through StringUtil.msgSend. replaceAll returns a new Message with placeholders filled in
 * and leaves the original unchanged.
 */
package com.live.bemmamin.pocketgames.files;

import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class Message {

    private final List<String> messages = new ArrayList<>();

    public Message(Object value) {
        if (value instanceof Collection<?>) {
            messages.addAll((Collection<String>) value);
        } else if (value instanceof String) {
            messages.add((String) value);
        } else throw new IllegalArgumentException("A message can only be created from a String or collection of Strings!");
    }

    /**
     * String.replaceAll is used, so regex is a regular expression and any $ or \ in the
     * replacement is treated specially.
     */
    public Message replaceAll(String regex, Object replacement) {
        return new Message(new ArrayList<>(messages).stream()
                .map(message -> message.replaceAll(regex, String.valueOf(replacement))).collect(Collectors.toList()));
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
