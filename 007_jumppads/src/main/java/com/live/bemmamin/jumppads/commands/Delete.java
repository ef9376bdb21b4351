/*
 * Deletes the jump pad at the block the player is looking at. It matches the block's location
 * string against the keys under "JumpPads" and passes the matching key to the jump pads file. Any
 * extra argument is refused.
 */
package com.live.bemmamin.jumppads.commands;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Delete extends SubCommand {

    private final Main main;

    Delete(Main main) {
        super("delete", "jumppads.delete", true);
        addAliases("del", "d");

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        if (args.length != 1) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return;
        }

        Block block = player.getTargetBlock((Set<Material>) null, 100);
        Location loc = block.getLocation();

        if (main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads.") != null) {
            String compare = StringUtil.locationToString(loc);

            // loops through the JumpPads in the config (not efficient)
            for (String key : main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads").getKeys(false)) {

                // Keys are compared exactly, so the target's location string must match the stored
                // key form; on a match delJumpPad takes over and this method returns.
                if (key.equals(compare)) {
                    main.getJumpPadsFile().delJumpPad(player, key);
                    return;
                }

            }

        }
        // Reached when there is no JumpPads section or no key matched the target.
        MessagesFile.getInstance().getNotAJumppad().send(player);
    }
}
