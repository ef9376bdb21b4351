/*
 * Runs the player command: the constructor registers eight sub-commands, passing Main to those
 * that need it, and onCommand shows the help page when none applies.
 */
package com.live.bemmamin.pocketgames.commands.pocketgamescmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.commands.AbstractCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;

import org.bukkit.entity.Player;

/**
 * /pocketgames (alias /pg).
 */
public class PocketGamesCommand extends AbstractCommand {

    public PocketGamesCommand(Main main) {
        // The sub-commands are registered in the order listed here.
        super("pocketgames");
        addSubCommands(new HelpSub(), new MenuSub(main), new ListSub(), new MultiplayerSub(main), new DuelSub(main),
                new PlayAndHighscoreSub(main), new SpectateSub(main), new CheckSub());
    }

    // No or an unknown sub-command: the help page.
    @Override
    protected void onCommand(Player player, String label, String[] args) {
        MessagesFile.getInstance().getPocketGamesHelp().send(player);
    }
}
