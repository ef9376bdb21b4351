/*
 * Builds the Minesweeper configuration file and, once its defaults are saved, exposes it through
 * getFile rather than a public field. Board reads every item here and GameSettings.mines, whose
 * default of 8 matches the fallback in Board.init.
 */
package com.live.bemmamin.pocketgames.games.minesweeper;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Minesweeper config file. The instance is stored in the static field that the game reads from.
 */
public class MinesweeperCfg extends FileHandler {
    /**
     * Null until the constructor finishes. Board reads it each time a board is created.
     */
    private static MinesweeperCfg file;

    public MinesweeperCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    /**
     * Returns the instance built last, or null before any construction.
     */
    public static MinesweeperCfg getFile() {
        return file;
    }

    private void setDefaults() {
        setHeader("Edit Minesweeper in this file.\n\n" +
                "Left click uncovers a tile, right click flags it. mines is the number of mines on the board.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Read before the MenuItem keys are added, so oneTimeAdd knows whether the lore default
        // belongs to a new file.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&7&lMinesweeper");

        add("MenuItem.page", 3);
        add("MenuItem.slot", 30);
        headItemAdd("MenuItem.item", "TNT");
        add("MenuItem.name", "       &6&l&m--[-&f  &7&lMinesweeper&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eUncover every tile that hides no",
                "  &emine. The numbers tell how many",
                "  &emines are next to a tile. Right",
                "  &eclick to flag a mine.",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.covered.item", "STAINED_GLASS_PANE:7", "GRAY_STAINED_GLASS_PANE");
        add("GameItems.covered.name", "&7&l?");
        headItemAdd("GameItems.flag.item", "RED_ROSE", "POPPY");
        add("GameItems.flag.name", "&c&lFlag");
        headItemAdd("GameItems.mine.item", "TNT");
        add("GameItems.mine.name", "&4&lMine");
        headItemAdd("GameItems.empty.item", "STAINED_GLASS_PANE:0", "WHITE_STAINED_GLASS_PANE");
        add("GameItems.empty.name", "&f&l*");
        headItemAdd("GameItems.number.item", "STAINED_GLASS_PANE:4", "YELLOW_STAINED_GLASS_PANE");
        // Board.updateTile replaces %number% with a tile's mine count, so a custom name needs this
        // placeholder to show the count.
        add("GameItems.number.name", "&e&l%number%");

        // Board caps this at the tile count minus one.
        add("GameSettings.mines", 8);
    }
}
