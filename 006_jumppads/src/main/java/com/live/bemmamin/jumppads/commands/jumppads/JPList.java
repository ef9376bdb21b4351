/*
 * Lists all jump pads in pages of eight chat lines. Each line is a clickable entry whose hover
 * text shows the pad's stored settings and whose click runs the teleport subcommand for that
 * location key. The page count comes from the number of keys under JumpPads, and an optional page
 * argument picks the page. A clickable hint to the next page is added unless the last page is
 * shown. Tab completion offers the same page numbers.
 */
package com.live.bemmamin.jumppads.commands.jumppads;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.commands.AbstractSubCommand;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.JsonUtil;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

public class JPList extends AbstractSubCommand {

    /**
     * Page size shared by the listing and by tab completion, so both agree on the page count.
     */
    private static final int ENTRIES_PER_PAGE = 8;

    private final Main main;

    JPList(Main main) {
        super("list", "jumppads.list", false);

        super.addAliases(
                "li",
                "l"
        );

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        Set<String> jumpPads = main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads").getKeys(false);
        // Ceiling division done in doubles: 17 pads give ceil(2.125) = 3 pages. An empty list
        // gives 0, which the next line raises to 1 so that page 1 is always valid.
        int pages = (int) Math.ceil(jumpPads.size() / (double) ENTRIES_PER_PAGE);
        pages = pages == 0 ? 1 : pages;

        int page = 1;
        if (args.length == 2) {
            try {
                page = Integer.parseInt(args[1]);
                if (page > pages || page < 1) {
                    // Out-of-range pages reuse the parse-failure path, so both give the same
                    // invalid-arguments message.
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                MessagesFile.getInstance().getInvalidArguments().send(player);
                return;
            }
        }

        StringUtil.msgSend(player, "&9&m&l-----&9 Page: &c" + page + "/" + pages + " &9&m&l--------------");

        // For page 3 of 17 pads, startIndex is 16 and endIndex is min(24, 17) = 17, so the last
        // page holds one entry and subList never runs past the end.
        int startIndex = (page - 1) * ENTRIES_PER_PAGE;
        int endIndex = Math.min(startIndex + ENTRIES_PER_PAGE, jumpPads.size());

        // The key set is copied into a list so it can be sliced. Pages stay consistent between
        // calls only as long as the key set keeps the same iteration order.
        new ArrayList<>(jumpPads).subList(startIndex, endIndex).forEach(location -> {

            new JsonUtil(player, " &7&l\u25CF &e" + location, "&9&m&l---&e JumpPad Info &9&m&l--------&r\n"
                    + main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads." + location).getKeys(false)
                            .stream().map(s -> {
                                Object value = main.getJumpPadsFile().getConfig()
                                        .get("JumpPads." + location + "." + s);

                                if (s.equalsIgnoreCase("color")) {
                                    value = ((String) value).replace("&", "&_"); // Show the color code instead of applying it
                                } else if (s.equalsIgnoreCase("owners")) {
                                    value = "\n" + main.getJumpPadsFile().getConfig()
                                            .getStringList("JumpPads." + location + "." + s)
                                            .stream()
                                            .map(owner -> "&7  - &a" + owner)
                                            .collect(Collectors.joining("\n"));
                                }

                                return "&e  " + s.substring(0, 1).toUpperCase()
                                        + s.substring(1).toLowerCase() + ": &a" + value;
                            }).collect(Collectors.joining("\n"))
                    + "\n\n&7Click to teleport", "/jumppads teleport " + location, ClickEvent.Action.RUN_COMMAND);
        });

        if (page != pages) {
            new JsonUtil(player, "&eUse &c/jumppads list " + (page + 1) + "&e to go to the next page.",
                    "&7Click to go to the next page.", "/jumppads list " + (page + 1), ClickEvent.Action.RUN_COMMAND);
        }
    }

    @Override
    public List<String> onTabComplete(Player player, String[] args) {
        if (args.length == 1) {
            long entries = main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads").getKeys(false).size();
            int pageAmount = (int) Math.ceil(entries / (double) ENTRIES_PER_PAGE);
            // The upper bound is exclusive, so 17 pads give range(1, 4), which yields "1", "2" and
            // "3". With no pads it still offers "1", matching the one-page minimum in onCommand.
            return IntStream.range(1, pageAmount == 0 ? 2 : pageAmount + 1).mapToObj(String::valueOf).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
