/*
 * Removes the jump pad at the block the player is looking at. It matches the block's location key
 * against the stored pad keys and hands a match to the jump pads file.
 */
package com.live.bemmamin.jumppads.commands.jumppads;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.commands.AbstractSubCommand;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Delete extends AbstractSubCommand {

    private final Main main;

    Delete(Main main) {
        // Player-only, since the pad is found from the player's line of sight.
        super("delete", "jumppads.delete", true);

        addAliases("del", "d");

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // Only the sub-command word is allowed; any extra argument is rejected.
        if(args.length != 1) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return;
        }

        // We begin by searching for the argument targetBlock
        Block targetBlock = player.getTargetBlock((Set) null, 100);
        // and get the location of the targetBlock
        Location targetLocation = targetBlock.getLocation();

        // Check if we have any jumpPads
        if (main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads.") != null) {
            // If we have then convert the location of the targetBlock to a string
            String locationString = StringUtil.locationToString(targetLocation);

            // And loop true our jumpPads
            for (String jumpPadLocation : main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads").getKeys(false)) {
                // and if the location of the jumpPad == the locationString then the targetBlock is a jumpPad
                if (jumpPadLocation.equals(locationString)) {
                    // if this is a jumpPad then we call the delJumpPad method in JumpPadsFile class
                    main.getJumpPadsFile().delJumpPad(player, jumpPadLocation);
                    // Returning here after a deletion skips the not-a-jump-pad message below.
                    return;
                }
            }
        }

        // if the method above did not fire we are not looking at a jumpPad
        MessagesFile.getInstance().getNotAJumppad().send(player);
    }
}
