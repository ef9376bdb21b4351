/*
 * Builds the Gap Jump configuration file and publishes it in the static field after the defaults
 * are saved. setDefaults writes the menu entry and the scene items. It also writes a charge bar
 * made of an edge on each side, a default segment and seven numbered segments, then the timing
 * settings and a single jump control.
 */
package com.live.bemmamin.pocketgames.games.gapjump;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Gap Jump config file. The instance is stored in the static field that the game reads from.
 */
public class GapJumpCfg extends FileHandler {
    public static GapJumpCfg file;

    public GapJumpCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Gap Jump in this file.\n\n" +
                "Click a control once to start the power bar and again to jump. The speeds are in ticks.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Taken before any MenuItem key is added, so oneTimeAdd can tell whether the lore belongs
        // to a file without that section.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&e&lGap Jump");

        add("MenuItem.page", 1);
        add("MenuItem.slot", 29);
        headItemAdd("MenuItem.item", "FEATHER");
        add("MenuItem.name", "       &6&l&m--[-&f  &e&lGap Jump&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eJump from platform to platform.",
                "  &eThe longer you charge, the further",
                "  &eyou jump. Don't fall into the gap!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.platformTop.item", "GRASS", "GRASS_BLOCK");
        add("GameItems.platformTop.name", "&a&l*");
        headItemAdd("GameItems.platformBottom.item", "DIRT");
        add("GameItems.platformBottom.name", "&6&l*");
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:3", "LIGHT_BLUE_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&b&l*");
        headItemAdd("GameItems.sun.item", "STAINED_GLASS_PANE:4", "YELLOW_STAINED_GLASS_PANE");
        add("GameItems.sun.name", "&e&l*");
        headItemAdd("GameItems.cloud.item", "WOOL", "WHITE_WOOL");
        add("GameItems.cloud.name", "&f&l*");
        headItemAdd("GameItems.character.item", "SKULL_ITEM:3", "PLAYER_HEAD");
        add("GameItems.character.name", "&e&lYou");

        headItemAdd("GameItems.ChargeBars.edgeLeft.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.ChargeBars.edgeLeft.name", "&8&l[");
        headItemAdd("GameItems.ChargeBars.edgeRight.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.ChargeBars.edgeRight.name", "&8&l]");
        headItemAdd("GameItems.ChargeBars.default.item", "STAINED_GLASS_PANE:8", "LIGHT_GRAY_STAINED_GLASS_PANE");
        add("GameItems.ChargeBars.default.name", "&7&l-");
        // Row i-1 gives segment i the number placed after STAINED_GLASS_PANE: and its colour word.
        // Segment 3 uses STAINED_GLASS_PANE:4 and YELLOW_STAINED_GLASS_PANE and is named &e&l3.
        String[][] bars = {{"5", "LIME"}, {"5", "LIME"}, {"4", "YELLOW"}, {"4", "YELLOW"}, {"1", "ORANGE"}, {"1", "ORANGE"}, {"14", "RED"}};
        // Not wrapped in a section check, so each of the seven segment keys goes through
        // headItemAdd and add on every load.
        for (int i = 1; i <= 7; i++) {
            headItemAdd("GameItems.ChargeBars." + i + ".item", "STAINED_GLASS_PANE:" + bars[i - 1][0], bars[i - 1][1] + "_STAINED_GLASS_PANE");
            add("GameItems.ChargeBars." + i + ".name", "&e&l" + i);
        }

        // The header gives these speeds in ticks.
        add("GameSettings.jumpSpeed", 3);
        add("GameSettings.screenMoveLeftDelay", 5);
        add("GameSettings.screenMoveLeftSpeed", 2);
        add("GameSettings.chargeBarSpeed", 3);

        // The only control: slot 22, with a head texture and the name Jump.
        add("Controls.up.slot", 22);
        headItemAdd("Controls.up.head", "http://textures.minecraft.net/texture/a99aaf2456a6122de8f6b62683f2bc2eed9abb81fd5bea1b4c23a58156b669");
        add("Controls.up.name", "&aJump");
    }
}
