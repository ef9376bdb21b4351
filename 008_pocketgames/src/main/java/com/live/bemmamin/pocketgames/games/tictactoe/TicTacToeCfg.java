/*
 * Writes the single-player Tic Tac Toe defaults into its config under GameConfigurations, saves
 * them, and then stores the instance in the static field. The defaults cover the menu entry, the
 * border, board, player and computer items, the chance of a random move and the round length.
 */
package com.live.bemmamin.pocketgames.games.tictactoe;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Tic Tac Toe config file. The instance is stored in the static field that the game reads from.
 */
public class TicTacToeCfg extends FileHandler {
    public static TicTacToeCfg file;

    public TicTacToeCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        // This is assigned after save. TTTTimer reads TicTacToeCfg.file when a round starts, so
        // this constructor must have run before any round.
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Tic Tac Toe in this file.\n\n" +
                "AI_ChanceOfRandomMove is the chance in percent that the computer makes a random move. gameDuration is in seconds.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // This is read before the adds below, so it tells whether the MenuItem section was absent.
        // Only oneTimeAdd uses it.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&b&lTic Tac Toe");

        add("MenuItem.page", 3);
        add("MenuItem.slot", 29);
        headItemAdd("MenuItem.item", "STAINED_GLASS_PANE:3", "LIGHT_BLUE_STAINED_GLASS_PANE");
        add("MenuItem.name", "       &6&l&m--[-&f  &b&lTic Tac Toe&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &ePlay Tic Tac Toe against the",
                "  &ecomputer. Win as many rounds as",
                "  &eyou can before the time is up!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.border.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.border.name", "&8&l*");
        headItemAdd("GameItems.board.item", "STAINED_GLASS_PANE:0", "WHITE_STAINED_GLASS_PANE");
        add("GameItems.board.name", "&f&lClick to place");
        headItemAdd("GameItems.playerItem.item", "WOOL:11", "BLUE_WOOL");
        add("GameItems.playerItem.name", "&9&lX");
        headItemAdd("GameItems.AI_Item.item", "WOOL:14", "RED_WOOL");
        add("GameItems.AI_Item.name", "&c&lO");

        add("GameSettings.AI_ChanceOfRandomMove", 20);
        // TTTTimer reads this key with the same fallback of 60, so a file without the key keeps
        // the same round length.
        add("GameSettings.gameDuration", 60);
    }
}
