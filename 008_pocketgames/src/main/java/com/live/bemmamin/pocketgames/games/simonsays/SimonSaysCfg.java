/*
 * Writes the Simon Says defaults into its config under GameConfigurations, saves them, and only
 * then publishes the instance through the static field. The defaults cover the menu entry, a
 * filler pane, four colour buttons and the number of ticks each colour is shown. Each colour
 * button has a normal item and a clicked item.
 */
package com.live.bemmamin.pocketgames.games.simonsays;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Simon Says config file. The instance is stored in the static field that the game reads from.
 */
public class SimonSaysCfg extends FileHandler {
    public static SimonSaysCfg file;

    public SimonSaysCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Simon Says in this file.\n\n" +
                "clicksAnimationSpeed is the number of ticks each colour of the sequence is shown.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // This is read before any MenuItem key below is added, so it tells whether the section was
        // missing from the file. Only oneTimeAdd uses it, for the lore.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&a&lSimon Says");

        add("MenuItem.page", 1);
        add("MenuItem.slot", 24);
        headItemAdd("MenuItem.item", "WOOL:5", "LIME_WOOL");
        add("MenuItem.name", "       &6&l&m--[-&f  &a&lSimon Says&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eWatch the colours light up and",
                "  &eclick them in the same order.",
                "  &eEvery round the sequence grows!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.filler.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.filler.name", "&8&l*");
        // Each row holds the key, a clay data value, a terracotta prefix, a wool data value and a
        // wool prefix. The loop reads c[0] to c[4], so every row needs all five entries.
        String[][] colours = {{"green", "13", "GREEN", "5", "LIME"}, {"red", "14", "RED", "6", "PINK"},
                {"yellow", "1", "ORANGE", "4", "YELLOW"}, {"blue", "11", "BLUE", "3", "LIGHT_BLUE"}};
        for (String[] c : colours) {
            // For the green row this passes "STAINED_CLAY:13" and "GREEN_TERRACOTTA". The clicked
            // item then gets "WOOL:5" and "LIME_WOOL", and the two names are "&f&lgreen" and
            // "&f&lgreen!".
            headItemAdd("GameItems." + c[0] + ".normal.item", "STAINED_CLAY:" + c[1], c[2] + "_TERRACOTTA");
            add("GameItems." + c[0] + ".normal.name", "&f&l" + c[0]);
            headItemAdd("GameItems." + c[0] + ".clicked.item", "WOOL:" + c[3], c[4] + "_WOOL");
            add("GameItems." + c[0] + ".clicked.name", "&f&l" + c[0] + "!");
        }

        add("GameSettings.clicksAnimationSpeed", 10);
    }
}
