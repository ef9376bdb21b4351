/*
 * Player sub-command "help", gated by pocketgames.commands.help, that sends the configured
 * PocketGames help message to the sender; it ignores arguments and adds no aliases.
 */
package com.live.bemmamin.pocketgames.commands.pocketgamescmd;

import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;

import org.bukkit.entity.Player;

public class HelpSub extends AbstractSubCommand {
    HelpSub() {
        super("help", "pocketgames.commands.help", false);
    }

    @Override
    public void onCommand(Player p, String[] args) {
        MessagesFile.getInstance().getPocketGamesHelp().send(p);
    }
}
