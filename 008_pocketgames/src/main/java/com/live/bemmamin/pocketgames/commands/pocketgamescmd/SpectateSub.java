/*
 * Validates the arguments, picks the target (the sender, or a named online player for sudo holders
 * and the console), checks the target's world and sleep state, then opens the main GUI followed by
 * the spectator menu.
 */
package com.live.bemmamin.pocketgames.commands.pocketgamescmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.MainGUI;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.spectator.SpectatorMenu;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Opens the spectator menu for the sender, or, with the sudo permission or from the console, for a
 * named player.
 */
public class SpectateSub extends AbstractSubCommand {
    private final Main main;

    SpectateSub(Main main) {
        super("spectate", "pocketgames.commands.spectate", false);
        this.main = main;
    }

    @Override
    public void onCommand(Player p, String[] args) {
        // "spectate" alone acts on the sender; "spectate <name>" acts on another player.
        if (args.length != 1 && args.length != 2) {
            MessagesFile.getInstance().getInvalidArgs().send(p);
            return;
        }
        // The console has no player of its own, so it must name a target.
        if (p == null && args.length != 2) {
            MessagesFile.getInstance().getPlayerOnly().send();
            return;
        }

        Player target = p;

        if (args.length == 2) {
            // Only players need the sudo permission; the console skips this check.
            if (p != null && !checkPermission(p, "pocketgames.sudo")) return;
            target = Bukkit.getPlayer(args[1]);

            if (target == null) {
                MessagesFile.getInstance().getPlayerNotOnline().send(p);
                return;
            }
        }

        // The world rule applies to the target, not the sender, and the target escapes it with the
        // bypass permission or operator status.
        if (Variables.getInstance().isWorldBlocked(target.getLocation().getWorld()) && !target.hasPermission("pocketgames.bypass.world") && !target.isOp()) {
            MessagesFile.getInstance().getDisabledWorld().send(p);
            return;
        }
        // A sleeping target is left alone without any message.
        if (target.isSleeping()) return;

        // The main menu is built first, the page is reset to 1, and then the spectator menu opens
        // on top, so it always starts on its first page.
        new MainGUI(main, target).menu();
        PlayerData.getPlayerData(target).setPage(1);
        new SpectatorMenu(main, target).open();
    }

    @Override
    public List<String> onTabComplete(Player p, String[] args) {
        // Player names are suggested only to senders passing the sudo check.
        if (args.length == 1 && getPermissionChecker().apply(p, "pocketgames.sudo")) {
            return null; // Player names
        }
        return Collections.emptyList();
    }
}
