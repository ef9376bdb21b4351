/*
 * Runs the admin command: the constructor registers the help, reset, info and reload sub-commands,
 * and onCommand answers when no registered sub-command applies.
 */
package com.live.bemmamin.pocketgames.commands.admincmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.commands.AbstractCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;

import org.bukkit.entity.Player;

/**
 * /pocketgamesadmin (alias /pga).
 */
public class AdminCommand extends AbstractCommand {

    public AdminCommand(Main main) {
        super("pocketgamesadmin");
        addSubCommands(new HelpSub(), new ResetSub(main), new InfoSub(main), new ReloadSub(main));
    }

    // No or an unknown sub-command: the admin help page, for admins only.
    @Override
    protected void onCommand(Player player, String label, String[] args) {
        // A null player is the console, which always gets the help page; a player needs the admin
        // permission or operator status.
        if (player != null && !player.hasPermission("pocketgames.admin") && !player.isOp())
            MessagesFile.getInstance().getNoPerm().send(player);
        else
            MessagesFile.getInstance().getAdminHelp().send(player);
    }
}
