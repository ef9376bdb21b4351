/*
 * Registers the block the player is looking at as a jump pad with a power and an optional angle.
 * It first checks both values and that the block is a kind that can be a pad; the jump pads file
 * does the storing.
 */
package com.live.bemmamin.jumppads.commands.jumppads;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.commands.AbstractSubCommand;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.JumppadsUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Create extends AbstractSubCommand {

    private final Main main;

    Create(Main main) {
        super("create", "jumppads.create", true);

        addAliases("c");

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // args[0] is the sub-command word, so two entries give the power only and three add the
        // angle.
        if(args.length != 2 && args.length != 3) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return;
        }

        // The angle defaults to 45 when left out, e.g. "create 12" gives power 12 and angle 45.
        double power, angle = 45;

        try {
            power = Double.parseDouble(args[1]);
        } catch (NumberFormatException e) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return;
        }

        // The same cap as the set command: maxPower defaults to 50 unless configured, and the
        // bypass permission lifts it.
        if(power > main.getConfig().getDouble("maxPower", 50) && !player.hasPermission("jumppads.maxpower.bypass")) {
            MessagesFile.getInstance().getInvalidPower().replaceAll("%maxPower%", main.getConfig().getDouble("maxPower", 50)).send(player);
            return;
        }

        if(args.length == 3) {
            try {
                angle = Double.parseDouble(args[2]);
            } catch (NumberFormatException e) {
                MessagesFile.getInstance().getInvalidArguments().send(player);
                return;
            }

            // The range of 1 to 90 is inclusive.
            if(angle < 1 || angle > 90) {
                MessagesFile.getInstance().getInvalidArguments().send(player);
                return;
            }
        }

        // We searched for the targetBlock of the runner
        Block targetBlock = player.getTargetBlock((Set) null, 100);

        // and check if this is a jumpPad block
        if(!JumppadsUtil.isJumppad(targetBlock)) {
            MessagesFile.getInstance().getInvalidTarget().send(player);
            return;
        }

        main.getJumpPadsFile().newJumpPad(player, JumppadsUtil.blockToMaterialString(targetBlock), targetBlock.getLocation(), power, angle);
    }

    @Override
    protected List<String> onTabComplete(Player player, String[] args) {
        // Suggests a power of 10 first, then an angle of 45, matching the defaults used by set.
        return args.length == 1 ? Collections.singletonList("10") : args.length == 2 ? Collections.singletonList("45") : Collections.emptyList();
    }
}
