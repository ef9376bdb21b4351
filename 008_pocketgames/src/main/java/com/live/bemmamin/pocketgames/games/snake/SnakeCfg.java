/*
 * Creates the Snake game's configuration file in a GameConfigurations subfolder and fills in
 * defaults for the menu entry, the board items, the speed settings and the control buttons. The
 * constructor applies the defaults, saves, and only then publishes itself through the static file
 * field, so anything reading SnakeCfg.file after construction sees a saved, defaulted
 * configuration.
 */
package com.live.bemmamin.pocketgames.games.snake;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

public class SnakeCfg extends FileHandler {

    /**
     * Set as the constructor's last step; it stays null until a SnakeCfg has been built, and a
     * later construction replaces it.
     */
    public static SnakeCfg file;

    public SnakeCfg(String gameName) {
        // The second argument names a GameConfigurations subfolder, joined with the platform's
        // path separator.
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Snake in this file.\n" +
                "\n" +
                "All items are customizable. Play around with the GameSettings and find the sweet spot for your server!\n" +
                "\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n" +
                "\n");

        // Checked before any MenuItem key is added below, since after those adds the section would
        // exist; the result tells oneTimeAdd whether the file is new.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&e&lSnake");

        add("MenuItem.page", 1);
        add("MenuItem.slot", 30);
        headItemAdd("MenuItem.head", "http://textures.minecraft.net/texture/b0b9d167309773d1fb87be28934a7acf0e6c7fb16342b89ac2fb3abccb4dbf");
        add("MenuItem.name", "     &6&l&m--[-&f  &e&lSnake&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(
                " &f&m------------------------&7 ",
                "  &ePlay the good old classic",
                "  &eSnake game. Eat as many",
                "  &eApples as you can without",
                "  &ecolliding with yourself or",
                "  &ethe walls surrounding you!",
                " &7&m------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m------------------------&7 "
        ), isNewFile);

        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:3");
        add("GameItems.background.name", "&7&l*");

        headItemAdd("GameItems.food.item", "APPLE");
        add("GameItems.food.name", "&cApple!");

        headItemAdd("GameItems.snake.head.item", "PUMPKIN");
        add("GameItems.snake.head.name", "&aHead");

        headItemAdd("GameItems.snake.body.item", "LEAVES");
        add("GameItems.snake.body.name", "&aBody");

        headItemAdd("GameItems.snake.tail.item", "FEATHER");
        add("GameItems.snake.tail.name", "&aTail");

        // The game waits this many ticks plus one before the first move; each later delay is
        // recomputed from this value and the score.
        add("GameSettings.gameSpeed.startSpeed", 15);
        add("GameSettings.gameSpeed.difficultyIncrementRate", 0.85); // subtracted from startSpeed once per point scored
        add("GameSettings.gameSpeed.maxGameSpeed", 6); // lower bound for the tick delay between moves

        // Slot 13 sits one row of nine above slot 22, with 21 and 23 on either side, so the four
        // buttons form a cross in a nine-wide grid.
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
