/*
 * Builds the config file of multiplayer Tic Tac Toe in GameConfigurations/Multiplayer, named after
 * the game. It writes the defaults, saves, and then publishes the instance in the static field
 * file for the rest of the package. The defaults cover the menu item, the board's items and the
 * inactivity timer.
 */
package com.live.bemmamin.pocketgames.multiplayer.tictactoe;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

public class TicTacToeCfg extends FileHandler {

    /**
     * Null until the constructor has saved; each new instance replaces the previous one.
     */
    static TicTacToeCfg file;
    public TicTacToeCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations" + File.separator + "Multiplayer");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit TicTacToe in this file.\n\n" +
                "All items are customizable. The starting player is chosen randomly when the game starts.!\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Checked before any of the adds below write MenuItem, so it describes the file as it was
        // loaded; the menu lore passes it to oneTimeAdd.
        boolean isNewFile = lacksSection("MenuItem");

        // you can use MenuItem for the GUI shown item
        // use the name GameItems for all customizable items used in the game

        add("Enabled", true);
        add("GameHeader", "&3&lTic Tac Toe");

        add("MenuItem.page", 1);
        add("MenuItem.slot", 22);
        headItemAdd("MenuItem.item", "SLIME_BALL");
        add("MenuItem.name", "     &6&l&m--[-&f  &3&lTic Tac Toe &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(
                " &f&m----------------------------&7 ",
                " &e Tired of playing against the",
                " &e computer? Challenge a player",
                " &e in a game of TicTacToe and",
                " &e see who comes out on top! The",
                " &e starting player is chosen",
                " &e randomly when the game starts.",
                " &7&m----------------------------&7 ",
                "  &f&oClick to challenge players",
                " &7&m----------------------------&7 "),
                isNewFile);

        headItemAdd("GameItems.border.item", "STAINED_GLASS_PANE:15");
        add("GameItems.border.name", "&f&l█");

        headItemAdd("GameItems.board.item", "STAINED_GLASS_PANE:7");
        add("GameItems.board.name", "&f&l█");

        headItemAdd("GameItems.O.item", "SLIME_BALL");
        add("GameItems.O.name", "&4&l⬤");

        headItemAdd("GameItems.X.item", "NETHER_STAR");
        add("GameItems.X.name", "&9&l╳");

        // InactivityTimer reads these: enabled turns the countdown on, and the duration is in
        // seconds.
        add("Inactivity.enabled", true);
        add("Inactivity.duration", 30L);
    }

}
