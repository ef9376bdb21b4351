/*
 * Builds the Over Under configuration file and publishes it in the static field after the defaults
 * are saved. setDefaults writes the menu entry, a border item, three numbered lives when that
 * section is missing, and the Over and Under controls with head textures.
 */
package com.live.bemmamin.pocketgames.games.overunder;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Over Under config file. The instance is stored in the static field that the game reads from.
 */
public class OverUnderCfg extends FileHandler {
    public static OverUnderCfg file;

    public OverUnderCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Over Under in this file.\n\n" +
                "Lives are numbered 1, 2, 3... and are shown at the bottom of the game.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Read before the MenuItem keys are added, so oneTimeAdd knows whether the lore default
        // belongs to a file without that section.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&5&lOver Under");

        add("MenuItem.page", 2);
        add("MenuItem.slot", 23);
        headItemAdd("MenuItem.item", "STAINED_CLAY:10", "PURPLE_TERRACOTTA");
        add("MenuItem.name", "       &6&l&m--[-&f  &5&lOver Under&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eWill the next number be over or",
                "  &eunder the current one? Guess",
                "  &eright to score, wrong costs a life!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.border.item", "STAINED_GLASS_PANE:10", "PURPLE_STAINED_GLASS_PANE");
        add("GameItems.border.name", "&5&l*");

        // Written only as a whole when absent. Unlike the Falling Blocks lives, these get no slot
        // key, since the header places them at the bottom of the game.
        if (lacksSection("GameItems.lives")) {
            for (int i = 1; i <= 3; i++) {
                headItemAdd("GameItems.lives." + i + ".item", "STAINED_CLAY:14", "RED_TERRACOTTA");
                add("GameItems.lives." + i + ".name", "&cLife " + i);
            }
        }

        // Slot 22 is 13 plus 9, so Under sits directly below Over in the nine-wide grid.
        add("Controls.up.slot", 13);
        headItemAdd("Controls.up.head", "http://textures.minecraft.net/texture/a99aaf2456a6122de8f6b62683f2bc2eed9abb81fd5bea1b4c23a58156b669");
        add("Controls.up.name", "&aOver");
        add("Controls.down.slot", 22);
        headItemAdd("Controls.down.head", "http://textures.minecraft.net/texture/3912d45b1c78cc22452723ee66ba2d15777cc288568d6c1b62a545b29c7187");
        add("Controls.down.name", "&cUnder");
    }
}
