/*
 * Creates a jump pad at the block the player is looking at, from a power and an optional angle.
 * Checks run in order: power, power limit, angle, then the target block. The first failure sends a
 * message and stops. Only when all pass is the pad handed to the jump pads file, with the block's
 * material string.
 */
package com.live.bemmamin.jumppads.commands;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.JumppadsUtil;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Create extends SubCommand {

    private final Main main;

    Create(Main main) {
        super("create", "jumppads.create", true);
        addAliases("c");

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // args[0] is the sub-command word, so this accepts "create <power>" or "create <power>
        // <angle>".
        if (args.length != 2 && args.length != 3) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return;
        }

        double power;
        // Used when no angle argument is given.
        double angle = 45.0;

        try {
            power = Double.parseDouble(args[1]);
        } catch (NumberFormatException e) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return;
        }

        // With the default limit of 50, a power of 60 is refused unless the player has the bypass
        // permission; the limit is read again to fill the message.
        if (power > main.getConfig().getDouble("maxPower", 50) && !player.hasPermission("jumppads.maxpower.bypass")) {
            MessagesFile.getInstance().getInvalidPower()
                    .replaceAll("%maxPower%", main.getConfig().getDouble("maxPower", 50))
                    .send(player);
            return;
        }

        if (args.length == 3) {
            try {
                angle = Double.parseDouble(args[2]);
            } catch (NumberFormatException e) {
                MessagesFile.getInstance().getInvalidArguments().send(player);
                return;
            }
        }

        Block block = player.getTargetBlock((Set<Material>) null, 100);

        if (!JumppadsUtil.isJumppad(block)) {
            MessagesFile.getInstance().getInvalidTarget().send(player);
            return;
        }

        main.getJumpPadsFile().newJumpPad(player, JumppadsUtil.blockToMaterialString(block), block.getLocation(), power, angle);
    }
}
