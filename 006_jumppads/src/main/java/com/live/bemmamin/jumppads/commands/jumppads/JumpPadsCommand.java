/*
 * Registers the jumppads subcommands under one base command and handles the bare command by
 * running the help subcommand.
 */
package com.live.bemmamin.jumppads.commands.jumppads;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.commands.AbstractCommand;
import com.live.bemmamin.jumppads.files.MessagesFile;

import org.bukkit.entity.Player;

public class JumpPadsCommand extends AbstractCommand {

    public JumpPadsCommand(Main main) {
        super("jumppads");

        super.addSubCommands(
                new Help(),
                new Create(main),
                new Delete(main),
                new Info(main),
                new Reload(main),
                new AttributeSet(main),
                new JPList(main),
                new Teleport(main)
        );
    }

    @Override
    protected void onCommand(Player player, String label, String[] args) {
        // A null player skips the permission check. Others need jumppads.help, or else they get
        // the invalid-permission message.
        if (player == null || player.hasPermission("jumppads.help")) {
            // Help is found by name among the registered subcommands, so nothing runs if it is not
            // registered.
            getSubCommands().stream().filter(subCommand -> subCommand.getName().equalsIgnoreCase("help")).findFirst().ifPresent(subCommand -> subCommand.onCommand(player, args));
            return;
        }
        MessagesFile.getInstance().getInvalidPermission().send(player);
    }
}
