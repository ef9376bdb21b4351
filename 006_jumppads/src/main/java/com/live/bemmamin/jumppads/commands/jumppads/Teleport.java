/*
 * Teleports the player onto a stored jump pad, given by its key "world, x, y, z" as the list's
 * click runs it; the key's words are joined again before the lookup.
 */
package com.live.bemmamin.jumppads.commands.jumppads;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.commands.AbstractSubCommand;
import com.live.bemmamin.jumppads.files.MessagesFile;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Teleport extends AbstractSubCommand {

    private final Main main;

    Teleport(Main main) {
        super("teleport", "jumppads.teleport", true);

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        if (args.length < 2) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return;
        }

        String key = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        String plate = main.getJumpPadsFile().getConfig().getString("JumpPads." + key + ".plate");
        String[] split = key.split(",");
        World world = split.length == 4 ? Bukkit.getWorld(split[0]) : null;
        if (plate == null || world == null) {
            MessagesFile.getInstance().getNotAJumppad().send(player);
            return;
        }

        // A plate is stood in, a slime block is stood on.
        player.teleport(new Location(world, Integer.parseInt(split[1].trim()) + 0.5,
                Integer.parseInt(split[2].trim()) + (plate.equals("SLIME_BLOCK") ? 1 : 0),
                Integer.parseInt(split[3].trim()) + 0.5, player.getLocation().getYaw(), player.getLocation().getPitch()));
    }
}
