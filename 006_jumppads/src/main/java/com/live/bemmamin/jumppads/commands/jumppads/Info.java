/*
 * Shows the stored settings of the jump pad the player is looking at, as a header line followed by
 * one chat line per setting. The targeted block's location is turned into a key and looked up
 * under JumpPads in the jump pads file. If no entry exists, the player gets the not-a-jumppad
 * message instead.
 */
package com.live.bemmamin.jumppads.commands.jumppads;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.commands.AbstractSubCommand;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Info extends AbstractSubCommand {

    private final Main main;

    Info(Main main) {
        super("info", "jumppads.info", true);

        super.addAliases(
                "inf",
                "in",
                "i"
        );

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // A null set makes only air see-through, and the search stops at 100 blocks.
        Block block = player.getTargetBlock((Set<Material>) null, 100);
        String locationString = StringUtil.locationToString(block.getLocation());

        if (!main.getJumpPadsFile().getConfig().contains("JumpPads." + locationString)) {
            MessagesFile.getInstance().getNotAJumppad().send(player);
            return;
        }

        StringUtil.msgSend(player, "&aJumpPad info:");
        main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads." + locationString).getKeys(false).forEach(section -> {
            Object value = main.getJumpPadsFile().getConfig().get("JumpPads." + locationString + "." + section);

            if (value instanceof String && section.equalsIgnoreCase("color")) {
                value = ((String) value).replace("&", "&_"); // Show the color code instead of applying it
            } else if (section.equalsIgnoreCase("owners")) {
                // Owners are stored as a list, so each entry gets its own indented line after a
                // leading line break.
                value = "\n" + main.getJumpPadsFile().getConfig().getStringList("JumpPads." + locationString + "." + section)
                        .stream()
                        .map(s -> "&7  - &a" + s)
                        .collect(Collectors.joining("\n"));
            }

            // Keys are shown with only the first letter upper-cased, so "power" is listed as
            // "Power".
            StringUtil.msgSend(player, "&e  " + section.substring(0, 1).toUpperCase() + section.substring(1).toLowerCase() + ": &a" + value);
        });
    }
}
