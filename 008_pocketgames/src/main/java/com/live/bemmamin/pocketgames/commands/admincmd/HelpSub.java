/*
 * Admin sub-command "help" (alias "h"), gated by pocketgames.admin, that sends the admin help
 * message from the messages file to the sender.
 */
package com.live.bemmamin.pocketgames.commands.admincmd;

import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;

import org.bukkit.entity.Player;

public class HelpSub extends AbstractSubCommand {
    HelpSub() {
        super("help", "pocketgames.admin", false);
        super.addAliases("h");
    }

    @Override
    public void onCommand(Player p, String[] args) {
        MessagesFile.getInstance().getAdminHelp().send(p);
    }
}
