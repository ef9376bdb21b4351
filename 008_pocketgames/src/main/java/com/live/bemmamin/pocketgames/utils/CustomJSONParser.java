/*
 * Walks the message with EVENT, adding the text between matches as legacy-colored components and
 * each match as one event component. The colors in force before a bracket are carried into the
 * text after it. Text that does not fit the bracket syntax stays plain.
 */
package com.live.bemmamin.pocketgames.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;
import org.bukkit.ChatColor;

/**
 * Turns a message with ["Message","/Command","Hover","Suggest"] parts (see the header of
 * messages.yml) into a chat component: the text outside the brackets stays plain, each bracket
 * becomes its message with the click and hover events it names.
 */
public class CustomJSONParser {
    /**
     * Needs one or more quoted parts joined by commas without spaces, and no quotes inside a part.
     * For example, ["Hi","/pg"] matches, but ["Hi", "/pg"] stays literal text because of the
     * space.
     */
    private static final Pattern EVENT = Pattern.compile("\\[(\"[^\"]*\"(?:,\"[^\"]*\")*)]");
    private static final Pattern PART = Pattern.compile("\"([^\"]*)\"");

    private final String message;

    public CustomJSONParser(String message) {
        this.message = message;
    }

    public BaseComponent parseMessage() {
        TextComponent component = new TextComponent("");
        Matcher matcher = EVENT.matcher(message);
        int last = 0;
        // Holds the last color codes of the text before a bracket. "&aHi ["x"] there" sends "
        // there" in green, not in the default color.
        String colors = "";

        while (matcher.find()) {
            String before = StringUtil.translate(colors + message.substring(last, matcher.start()));
            addText(component, before);
            colors = ChatColor.getLastColors(before);

            List<String> parts = new ArrayList<>();
            Matcher partMatcher = PART.matcher(matcher.group(1));
            while (partMatcher.find()) parts.add(partMatcher.group(1));

            // The first part always exists, because EVENT cannot match without one quoted string.
            TextComponent event = new TextComponent(TextComponent.fromLegacyText(StringUtil.translate(parts.get(0))));
            String command = null, hover = null;
            boolean suggest = false;
            // "Suggest" in any case sets suggest, and only the first part starting with "/"
            // becomes the command. Every other part overwrites hover, so ["Go","/a","/b","tip"]
            // gives command /a and hover "tip".
            for (String part : parts.subList(1, parts.size())) {
                if (part.equalsIgnoreCase("Suggest")) suggest = true;
                else if (part.startsWith("/") && command == null) command = part;
                else hover = part;
            }
            if (command != null)
                event.setClickEvent(new ClickEvent(suggest ? ClickEvent.Action.SUGGEST_COMMAND : ClickEvent.Action.RUN_COMMAND, command));
            if (hover != null)
                event.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(StringUtil.translate(hover)))));
            component.addExtra(event);
            last = matcher.end();
        }
        // The tail after the last bracket, or the whole message when nothing matched.
        addText(component, StringUtil.translate(colors + message.substring(last)));
        return component;
    }

    private void addText(TextComponent component, String text) {
        // Skips empty chunks, such as the text between two adjacent brackets.
        if (text.isEmpty()) return;
        for (BaseComponent part : TextComponent.fromLegacyText(text)) component.addExtra(part);
    }
}
