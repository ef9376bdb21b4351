/*
 * Builds the Flappy Bird configuration file in a GameConfigurations subfolder and fills it with
 * entries for the menu item, the in-game items and the controls. Plain values go through add, item
 * entries through headItemAdd, and lore and display names through oneTimeAdd with a shared flag.
 */
package com.live.bemmamin.pocketgames.games.flappybird;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * Default settings for the game file. Defaults are written and saved before the instance is
 * published in the static field.
 */
public class FlappyBirdCfg extends FileHandler {

    /**
     * Holds the most recently constructed instance; it stays null until a constructor finishes,
     * and each new construction replaces it.
     */
    public static FlappyBirdCfg file;

    public FlappyBirdCfg(String gameName) {
        // File.separator is prepended so the subfolder path uses the separator of the running
        // platform.
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        // Runs after setDefaults so that the entries added there are included in what is saved.
        save();

        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Flappy Bird in this file.\n\n" +
                "All items are customizable. Play around with the GameSettings and find the sweet spot for your server!\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Read before any add call, so it reflects the file as loaded, not the defaults below. It
        // is true when a MenuItem section already exists, and it is passed to every oneTimeAdd.
        boolean isNewFile = lacksSection("MenuItem");
        //Game:
        add("Enabled", true);
        add("GameHeader", "&3&lFlappy Bird");
        add("MenuItem.page", 1);
        add("MenuItem.slot", 32);
        headItemAdd("MenuItem.item", "FEATHER");
        add("MenuItem.name", "      &6&l&m--[-&f  &3&lFlappy Bird&f  &6&l&m-]--");
        // The flag passed here is the value of lacksSection("MenuItem") taken before any add call,
        // so it is true only when the loaded file had no MenuItem section.
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ", "  &eFlap as far as you possibly can!",
                "  &eFly through the green tubes to", "  &escore points. Colliding with a", "  &etube will end the game instantly!", " &7&m-----------------------------&7 ", "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore", " &7&m-----------------------------&7 "
        ), isNewFile);

        //Items
        headItemAdd("GameItems.bird.head", "http://textures.minecraft.net/texture/f8a82c8b75dd1c2ce8133c0ba939b8c52e47d3ec374950f47dddbbe345e20");
        oneTimeAdd("GameItems.bird.name", "&eFaby", isNewFile);
        // headItemAdd accepts either a material string, as here, or a texture URL, as for the bird
        // head.
        headItemAdd("GameItems.column.item", "STAINED_CLAY:5");
        oneTimeAdd("GameItems.column.name", "&a&l*", isNewFile);
        headItemAdd("GameItems.trunk.item", "STAINED_GLASS_PANE:12");
        oneTimeAdd("GameItems.trunk.name", "&8&l*", isNewFile);
        headItemAdd("GameItems.leaves.item", "STAINED_GLASS_PANE:5");
        oneTimeAdd("GameItems.leaves.name", "&a&l*", isNewFile);
        headItemAdd("GameItems.cloud.item", "STAINED_GLASS_PANE:0");
        oneTimeAdd("GameItems.cloud.name", "&fCloud", isNewFile);
        headItemAdd("GameItems.sun.item", "STAINED_GLASS_PANE:4");
        oneTimeAdd("GameItems.sun.name", "&eSun", isNewFile);

        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:3");
        oneTimeAdd("GameItems.background.name", "&b&l*", isNewFile);

        //Controls
        add("Controls.up.slot", 22);
        headItemAdd("Controls.up.head", "http://textures.minecraft.net/texture/a99aaf2456a6122de8f6b62683f2bc2eed9abb81fd5bea1b4c23a58156b669");
        // The control's slot, head and name share the Controls.up prefix, so they sit under one
        // section.
        add("Controls.up.name", "&aFlap");
    }

}
