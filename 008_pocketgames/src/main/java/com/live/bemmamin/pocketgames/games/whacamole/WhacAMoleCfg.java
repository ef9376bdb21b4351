/*
 * Writes the Whac A Mole defaults into its config under GameConfigurations, saves them, and then
 * stores the instance in the static field. The defaults cover the menu entry, the mole head, three
 * hill items (centre, normal edge and highlighted edge), the background, and the tick counts for
 * single and double moles.
 */
package com.live.bemmamin.pocketgames.games.whacamole;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Whac A Mole config file. The instance is stored in the static field that the game reads from.
 */
public class WhacAMoleCfg extends FileHandler {
    public static WhacAMoleCfg file;

    public WhacAMoleCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Whac A Mole in this file.\n\n" +
                "The ticks are how long a mole, or two moles at once, stay up.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // This is read before any MenuItem key is added, so it marks a file that lacked the
        // section. It only controls whether the lore is written.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&6&lWhac A Mole");

        add("MenuItem.page", 1);
        add("MenuItem.slot", 33);
        headItemAdd("MenuItem.item", "WOOD_SPADE", "WOODEN_SHOVEL");
        add("MenuItem.name", "       &6&l&m--[-&f  &6&lWhac A Mole&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eWhack the moles when they pop",
                "  &eout of their hills. You have one",
                "  &eminute, hit as many as you can!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        // The mole passes SKULL_ITEM:3 with PLAYER_HEAD as a second name, while the hill centre
        // below passes DIRT alone.
        headItemAdd("GameItems.mole.item", "SKULL_ITEM:3", "PLAYER_HEAD");
        add("GameItems.mole.name", "&6&lWhack me!");
        headItemAdd("GameItems.hills.center.item", "DIRT");
        add("GameItems.hills.center.name", "&6&l*");
        headItemAdd("GameItems.hills.edgeNormal.item", "STAINED_GLASS_PANE:12", "BROWN_STAINED_GLASS_PANE");
        add("GameItems.hills.edgeNormal.name", "&6&l*");
        headItemAdd("GameItems.hills.edgeHighlight.item", "STAINED_GLASS_PANE:4", "YELLOW_STAINED_GLASS_PANE");
        add("GameItems.hills.edgeHighlight.name", "&e&l*");
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:5", "LIME_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&a&l*");

        // These values are in ticks. By default a double mole stays up 5 ticks longer than a
        // single one, 25 against 20, which is a quarter of a second at 20 ticks per second.
        add("GameSettings.showMole.ticks", 20);
        add("GameSettings.showDoubleMole.ticks", 25);
    }
}
