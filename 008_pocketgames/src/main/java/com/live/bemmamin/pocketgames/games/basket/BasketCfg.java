/*
 * Builds the Basket configuration in the GameConfigurations folder: the constructor writes every
 * default, saves, and then stores the instance in the static field the game reads. The defaults
 * cover the menu entry, the board pieces, the lives, a seven-step charge bar with its edges and
 * empty look, the tick speeds, and the three control buttons. The lore depends on whether the file
 * had a menu entry, and the lives are written only when their section is missing.
 */
package com.live.bemmamin.pocketgames.games.basket;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Basket config file. The instance is stored in the static field that the game reads from.
 */
public class BasketCfg extends FileHandler {
    public static BasketCfg file;

    public BasketCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        // Assigned after save, so readers of the static field never see an instance without its
        // defaults; any later construction replaces it.
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Basket in this file.\n\n" +
                "Lives are numbered 1, 2, 3... and are shown on the ground row. ButtonSlot is a slot in the player's inventory.\n" +
                "The speeds are in ticks.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Checked before the MenuItem keys below are added, so it describes the file as loaded and
        // decides only the lore.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&6&lBasket");

        add("MenuItem.page", 2);
        add("MenuItem.slot", 22);
        headItemAdd("MenuItem.item", "SLIME_BALL");
        add("MenuItem.name", "          &6&l&m--[-&f  &6&lBasket&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eSet the power and the height",
                "  &eof your throw and get the ball",
                "  &einto the net. A miss costs a life!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:3", "LIGHT_BLUE_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&b&l*");
        headItemAdd("GameItems.ground.item", "GRASS", "GRASS_BLOCK");
        add("GameItems.ground.name", "&a&l*");
        headItemAdd("GameItems.pole.item", "FENCE", "OAK_FENCE");
        add("GameItems.pole.name", "&7&lPole");
        headItemAdd("GameItems.ball.item", "SLIME_BALL");
        add("GameItems.ball.name", "&6&lBall");
        headItemAdd("GameItems.net.item", "WEB", "COBWEB");
        add("GameItems.net.name", "&f&lNet");

        // Filled only when the section is absent, so edited lives are kept. Unlike Apple Catch
        // there is no slot key, since the header places lives on the ground row.
        if (lacksSection("GameItems.lives")) {
            for (int i = 1; i <= 3; i++) {
                headItemAdd("GameItems.lives." + i + ".item", "SLIME_BALL");
                add("GameItems.lives." + i + ".name", "&cLife " + i);
            }
        }

        headItemAdd("GameItems.ChargeBars.edgeLeft.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.ChargeBars.edgeLeft.name", "&8&l[");
        headItemAdd("GameItems.ChargeBars.edgeRight.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.ChargeBars.edgeRight.name", "&8&l]");
        headItemAdd("GameItems.ChargeBars.default.item", "STAINED_GLASS_PANE:8", "LIGHT_GRAY_STAINED_GLASS_PANE");
        add("GameItems.ChargeBars.default.name", "&7&l-");
        // One pair per charge level, read by position: the number used after the pane name's
        // colon, then the colour prefix of the newer material name.
        String[][] bars = {{"5", "LIME"}, {"5", "LIME"}, {"4", "YELLOW"}, {"4", "YELLOW"}, {"1", "ORANGE"}, {"1", "ORANGE"}, {"14", "RED"}};
        for (int i = 1; i <= 7; i++) {
            // For example, i = 3 reads bars[2] and gives STAINED_GLASS_PANE:4 with
            // YELLOW_STAINED_GLASS_PANE and the name &e&l3; levels 1–2 are lime, 3–4 yellow, 5–6
            // orange and 7 red.
            headItemAdd("GameItems.ChargeBars." + i + ".item", "STAINED_GLASS_PANE:" + bars[i - 1][0], bars[i - 1][1] + "_STAINED_GLASS_PANE");
            add("GameItems.ChargeBars." + i + ".name", "&e&l" + i);
        }

        // All three speeds are in ticks per the header, so 3 means one step every 3 ticks, about
        // seven steps a second at the normal 20 ticks per second.
        add("GameSettings.chargeBarSpeed.power", 3);
        add("GameSettings.chargeBarSpeed.height", 3);
        add("GameSettings.ballSpeed", 3);

        // Per the header, this is a slot in the player's inventory; the three buttons below all
        // use STONE_BUTTON and differ only by name.
        add("Controls.ButtonSlot", 22);
        headItemAdd("Controls.Buttons.power.item", "STONE_BUTTON");
        add("Controls.Buttons.power.name", "&aSet Power");
        headItemAdd("Controls.Buttons.height.item", "STONE_BUTTON");
        add("Controls.Buttons.height.name", "&aSet Height");
        headItemAdd("Controls.Buttons.launch.item", "STONE_BUTTON");
        add("Controls.Buttons.launch.name", "&cThrow");
    }
}
