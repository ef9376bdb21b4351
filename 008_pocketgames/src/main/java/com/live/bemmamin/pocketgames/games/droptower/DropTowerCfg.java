/*
 * Builds the Drop Tower configuration file and publishes it in the static field after the defaults
 * are saved. setDefaults writes the menu entry, the items for the character, the platforms and the
 * background, and the two speed settings. It also writes two on-screen controls, each with a slot,
 * a head texture and a name.
 */
package com.live.bemmamin.pocketgames.games.droptower;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Drop Tower config file. The instance is stored in the static field that the game reads from.
 */
public class DropTowerCfg extends FileHandler {
    public static DropTowerCfg file;

    public DropTowerCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Drop Tower in this file.\n\n" +
                "gameSpeed is the number of frames between platform moves, maxGameSpeed the lowest it gets.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Taken before any MenuItem key is added, so oneTimeAdd below can tell a file without that
        // section from an existing one.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&9&lDrop Tower");

        add("MenuItem.page", 2);
        add("MenuItem.slot", 20);
        headItemAdd("MenuItem.item", "LADDER");
        add("MenuItem.name", "       &6&l&m--[-&f  &9&lDrop Tower&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eFall down through the gaps of",
                "  &ethe rising platforms. Don't let",
                "  &ethem push you to the top!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.character.item", "SKULL_ITEM:3", "PLAYER_HEAD");
        add("GameItems.character.name", "&e&lYou");
        headItemAdd("GameItems.platforms.item", "STAINED_CLAY:9", "CYAN_TERRACOTTA");
        add("GameItems.platforms.name", "&3&l*");
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:3", "LIGHT_BLUE_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&b&l*");

        // Per the header, these count frames between platform moves. Play starts at 12, and
        // maxGameSpeed 4 is the lowest value reached, so a smaller number means platforms move
        // more often.
        add("GameSettings.gameSpeed", 12);
        add("GameSettings.maxGameSpeed", 4);

        // Slots 21 and 23 sit on either side of slot 22 in the same nine-wide row.
        add("Controls.left.slot", 21);
        headItemAdd("Controls.left.head", "http://textures.minecraft.net/texture/5f133e91919db0acefdc272d67fd87b4be88dc44a958958824474e21e06d53e6");
        add("Controls.left.name", "&aLeft");
        add("Controls.right.slot", 23);
        headItemAdd("Controls.right.head", "http://textures.minecraft.net/texture/e3fc52264d8ad9e654f415bef01a23947edbccccf649373289bea4d149541f70");
        add("Controls.right.name", "&aRight");
    }
}
