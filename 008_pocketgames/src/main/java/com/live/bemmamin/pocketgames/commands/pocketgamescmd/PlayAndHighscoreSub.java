/*
 * Handles the play and highscore subcommand (aliases p and h). It splits the arguments into a game
 * name and an optional online target player. It then opens the main menu, starts a game or shows a
 * highscore GUI. Each branch first checks permissions and whether the affected player's world is
 * blocked, where bypass permission or op overrides the block, and returns early for a sleeping
 * player. Game actions also need Game.maxPlayers() to return true. onTabComplete offers the
 * permitted single-player game names for the first argument.
 */
package com.live.bemmamin.pocketgames.commands.pocketgamescmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.MainGUI;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.games.Game;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayAndHighscoreSub extends AbstractSubCommand {

    private final Main main;

    /**
     * Registers under the name play and adds highscore both as an alias and as an extra
     * tab-complete option, so one class serves both actions; args[0] tells them apart later.
     */
    PlayAndHighscoreSub(final Main main) {
        super("play", "", false);
        super.getExtraTabCompleteOptions().add("highscore");
        super.addAliases("highscore", "p", "h");
        this.main = main;
    }

    @Override
    public void onCommand(final Player player, final String[] args) {
        // Game-name parts are appended without spaces and args[0], the subcommand word, is
        // skipped. For example, play tic tac Steve with Steve online gives the game "tictac" and
        // the target Steve.
        Player playing = null;
        final StringBuilder game = new StringBuilder();
        // The last argument may name an online target player; the rest forms the game name
        for (int i = 1; i < args.length; i++)
            if (i == args.length - 1 && Bukkit.getPlayer(args[args.length - 1]) != null)
                playing = Bukkit.getPlayer(args[args.length - 1]);
            else game.append(args[i]);

        // No game name but a target: the sender needs pocketgames.sudo to open the menu for
        // someone else.
        if (game.length() == 0 && playing != null) {
            if (!checkPermission(player, "pocketgames.sudo")) return;

            // When the target's world is blocked and the target has neither the
            // bypass permission nor op, the sender gets the disabled-world message and nothing
            // opens.
            if (Variables.getInstance().isWorldBlocked(playing.getLocation().getWorld()) && !playing.hasPermission("pocketgames.bypass.world") && !playing.isOp()) {
                MessagesFile.getInstance().getDisabledWorld().send(player);
                return;
            }

            if (!playing.isSleeping()) new MainGUI(this.main, playing).menu();
        } else if (game.length() == 0) {
            if (player == null) MessagesFile.getInstance().getPlayerOnly().send();
            else if (checkPermission(player, "pocketgames.commands.menu")) {
                if (Variables.getInstance().isWorldBlocked(player.getLocation().getWorld()) && !player.hasPermission("pocketgames.bypass.world") && !player.isOp()) {
                    MessagesFile.getInstance().getDisabledWorld().send(player);
                    return;
                }

                if (!player.isSleeping()) new MainGUI(this.main, player).menu();
            }
        } else {
            // A game name was given: one Game instance serves either play or highscore, chosen by
            // args[0] in lower case.
            final Game gameObj = new Game(this.main);
            if (playing != null) {
                // A null sender skips the sudo check, so a non-player sender can act on any online
                // target.
                if (player != null && !checkPermission(player, "pocketgames.sudo")) return;

                if (Variables.getInstance().isWorldBlocked(playing.getLocation().getWorld()) && !playing.hasPermission("pocketgames.bypass.world") && !playing.isOp()) {
                    // The disabled-world message goes to the sender, not to the target whose world
                    // is blocked.
                    MessagesFile.getInstance().getDisabledWorld().send(player);
                    return;
                }

                if (playing.isSleeping()) return;
                // For a target the third startCheck argument is false, while the sender's own game
                // below passes true.
                if (Arrays.asList("play", "p").contains(args[0].toLowerCase())) {
                    if (Game.maxPlayers())
                        gameObj.startCheck(game.toString(), playing, false, false, false);
                    else MessagesFile.getInstance().getMaxPlayers().send(player);
                } else if (Arrays.asList("highscore", "h").contains(args[0].toLowerCase())) {
                    if (Game.maxPlayers())
                        gameObj.showHighscoreGUI(game.toString(), playing, false, false);
                    else MessagesFile.getInstance().getMaxPlayers().send(player);
                }
            } else if (player != null) {
                if (Variables.getInstance().isWorldBlocked(player.getLocation().getWorld()) && !player.hasPermission("pocketgames.bypass.world") && !player.isOp()) {
                    MessagesFile.getInstance().getDisabledWorld().send(player);
                    return;
                }

                if (player.isSleeping()) return;
                if (Arrays.asList("play", "p").contains(args[0].toLowerCase())) {
                    if (Game.maxPlayers())
                        gameObj.startCheck(game.toString(), player, true, false, false);
                    else MessagesFile.getInstance().getMaxPlayers().send(player);
                } else if (Arrays.asList("highscore", "h").contains(args[0].toLowerCase())) {
                    if (Game.maxPlayers())
                        gameObj.showHighscoreGUI(game.toString(), player, true, false);
                    else MessagesFile.getInstance().getMaxPlayers().send(player);
                }
            } else MessagesFile.getInstance().getPlayerOnly().send();
        }
    }

    @Override
    public List<String> onTabComplete(final Player player, final String[] args) {
        if (args.length == 1) {
            // Lists only single-player games. It drops those in the post-1.13 disabled list unless
            // the server is pre-1.14, and keeps names that start with the typed text, ignoring
            // case, and that the player may play through the per-game or the general game
            // permission.
            return Variables.SINGLE_PLAYER_GAMES.stream()
                    .filter(gameName -> Variables.PRE_1_14 || !Variables.getInstance().getDisabledPost1_13SingleplayerGames().contains(gameName))
                    .filter(gameName -> gameName.toLowerCase().startsWith(args[0].toLowerCase()) && (getPermissionChecker().apply(player, "pocketgames.game." + gameName.toLowerCase())
                            || getPermissionChecker().apply(player, "pocketgames.game")))
                    .collect(Collectors.toList());
        }
        // For the second argument a sender with sudo gets null instead of an empty list; any other
        // argument count gives no suggestions.
        return args.length == 2 && getPermissionChecker().apply(player, "pocketgames.sudo") ? null : Collections.emptyList();
    }

}
