/*
 * Sub-command "multiplayer" that opens the multiplayer menu for the sender. It opens it for a
 * named player instead when run from the console or by a player with pocketgames.sudo. The
 * target's world is checked against the blocked list, with the world bypass permission or op
 * lifting the block, and sleeping targets are skipped silently. MainGUI.menu() runs for the target
 * before MultiplayerMenu.open().
 */
package com.live.bemmamin.pocketgames.commands.pocketgamescmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.MainGUI;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.multiplayer.MultiplayerMenu;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MultiplayerSub extends AbstractSubCommand {
    private final Main main;

    MultiplayerSub(Main main) {
        super("multiplayer", "pocketgames.commands.multiplayer", false);
        addAliases("mplayer", "multip", "multi", "mp");
        this.main = main;
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (args.length == 1 || args.length == 2) {
            // A null sender must name a target, since it has no player of its own.
            if (p == null && args.length != 2) {
                MessagesFile.getInstance().getPlayerOnly().send();
                return;
            }

            Player target = p;

            if (args.length == 2) {
                // Only a player sender needs pocketgames.sudo; a null sender skips the check.
                // checkPermission returning false ends the command.
                if (p != null && !checkPermission(p, "pocketgames.sudo")) {
                    return;
                } else {
                    target = Bukkit.getPlayer(args[1]);

                    if (target == null) {
                        MessagesFile.getInstance().getPlayerNotOnline().send(p);
                        return;
                    }
                }
            }

            // The blocked-world rule uses the target's permissions, not the sender's.
            boolean send = !Variables.getInstance().isWorldBlocked(target.getLocation().getWorld()) || target.hasPermission("pocketgames.bypass.world") || target.isOp();

            if (send) {
                if (target.isSleeping()) {
                    return;
                }
                MainGUI mainGUI = new MainGUI(main, target);
                mainGUI.menu();

                new MultiplayerMenu(main, target).open();
            } else {
                MessagesFile.getInstance().getDisabledWorld().send(p);
            }
        } else {
            MessagesFile.getInstance().getInvalidArgs().send(p);
        }
    }

    @Override
    public List<String> onTabComplete(Player p, String[] args) {
        if (args.length == 1 && getPermissionChecker().apply(p, "pocketgames.sudo")) {
            return null; // Player names
        }
        return Collections.emptyList();

    }
}
