/*
 * Writes the Speed Clicker defaults into its config under GameConfigurations, saves them, and then
 * stores the instance in the static field. The defaults cover the menu entry on page 2, slot 30,
 * the border, background and button items, and the round length in seconds.
 */
package com.live.bemmamin.pocketgames.games.speedclicker;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Speed Clicker config file. The instance is stored in the static field that the game reads from.
 */
public class SpeedClickerCfg extends FileHandler {
    public static SpeedClickerCfg file;

    public SpeedClickerCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        // This is assigned after save, so anything that reads the static field finds the saved
        // defaults. Until a constructor runs, the field stays null.
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Speed Clicker in this file.\n\n" +
                "gameDuration is in seconds and starts with the first click.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // This is checked before the MenuItem keys are added, then passed to oneTimeAdd, so
        // writing the lore depends on whether that section was missing.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&c&lSpeed Clicker");

        add("MenuItem.page", 2);
        add("MenuItem.slot", 30);
        // Only one item name is given here and for the button, while each pane passes a name:data
        // pair followed by a second material name.
        headItemAdd("MenuItem.item", "STONE_BUTTON");
        add("MenuItem.name", "       &6&l&m--[-&f  &c&lSpeed Clicker&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eHow fast can you click? Click",
                "  &ethe button as many times as you",
                "  &ecan before the time runs out!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.border.item", "STAINED_GLASS_PANE:14", "RED_STAINED_GLASS_PANE");
        add("GameItems.border.name", "&c&l*");
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&8&l*");
        headItemAdd("GameItems.button.item", "STONE_BUTTON");
        add("GameItems.button.name", "&a&lClick me!");

        add("GameSettings.gameDuration", 20);
    }
}
