/*
 * Builds the Dont Tap configuration file in the GameConfigurations subfolder and stores it in the
 * static field once its defaults are saved. setDefaults writes the header, the enable switch, the
 * menu entry, the tile items and the two timing settings. The menu lore goes through oneTimeAdd,
 * with a flag that is taken before any key is added.
 */
package com.live.bemmamin.pocketgames.games.donttap;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Dont Tap config file. The instance is stored in the static field that the game reads from.
 */
public class DontTapCfg extends FileHandler {
    /**
     * Set last in the constructor, after save, so code reading it gets an instance whose defaults
     * are already written. A later construction replaces it.
     */
    public static DontTapCfg file;

    public DontTapCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Dont Tap in this file.\n\n" +
                "time is the seconds you start with and the seconds you get every 'clicks' taps.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Read before the MenuItem keys below are added, so it shows whether that section existed
        // when the file was loaded.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&f&lDont Tap");

        add("MenuItem.page", 2);
        add("MenuItem.slot", 33);
        headItemAdd("MenuItem.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("MenuItem.name", "       &6&l&m--[-&f  &f&lDont Tap&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eTap the white tiles as fast as",
                "  &eyou can, but don't tap the black",
                "  &eones! Hits give you more time.",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:7", "GRAY_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&7&l*");
        headItemAdd("GameItems.tap.item", "STAINED_GLASS_PANE:0", "WHITE_STAINED_GLASS_PANE");
        add("GameItems.tap.name", "&f&lTap!");
        headItemAdd("GameItems.dontTap.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.dontTap.name", "&8&lDon't tap!");
        headItemAdd("GameItems.timer.item", "WATCH", "CLOCK");
        add("GameItems.timer.name", "&eSeconds left");

        // With these defaults, the header's rule gives 10 seconds at the start and 10 more after
        // every 30 taps.
        add("GameSettings.time", 10);
        add("GameSettings.clicks", 30);
    }
}
