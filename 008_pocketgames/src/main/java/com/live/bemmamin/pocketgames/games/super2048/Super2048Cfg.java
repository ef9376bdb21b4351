/*
 * Writes the Super 2048 defaults into its config under GameConfigurations and then publishes the
 * instance in the static field. Besides the menu entry, it creates an item and a name for each
 * tile value, keyed by the value itself. It also sets a slot, a head and a name for each of the
 * four direction controls.
 */
package com.live.bemmamin.pocketgames.games.super2048;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Super 2048 config file. The instance is stored in the static field that the game reads from.
 */
public class Super2048Cfg extends FileHandler {
    public static Super2048Cfg file;

    public Super2048Cfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Super 2048 in this file.\n\n" +
                "All tiles can be changed independently. Do not change the paths or add more. The paths define the values of the tiles.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&2&lSuper 2048");

        add("MenuItem.page", 1);
        add("MenuItem.slot", 23);
        headItemAdd("MenuItem.item", "EMPTY_MAP", "MAP");
        add("MenuItem.name", "       &6&l&m--[-&f  &2&lSuper 2048&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &ePlay 2048 on a board of 6x9!",
                "  &eMerge the tiles and reach the",
                "  &ehighest score you can.",
                "  &e&oThis game autosaves progress!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        // i counts the tiles from 0 and selects the item. The first 16 values use WOOL:0 to
        // WOOL:15, and the rest use STAINED_CLAY starting again from 0.
        int i = 0;
        // value runs 2, 4, … 1073741824, which is thirty tiles, so the last one has i = 29 and
        // gets STAINED_CLAY:13. One more doubling overflows to a negative int. The value > 0 test
        // ends the loop there, because the upper bound alone would let that negative value
        // through.
        for (int value = 2; value > 0 && value <= 1073741824; value *= 2, i++) {
            add("GameItems.tiles." + value + ".item", (i < 16 ? "WOOL:" : "STAINED_CLAY:") + (i % 16));
            // %,d inserts the default locale's grouping separator, so in an English locale 2048 is
            // named "&a2,048".
            add("GameItems.tiles." + value + ".name", "&a" + String.format("%,d", value));
        }

        // In a nine-wide grid, slots 13 and 22 sit in the same column, with 21 and 23 on either
        // side of 22, which forms a cross of controls.
        add("Controls.up.slot", 13);
        headItemAdd("Controls.up.head", "http://textures.minecraft.net/texture/a99aaf2456a6122de8f6b62683f2bc2eed9abb81fd5bea1b4c23a58156b669");
        add("Controls.up.name", "&aUp");
        add("Controls.down.slot", 22);
        headItemAdd("Controls.down.head", "http://textures.minecraft.net/texture/3912d45b1c78cc22452723ee66ba2d15777cc288568d6c1b62a545b29c7187");
        add("Controls.down.name", "&aDown");
        add("Controls.left.slot", 21);
        headItemAdd("Controls.left.head", "http://textures.minecraft.net/texture/5f133e91919db0acefdc272d67fd87b4be88dc44a958958824474e21e06d53e6");
        add("Controls.left.name", "&aLeft");
        add("Controls.right.slot", 23);
        headItemAdd("Controls.right.head", "http://textures.minecraft.net/texture/e3fc52264d8ad9e654f415bef01a23947edbccccf649373289bea4d149541f70");
        add("Controls.right.name", "&aRight");
    }
}
