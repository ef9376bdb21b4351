/*
 * Builds the Apple Catch configuration in the GameConfigurations folder: the constructor fills in
 * every default key, saves the file, and only then publishes the instance in the static field. The
 * keys cover the enable switch and header, the menu entry, the board and apple items, the life
 * items, the speed settings and the two control heads. Most defaults go through add or
 * headItemAdd, while the menu lore is tied to a new-file flag and the lives are written only when
 * their section is missing.
 */
package com.live.bemmamin.pocketgames.games.applecatch;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Apple Catch config file. The instance is stored in the static field that the game reads from.
 */
public class AppleCatchCfg extends FileHandler {
    public static AppleCatchCfg file;

    public AppleCatchCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        // Set last, so code reading the static field only sees this instance after its defaults
        // are saved; any later construction replaces it.
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Apple Catch in this file.\n\n" +
                "Lives are numbered 1, 2, 3... and each has a slot in the player's inventory.\n" +
                "gameSpeed is the number of basket moves before the first apple step, maxGameSpeed the lowest it gets.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Read before any MenuItem key is added below, so it reflects whether the loaded file
        // already had a menu entry; only the lore uses it.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&c&lApple Catch");

        add("MenuItem.page", 1);
        add("MenuItem.slot", 20);
        headItemAdd("MenuItem.item", "APPLE");
        add("MenuItem.name", "       &6&l&m--[-&f  &c&lApple Catch&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eMove the basket and catch the",
                "  &efalling apples. Golden apples",
                "  &egive more points. Don't let",
                "  &ethree apples hit the ground!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        // Where two material names are given, the second is the newer spelling of the same item,
        // e.g. CAULDRON_ITEM and CAULDRON.
        headItemAdd("GameItems.basket.item", "CAULDRON_ITEM", "CAULDRON");
        add("GameItems.basket.name", "&6&lBasket");
        headItemAdd("GameItems.grass.item", "GRASS", "GRASS_BLOCK");
        add("GameItems.grass.name", "&a&l*");
        headItemAdd("GameItems.trunk.item", "LOG", "OAK_LOG");
        add("GameItems.trunk.name", "&6&l*");
        headItemAdd("GameItems.leaves.item", "LEAVES", "OAK_LEAVES");
        add("GameItems.leaves.name", "&2&l*");
        headItemAdd("GameItems.cloud.item", "WOOL", "WHITE_WOOL");
        add("GameItems.cloud.name", "&f&l*");
        headItemAdd("GameItems.sun.item", "STAINED_GLASS_PANE:4", "YELLOW_STAINED_GLASS_PANE");
        add("GameItems.sun.name", "&e&l*");
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:3", "LIGHT_BLUE_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&b&l*");

        // The three apple kinds score 1, 2 and 3 points; only the god apple is set to glow.
        headItemAdd("GameItems.apples.normal.item", "APPLE");
        add("GameItems.apples.normal.name", "&cApple");
        add("GameItems.apples.normal.points", 1);
        headItemAdd("GameItems.apples.super.item", "GOLDEN_APPLE");
        add("GameItems.apples.super.name", "&6Golden Apple");
        add("GameItems.apples.super.points", 2);
        headItemAdd("GameItems.apples.god.item", "GOLDEN_APPLE");
        add("GameItems.apples.god.name", "&d&lEnchanted Golden Apple");
        add("GameItems.apples.god.glow", true);
        add("GameItems.apples.god.points", 3);

        // Lives get defaults only when the whole section is absent, so a file with its own set of
        // lives, say two or five, is not refilled to three.
        if (lacksSection("GameItems.lives")) {
            for (int i = 1; i <= 3; i++) {
                headItemAdd("GameItems.lives." + i + ".item", "APPLE");
                add("GameItems.lives." + i + ".name", "&cLife " + i);
                // Slot 11 + i puts lives 1, 2 and 3 in slots 12, 13 and 14.
                add("GameItems.lives." + i + ".slot", 11 + i);
            }
        }

        // Per the header, gameSpeed 8 is the number of basket moves before the first apple step,
        // and maxGameSpeed 2 is the lowest that count gets.
        add("GameSettings.gameSpeed", 8);
        add("GameSettings.appleSpawnRate", 2);
        add("GameSettings.maxGameSpeed", 2);

        add("Controls.left.slot", 21);
        // The head is given as a skin texture address rather than a material name.
        headItemAdd("Controls.left.head", "http://textures.minecraft.net/texture/5f133e91919db0acefdc272d67fd87b4be88dc44a958958824474e21e06d53e6");
        add("Controls.left.name", "&aLeft");
        add("Controls.right.slot", 23);
        headItemAdd("Controls.right.head", "http://textures.minecraft.net/texture/e3fc52264d8ad9e654f415bef01a23947edbccccf649373289bea4d149541f70");
        add("Controls.right.name", "&aRight");
    }
}
