/*
 * Loads or creates Connect4's config file under a Multiplayer subfolder, fills in missing defaults
 * and saves it. It then publishes itself through the static field that Connect4 reads its items
 * and settings from.
 */
package com.live.bemmamin.pocketgames.multiplayer.connect4;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

public class Connect4Cfg extends FileHandler {

    /**
     * This is set only at the end of the constructor, after the defaults are saved. Connect4's
     * field initializers read it, so a Connect4Cfg must exist before any game is built.
     */
    static Connect4Cfg file;

    public Connect4Cfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations" + File.separator + "Multiplayer");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Connect4 in this file.\n\n" +
                "All items are customizable. Play around with the GameSettings and find the sweet spot for your server!\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // This is read before the MenuItem keys below are added, so it shows whether the file
        // lacked that section when loaded. The lore default is passed this flag.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&e&lConnect4");

        add("MenuItem.page", 1);
        add("MenuItem.slot", 23);
        headItemAdd("MenuItem.item", "GOLDEN_APPLE");
        add("MenuItem.name", "      &6&l&m--[-&f  &e&lConnect4 &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(
                " &f&m----------------------------&7 ",
                " &e Who can connect 4 first? Click",
                " &e on the top row to drop a piece.",
                " &e Connect your pieces vertically,",
                " &e horizontally, and diagonally.",
                " &e Make sure to block your oppo-",
                " &e nents pieces so they don't win!",
                " &7&m----------------------------&7 ",
                "  &f&oClick to challenge a player!",
                " &7&m----------------------------&7 "), isNewFile);

        // These GameItems paths match the ones Connect4 reads for its background, border and piece
        // items.
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:3");
        add("GameItems.background.name", "&b&l\u2588");

        headItemAdd("GameItems.border.item", "STAINED_GLASS_PANE:11");
        add("GameItems.border.name", "&7&l\u2588");

        headItemAdd("GameItems.red.item", "APPLE");
        add("GameItems.red.name", "&cRed");

        headItemAdd("GameItems.yellow.item", "GOLDEN_APPLE");
        add("GameItems.yellow.name", "&eYellow");

        // Matches the fallback of 3 ticks that Connect4 uses when this key is missing.
        add("GameSettings.dropSpeed", 3);

        add("Inactivity.enabled", true);
        add("Inactivity.duration", 30L);

    }

}
