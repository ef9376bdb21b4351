/*
 * Shows every key stored under the targeted block's jump pad entry, one chat line each, after
 * checking that the block is a registered pad.
 */
package com.live.bemmamin.jumppads.commands;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Info extends SubCommand {

    private final Main main;

    Info(Main main) {
        super("info", "jumppads.info", true);
        addAliases("inf", "in", "i");

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // Extra arguments are not checked here; only the targeted block matters.
        Block block = player.getTargetBlock((Set<Material>) null, 100);
        String locationString = StringUtil.locationToString(block.getLocation());

        if (!main.getJumpPadsFile().getConfig().contains("JumpPads." + locationString)) {
            MessagesFile.getInstance().getNotAJumppad().send(player);
            return;
        }

        StringUtil.msgSend(player, "&aJumpPad info:");

        // one line per stored attribute of the targeted JumpPad
        main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads." + locationString).getKeys(false).forEach(section -> {
            Object value = main.getJumpPadsFile().getConfig().get("JumpPads." + locationString + "." + section);

            // Without the inserted "_", a stored code such as "&a" would recolour the line instead
            // of showing as text.
            if (value instanceof String && section.equalsIgnoreCase("color")) {
                value = ((String) value).replace("&", "&_"); // fix for color message
            }

            // Key names are shown capitalised, for example "power" becomes "Power".
            StringUtil.msgSend(player,"&e  " + section.substring(0 ,1).toUpperCase() + section.substring(1).toLowerCase() + ": &a" + value);
        });
    }
}
