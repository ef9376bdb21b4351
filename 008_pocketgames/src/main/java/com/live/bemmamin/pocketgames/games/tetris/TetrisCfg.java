/*
 * Supplies the default Tetris settings for a configuration file kept in the GameConfigurations
 * subfolder under the game's name. The constructor writes the defaults through the FileHandler
 * helpers, saves, and only then publishes itself in the static field. Until the first instance is
 * fully built, getFile returns null; afterwards it returns the most recently built one. Other
 * classes, such as the timer, read values straight from that shared instance's configuration, for
 * example GameSettings.gameDuration.
 */
package com.live.bemmamin.pocketgames.games.tetris;

import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

public class TetrisCfg extends FileHandler {

    /**
     * Shared instance read by the game classes; it is public, so it can also be reached without
     * getFile, and every new TetrisCfg overwrites it.
     */
    public static TetrisCfg file;

    /**
     * Defaults are set before save so that they reach the file, and file is assigned last, so
     * getFile only ever returns an instance whose defaults have already been set.
     */
    public TetrisCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    public static TetrisCfg getFile() {
        return file;
    }

    /**
     * Registers every default key with its value: the header text first, then the menu item, game
     * items, settings and control sections.
     */
    private void setDefaults() {
        setHeader("Edit Tetris in this file.\n" +
                "\n" +
                "All items are customizable. Play around with the GameSettings and find the sweet spot for your server!\n" +
                "\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n" +
                "\n");

        /*-------------------------------------------------------*/
        /* Menu item                                             */
        /*-------------------------------------------------------*/
        boolean isNewFile = lacksSection("MenuItem");
        // The section check just above runs before any MenuItem key is added here, so it reflects
        // the file as it was loaded; its result is passed to oneTimeAdd together with the lore
        // list.
        add("Enabled", true);
        add("GameHeader", "&c&lT&6&lE&e&lT&a&lR&b&lI&5&lS");
        add("MenuItem.page", 1);
        add("MenuItem.slot", 31);
        // Head items take a texture address string here, while the game items below take a
        // MATERIAL:data string through the same helper.
        headItemAdd("MenuItem.head", "http://textures.minecraft.net/texture/bb8a0aca0ee10308d53f55b21eb7d88a685b2f892ff8d423f7e063761dc5");
        add("MenuItem.name", "         &6&l&m--[-&f  &c&lT&6&lE&e&lT&a&lR&b&lI&5&lS  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &ePlay the good ol' classic game",
                "  &eTetris! Rotate tetrominoes and",
                "  &earrange them correctly in order",
                "  &eto score points. 1 line equals 1",
                "  &epoint. Some features have been",
                "  &ealtered in order to accommodate",
                "  &ethe smaller sized inventory.",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        /*-------------------------------------------------------*/
        /* Game items                                            */
        /*-------------------------------------------------------*/
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:7");
        add("GameItems.background.name", "&c&l*");

        // Versions 1.8 through 1.11 switch optimalColors off, so every tetromino then uses
        // STAINED_CLAY instead of CONCRETE; any version that isVersion does not match keeps
        // CONCRETE.
        boolean optimalColors = true;
        for (String s : Arrays.asList("1.8", "1.9", "1.10", "1.11"))
            if (Variables.isVersion(s))
                optimalColors = false;

        headItemAdd("GameItems.Tetrominoes.I.item", (optimalColors ? "CONCRETE" : "STAINED_CLAY") + ":3");
        add("GameItems.Tetrominoes.I.name", "&b&l\u2588");
        headItemAdd("GameItems.Tetrominoes.J.item", (optimalColors ? "CONCRETE" : "STAINED_CLAY") + ":11");
        add("GameItems.Tetrominoes.J.name", "&1&l\u2588");
        headItemAdd("GameItems.Tetrominoes.L.item", (optimalColors ? "CONCRETE" : "STAINED_CLAY") + ":1");
        add("GameItems.Tetrominoes.L.name", "&6&l\u2588");
        headItemAdd("GameItems.Tetrominoes.O.item", (optimalColors ? "CONCRETE" : "STAINED_CLAY") + ":4");
        add("GameItems.Tetrominoes.O.name", "&e&l\u2588");
        headItemAdd("GameItems.Tetrominoes.S.item", (optimalColors ? "CONCRETE" : "STAINED_CLAY") + ":5");
        add("GameItems.Tetrominoes.S.name", "&a&l\u2588");
        headItemAdd("GameItems.Tetrominoes.T.item", (optimalColors ? "CONCRETE" : "STAINED_CLAY") + ":10");
        add("GameItems.Tetrominoes.T.name", "&5&l\u2588");
        headItemAdd("GameItems.Tetrominoes.Z.item", (optimalColors ? "CONCRETE" : "STAINED_CLAY") + ":14");
        add("GameItems.Tetrominoes.Z.name", "&4&l\u2588");

        /*-------------------------------------------------------*/
        /* Settings                                              */
        /*-------------------------------------------------------*/
        add("GameSettings.gameDuration", 120L);
        // The gameDuration above is stored as a long but read with getInt by the timer, which adds
        // it to the current epoch second, so it counts seconds.
        add("GameSettings.tetrominoeSpeed", 20);

        /*-------------------------------------------------------*/
        /* Controls                                              */
        /*-------------------------------------------------------*/
        add("Controls.up.slot", 13);
        // Each control has a slot, a head texture and a display name; in rows of nine, slot 13
        // sits directly above 22, with 21 and 23 on either side of 22, forming a cross.
        headItemAdd("Controls.up.head", "http://textures.minecraft.net/texture/a99aaf2456a6122de8f6b62683f2bc2eed9abb81fd5bea1b4c23a58156b669");
        add("Controls.up.name", "&aRotate");
        add("Controls.down.slot", 22);
        headItemAdd("Controls.down.head", "http://textures.minecraft.net/texture/3912d45b1c78cc22452723ee66ba2d15777cc288568d6c1b62a545b29c7187");
        add("Controls.down.name", "&aDown");
        add("Controls.left.slot", 21);
        headItemAdd("Controls.left.head", "http://textures.minecraft.net/texture/5f133e91919db0acefdc272d67fd87b4be88dc44a958958824474e21e06d53e6");
        add("Controls.left.name", "&aLeft");
        add("Controls.right.slot", 23);
        headItemAdd("Controls.right.head", "http://textures.minecraft.net/texture/e3fc52264d8ad9e654f415bef01a23947edbccccf649373289bea4d149541f70");
        add("Controls.right.name", "&aRight");
        // Drop sits at slot 14, next to the rotate control at 13.
        add("Controls.drop.slot", 14);
        headItemAdd("Controls.drop.head", "http://textures.minecraft.net/texture/25e9152efd892f60d7e0d7e53369e04779ed3111e2fb2752b6f4c26df540aedc");
        add("Controls.drop.name", "&cDrop");
    }

}
