/*
 * Builds the Falling Blocks configuration file and publishes it in the static field after the
 * defaults are saved. Besides the menu entry, setDefaults writes the items that draw the scene
 * (falling block, ground, trunk, leaves, sun and background). It also writes a numbered list of
 * lives and the two spawn speed bounds.
 */
package com.live.bemmamin.pocketgames.games.fallingblocks;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Falling Blocks config file. The instance is stored in the static field that the game reads from.
 */
public class FallingBlocksCfg extends FileHandler {
    public static FallingBlocksCfg file;

    public FallingBlocksCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Falling Blocks in this file.\n\n" +
                "Lives are numbered 1, 2, 3... and each has a slot in the player's inventory. gameSpeedMIN and gameSpeedMAX (above 0) set the spawn speed.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Checked before the adds below, so it reflects whether MenuItem was present when the file
        // was read. oneTimeAdd uses it for the lore.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&a&lFalling Blocks");

        add("MenuItem.page", 2);
        add("MenuItem.slot", 24);
        headItemAdd("MenuItem.item", "SAND");
        add("MenuItem.name", "       &6&l&m--[-&f  &a&lFalling Blocks&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eClick the falling blocks before",
                "  &ethey hit the ground. Three blocks",
                "  &eon the ground and you lose!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.fallingBlock.item", "SAND");
        add("GameItems.fallingBlock.name", "&e&lClick me!");
        headItemAdd("GameItems.ground.item", "GRASS", "GRASS_BLOCK");
        add("GameItems.ground.name", "&a&l*");
        headItemAdd("GameItems.trunk.item", "LOG", "OAK_LOG");
        add("GameItems.trunk.name", "&6&l*");
        headItemAdd("GameItems.leaves.item", "LEAVES", "OAK_LEAVES");
        add("GameItems.leaves.name", "&2&l*");
        headItemAdd("GameItems.sun.item", "STAINED_GLASS_PANE:4", "YELLOW_STAINED_GLASS_PANE");
        add("GameItems.sun.name", "&e&l*");
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:3", "LIGHT_BLUE_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&b&l*");

        // The whole lives list is written only when the section is missing, so an edited list with
        // more or fewer lives is left as it is.
        if (lacksSection("GameItems.lives")) {
            for (int i = 1; i <= 3; i++) {
                headItemAdd("GameItems.lives." + i + ".item", "SAND");
                add("GameItems.lives." + i + ".name", "&cLife " + i);
                // The slot is 11 + i, so lives 1, 2 and 3 go to slots 12, 13 and 14.
                add("GameItems.lives." + i + ".slot", 11 + i);
            }
        }

        // MIN is 20 and MAX is 5. The header only asks that both stay above 0.
        add("GameSettings.gameSpeedMIN", 20);
        add("GameSettings.gameSpeedMAX", 5);
    }
}
