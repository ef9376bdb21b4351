/*
 * Lists stored jump pads eight per page. Each is a clickable line whose hover shows all of that
 * pad's stored values and whose click runs the teleport sub-command for it. The page number is
 * checked against the page count first. The key set is then copied to a list and sliced for that
 * page, and a next-page hint follows unless the last page is shown.
 */
package com.live.bemmamin.jumppads.commands;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.JsonUtil;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class JPList extends SubCommand {

    private final Main main;
    private static final int ENTRIES_PER_PAGE = 8;

    JPList(Main main) {
        super("list", "jumppads.list", false);
        addAliases("li", "l");

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {

        FileConfiguration config = main.getJumpPadsFile().getConfig();

        Set<String> jumpPads = config.getConfigurationSection("JumpPads").getKeys(false);

        // For 17 pads this is ceil(17 / 8.0) = 3 pages.
        int pages = (int) Math.ceil(jumpPads.size()/((double) ENTRIES_PER_PAGE));
        // An empty list still counts as one page, so page 1/1 is valid and simply shows no
        // entries.
        pages = pages == 0 ? 1 : pages;
        int page = 1;

        if (args.length == 2) {
            try {
                page = Integer.parseInt(args[1]);
                // Out-of-range numbers are routed into the parse-failure handler, so both give the
                // same message.
                if (page > pages || page < 1) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                MessagesFile.getInstance().getInvalidArguments().send(player);
                return;
            }
        }

        StringUtil.msgSend(player,"&9&m&l-----&9 Page: &c" + page + "/" + pages + " &9&m&l--------------");

        // For page 3 of 17 pads, startIndex is 16 and endIndex is capped at 17, so one entry is
        // sent; the slice follows the key set's iteration order.
        int startIndex, endIndex;

        // get the current page
        startIndex = (page - 1) * ENTRIES_PER_PAGE;

        // check if last page
        endIndex = startIndex + ENTRIES_PER_PAGE > jumpPads.size() ? jumpPads.size() : startIndex + ENTRIES_PER_PAGE;

        // Send info to player
        new ArrayList<>(jumpPads).subList(startIndex, endIndex).forEach(pad -> {

            new JsonUtil(player,
                    " &7&l● &e" + pad,
                    "&9&m&l---&e JumpPad Info &9&m&l--------&r\n" +
                            config.getConfigurationSection("JumpPads." + pad)
                                    .getKeys(false).stream().map(section -> {

                                Object value = config.get("JumpPads." + pad + "." + section);

                                // Colour values get "_" after "&" so the hover shows the code
                                // instead of applying it.
                                if (section.equalsIgnoreCase("color")) {
                                    value = ((String) value).replace("&", "&_"); // fix for color message
                                }

                                return "&e  " + section.substring(0, 1).toUpperCase() + section.substring(1).toLowerCase() + ": &a" + value;
                            })
                            .collect(Collectors.joining("\n")) +
                            "\n\n&7Click to teleport",
                    "/jumppads teleport " + pad,
                    ClickEvent.Action.RUN_COMMAND
            );
        });

        // Only pages before the last one get the clickable hint pointing to page + 1.
        if (page != pages) {
            new JsonUtil(player,
                    "&eUse &c/jumppads list " + (page + 1) + "&e to go to the next page.",
                    "&7Click to go to the next page.",
                    "/jumppads list " + (page + 1),
                    ClickEvent.Action.RUN_COMMAND
            );
        }

    }
}
