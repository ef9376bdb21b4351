/*
 * Routes the main command to a sub-command chosen by the first argument, checking permission and
 * whether a player is required before running it. A missing or unmatched first word falls through
 * to the help sub-command, subject to the help permission. The sender is kept in the player field,
 * null for the console, and checkPermission reads it, so it must be set at the start of each call.
 */
package com.live.bemmamin.jumppads.commands;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.files.MessagesFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class JumpPadsCmd implements CommandExecutor {

    private final List<SubCommand> subCommands = new ArrayList<>();

    private final String commandName;
    private Player player;

    public JumpPadsCmd(Main main, String commandName) {
            this.commandName = commandName;

            subCommands.addAll(Arrays.asList(
                    new Help(),
                    new Create(main),
                    new Delete(main),
                    new Info(main),
                    new Reload(main),
                    new AttributeSet(main),
                    new JPList(main),
                    new Teleport(main)
            ));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        player = sender instanceof Player ? (Player) sender : null;

        if (args.length != 0) {
            for(SubCommand subCommand : subCommands) {
                // Aliases and names both ignore case. When names or aliases overlap, list order
                // decides which sub-command wins.
                if (subCommand.getAliases().contains(args[0].toLowerCase()) || subCommand.getName().equalsIgnoreCase(args[0])) {

                    // checkPermission sends the no-permission message itself before returning
                    // false, so nothing more is sent here.
                    if (!checkPermission(subCommand.getPermission())) return true;

                    if (subCommand.isPlayerOnly() && player == null) {
                        MessagesFile.getInstance().getPlayerOnly().send();
                        return true;
                    }

                    subCommand.onCommand(player, args);
                    return true;
                }
            }
        }

        // check help perms
        if (player != null && !player.hasPermission("jumppads.help")) {
            MessagesFile.getInstance().getInvalidPermission().send(player);
            return true;
        }

        // Help is found by its name, and the full args array is passed on unchanged.
        subCommands.stream().filter(sc -> sc.getName().equalsIgnoreCase("help")).findFirst().ifPresent(sc -> {
            sc.onCommand(player, args);
        });
        // Returning true on every path means Bukkit never prints the command's usage text.
        return true;
    }

    /**
     * Operators pass any permission, and an empty permission string lets every sender through.
     */
    private boolean checkPermission(String permission) {

        // Always have console access
        if (player == null || permission.isEmpty()) return true;

        // if player is op or has permission, return true
        if (player.hasPermission(permission) || player.isOp()) return true;

        // Otherwise, lacking perms
        MessagesFile.getInstance().getInvalidPermission().send(player);
        return false;
    }

    public String getCommandName() {
        return this.commandName;
    }

}
