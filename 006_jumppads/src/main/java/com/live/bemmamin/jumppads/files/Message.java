/*
 * One configurable message of messages.yml, a single line or a list of lines, sent through
 * StringUtil.msgSend so %prefix% and colour codes apply and an empty line stays silent.
 */
package com.live.bemmamin.jumppads.files;

import com.live.bemmamin.jumppads.utils.StringUtil;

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
     * Returns a new Message with every match of the regex replaced; this one stays unchanged.
     */
    public Message replaceAll(String regex, Object replacement) {
        return new Message(messages.stream()
                .map(message -> message.replaceAll(regex, String.valueOf(replacement))).collect(Collectors.toList()));
    }

    public void send() {
        send(null);
    }

    /**
     * A null player sends the message to the console.
     */
    public void send(Player player) {
        messages.forEach(message -> StringUtil.msgSend(player, message));
    }

    @Override
    public String toString() {
        return String.join("\n", messages);
    }
}
