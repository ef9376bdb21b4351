/*
 * Builds the Block Crush configuration in the GameConfigurations folder: the constructor writes
 * the defaults, saves, and then stores the instance in the static field the game reads. The
 * defaults cover the menu entry, the background, the moves counter, one item per block kind, the
 * move limit and the animation speed.
 */
package com.live.bemmamin.pocketgames.games.blockcrush;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Block Crush config file. The instance is stored in the static field that the game reads from.
 */
public class BlockCrushCfg extends FileHandler {
    public static BlockCrushCfg file;

    public BlockCrushCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        // Published after save, so readers of the static field never see an instance without its
        // defaults.
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Block Crush in this file.\n\n" +
                "You can add or remove blocks under GameItems.Blocks; every block needs its own item.\n" +
                "%moves% shows the moves left. animationSpeed is in ticks.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Read before the MenuItem keys are added, so only a file without a menu entry gets the
        // lore list.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&d&lBlock Crush");

        add("MenuItem.page", 2);
        add("MenuItem.slot", 31);
        headItemAdd("MenuItem.item", "EMERALD");
        add("MenuItem.name", "       &6&l&m--[-&f  &d&lBlock Crush&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eSwap two neighbouring blocks to",
                "  &emake rows of three or more. Each",
                "  &ecrushed block is a point. Score",
                "  &eas much as you can in your moves!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&8&l*");
        headItemAdd("GameItems.movesCounter.item", "PAPER");
        add("GameItems.movesCounter.name", "&eMoves left: &f%moves%");
        add("GameItems.movesCounter.slot", 13);

        // The six default blocks are written only when the section is absent, so a file with
        // blocks added or removed keeps its own set.
        if (lacksSection("GameItems.Blocks")) {
            for (String block : Arrays.asList("EMERALD", "DIAMOND", "GOLD_INGOT", "IRON_INGOT", "REDSTONE", "COAL")) {
                // The key is the lower-cased material, and the name swaps underscores for spaces:
                // GOLD_INGOT becomes key gold_ingot with the name &f&lgold ingot.
                String key = block.toLowerCase();
                headItemAdd("GameItems.Blocks." + key + ".item", block);
                add("GameItems.Blocks." + key + ".name", "&f&l" + key.replace("_", " "));
            }
        }

        // Per the header, moves is the player's move allowance, shown through %moves% in the
        // counter, and animationSpeed 4 is in ticks.
        add("GameSettings.moves", 15);
        add("GameSettings.animationSpeed", 4);
    }
}
