package com.live.bemmamin.pocketgames.commands.pocketgamescmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.MainGUI;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MenuSub extends AbstractSubCommand {
    private final Main main;

    MenuSub(Main main) {
        super("menu", "pocketgames.commands.menu", false);
        super.addAliases("m", "open", "o");
        this.main = main;
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (p != null) {
            // A blocked world refuses the menu unless the player has the world bypass or is
            // op.
            if (!Variables.getInstance().isWorldBlocked(p.getLocation().getWorld()) || p.hasPermission("pocketgames.bypass.world") || p.isOp()) {
                final Player target = args.length == 2 ? Bukkit.getPlayer(args[1]) : null;

                // Send the menu to another player only if:
                // * The sender has permission pocketgames.sudo and has one argument that is the name of the player who will receive the menu
                // * The sender is op and has one argument that is the name of the player who will receive the menu
                // Otherwise the sender receives the menu

                if (args.length == 2 && target != null && !target.isSleeping()) {
                    if (p.hasPermission("pocketgames.sudo") || p.isOp()) {
                        final MainGUI mainGUI = new MainGUI(main, target);
                        mainGUI.menu();
                    } else {
                        MessagesFile.getInstance().getNoPerm().send(p);
                    }
                } else if (!p.isSleeping()) {
                    final MainGUI mainGUI = new MainGUI(main, p);
                    mainGUI.menu();
                }
            } else {
                MessagesFile.getInstance().getDisabledWorld().send(p);
            }
        } else {
            if (args.length > 1) {
                final Player player = Bukkit.getPlayer(args[1]);

                // The console must name exactly one online, awake player to open the menu for.
                if (args.length == 2 && player != null && !player.isSleeping()) {
                    final MainGUI mainGUI = new MainGUI(main, player);
                    mainGUI.menu();
                } else {
                    MessagesFile.getInstance().getPlayerOnly().send();
                }
            } else {
                MessagesFile.getInstance().getInvalidArgs().send(null);
            }
        }
    }

    @Override
    public List<String> onTabComplete(Player p, String[] args) {
        if (args.length == 1 && getPermissionChecker().apply(p, "pocketgames.sudo")) {
            // Returning null lets the server fall back to online player names.
            return null; // Player names
        }
        return Collections.emptyList();
    }
}
