package com.live.bemmamin.pocketgames.games.cavein;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Config file for CaveIn in the GameConfigurations folder. The static file field holds the last
 * constructed instance, and CaveIn reads every setting through it.
 */
public class CaveInCfg extends FileHandler {

    public static CaveInCfg file;

    public CaveInCfg(String name) {
        super(name, File.separator + "GameConfigurations");
        setDefaults();
        save();
        // Assigned only after the defaults are set and saved, so anything reading file sees a
        // populated config.
        file = this;
    }

    /**
     * This method adds the default values to the CaveIn configuration.
     */
    private void setDefaults() {
        //Set the header of this file
        setHeader("Edit CaveIn in this file.\n\nAdd as many resources as you want." +
                "\nValue equals score pr. block." +
                "\nProbability is calculated through a weight system. Larger probability values equals greater frequency of that item." +
                "\n" +
                "\nWarning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!" +
                "\n\n");

        //Check if the file setDefaults is for new file or an already existing file.
        boolean isNewFile = lacksSection("MenuItem");

        //States if the game is enabled or not.
        add("Enabled", true);

        //Header used for the game inventory.
        add("GameHeader", "&8&lCave In");

        //The page and slot the menu item will be in.
        add("MenuItem.page", 1);
        add("MenuItem.slot", 22);

        //The item used.
        headItemAdd("MenuItem.item", "stone_pickaxe");
        //The name of the item.
        add("MenuItem.name", "          &6&l&m--[-&f  &8&lCave In&f  &6&l&m-]--");
        //The lore of the item.
        oneTimeAdd("MenuItem.lore",
                Arrays.asList(
                        //LORE:
                        " &f&m------------------------------&7 ",

                        //DESCRIPTION:
                        "  &eCaveIn is an awesome mining game!",
                        "  &eYou have to collect large veins",
                        "  &eof different resources. Larger",
                        "  &eveins yield more points, so does",
                        "  &erarer resources. Each connected",
                        "  &eblock yields its worth in points.",

                        " &7&m------------------------------&7 ",

                        //CONTROLS:
                        "  &f&oLeft Click -> Play Game",
                        "  &f&oRight Click -> Highscore",

                        " &7&m------------------------------&7 "
                ), isNewFile);

        //Item flags of the menu item.
        oneTimeAdd("MenuItem.itemFlags", Collections.singletonList("HIDE_ATTRIBUTES"), isNewFile);

        //Background item
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:7");
        // Background and border must stay different from each other and from every resource item,
        // because CaveIn tells empty slots, border and resources apart by ItemStack equality.
        oneTimeAdd("GameItems.background.name", "&7&l*", isNewFile);

        //Border item
        headItemAdd("GameItems.border.item", "QUARTZ_BLOCK");
        oneTimeAdd("GameItems.border.name", "&f&l*", isNewFile);

        //Moves counter item.
        headItemAdd("GameItems.movesCounter.item", "WATCH");
        // %moves% is replaced with the moves left on every redraw, and the stack size shows the
        // same count. CaveIn falls back to slot 13 only when the slot key is missing.
        oneTimeAdd("GameItems.movesCounter.name", "&e%moves% &9moves left!", isNewFile);
        //Slot of the moves counter.
        add("GameItems.movesCounter.slot", 22);


        //Resources. Add as many as you want.
        headItemAdd("GameItems.Resources.dirt.item", "DIRT");
        // Points per block of a cleared group: 5 connected dirt score 5, and 5 connected diamonds
        // score 50.
        add("GameItems.Resources.dirt.value", 1);
        // Probabilities are weights, divided by their sum on load. The defaults sum to 16.5, so
        // dirt appears about 30% of the time (5 / 16.5) and diamond about 6% (1 / 16.5).
        add("GameItems.Resources.dirt.probability", 5);
        add("GameItems.Resources.dirt.name", "&fDirt");
        oneTimeAdd("GameItems.Resources.dirt.lore",
                Arrays.asList(
                        "&a&o%value% &7&opoint for each",
                        "&7&oconnected dirt block."

                ), isNewFile);

        headItemAdd("GameItems.Resources.stone.item", "STONE");
        add("GameItems.Resources.stone.value", 2);
        add("GameItems.Resources.stone.probability", 4);
        add("GameItems.Resources.stone.name", "&7Stone");
        oneTimeAdd("GameItems.Resources.stone.lore",
                Arrays.asList(
                        "&a&o%value% &7&opoints for each",
                        "&7&oconnected stone block."

                ), isNewFile);

        headItemAdd("GameItems.Resources.iron.item", "IRON_INGOT");
        add("GameItems.Resources.iron.value", 4);
        add("GameItems.Resources.iron.probability", 3.5);
        add("GameItems.Resources.iron.name", "&aIron");
        oneTimeAdd("GameItems.Resources.iron.lore",
                Arrays.asList(
                        "&a&o%value% &7&opoints for each",
                        "&7&oconnected iron ingot."

                ), isNewFile);

        headItemAdd("GameItems.Resources.gold.item", "GOLD_INGOT");
        add("GameItems.Resources.gold.value", 7);
        add("GameItems.Resources.gold.probability", 3);
        add("GameItems.Resources.gold.name", "&eGold");
        oneTimeAdd("GameItems.Resources.gold.lore",
                Arrays.asList(
                        "&a&o%value% &7&opoints for each",
                        "&7&oconnected gold ingot."

                ), isNewFile);

        // Each resource needs its own item or name so it stays a distinct map key. When missing,
        // value falls back to 1 and probability reads as 0, so that resource is never drawn.
        headItemAdd("GameItems.Resources.diamond.item", "DIAMOND");
        add("GameItems.Resources.diamond.value", 10);
        add("GameItems.Resources.diamond.probability", 1);
        add("GameItems.Resources.diamond.name", "&bDiamond");
        oneTimeAdd("GameItems.Resources.diamond.lore",
                Arrays.asList(
                        "&a&o%value% &7&opoints for each",
                        "&7&oconnected diamond."

                ), isNewFile);

        //Starting moves.
        add("GameSettings.moves", 30);

        //Time between each gravity speed operation. This equals the time it takes for a block to go down one slot.
        add("GameSettings.gravitySpeed", 3);

        //Also count diagonally adjacent blocks as connected?
        add("GameSettings.obliqueBlocks", false);
    }
}
