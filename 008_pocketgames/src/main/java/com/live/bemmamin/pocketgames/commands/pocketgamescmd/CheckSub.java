/*
 * Looks up a named online player and reports one of three states, checked in order: playing a
 * game, having a plugin menu open, or neither.
 */
package com.live.bemmamin.pocketgames.commands.pocketgamescmd;

import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Tells whether a player is playing a game, looking at the menus, or neither.
 */
public class CheckSub extends AbstractSubCommand {

    CheckSub() {
        super("check", "pocketgames.commands.check", false);
    }

    @Override
    public void onCommand(Player p, String[] args) {
        // Exactly two arguments: the sub-command word and the player name, read from args[1].
        if (args.length != 2) {
            MessagesFile.getInstance().getInvalidArgs().send(p);
            return;
        }

        // Only players currently online are found; anyone else gets the not-online message.
        Player target = Bukkit.getPlayer(args[1]);

        if (target == null) {
            MessagesFile.getInstance().getPlayerNotOnline().send(p);
            return;
        }

        PlayerData targetData = PlayerData.getPlayerData(target);

        // Playing is tested first, so a player in a game is never reported as being in the menu;
        // the menu test compares the target's open inventory view with the plugin's GUI list.
        if (targetData.isPlaying())
            MessagesFile.getInstance().getCheckCommandPlaying().replaceAll("%player%", target.getName()).replaceAll("%game%", targetData.getCurrentGameString()).send(p);
        else if (Variables.getInstance().guiListContainsView(target.getOpenInventory()))
            MessagesFile.getInstance().getCheckCommandMenu().replaceAll("%player%", target.getName()).send(p);
        else
            MessagesFile.getInstance().getCheckCommandNotPlaying().replaceAll("%player%", target.getName()).send(p);
    }

    @Override
    public List<String> onTabComplete(Player p, String[] args) {
        // Null is returned for the first argument, the same value SpectateSub marks as player
        // names; later arguments get no suggestions.
        return args.length == 1 ? null : Collections.emptyList();
    }
}
