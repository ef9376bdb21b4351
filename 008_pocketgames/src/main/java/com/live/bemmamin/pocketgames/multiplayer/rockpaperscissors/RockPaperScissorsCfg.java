/*
 * Defines the default settings file for rock paper scissors, saves it, and exposes the instance
 * through a static field that the game reads when it is built.
 */
package com.live.bemmamin.pocketgames.multiplayer.rockpaperscissors;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

public class RockPaperScissorsCfg extends FileHandler {

    /**
     * Set only at the end of the constructor, so no RockPaperScissors may be created before this
     * config exists, since its field initializers read this field.
     */
    static RockPaperScissorsCfg file;
    public RockPaperScissorsCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations" + File.separator + "Multiplayer");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Rock Paper Scissors in this file.\n\n" +
                "All items are customizable. The BestOf has to be an uneven number and a max of 9.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Captured before any MenuItem key is added below, so it reflects whether the file had
        // that section to begin with; only the lore uses it, through oneTimeAdd.
        boolean isNewFile = lacksSection("MenuItem");

        // you can use MenuItem for the GUI shown item
        // use the name GameItems for all customizable items used in the game

        add("Enabled", true);
        add("GameHeader", "&7&lRock Paper Scissors");

        add("MenuItem.page", 1);
        add("MenuItem.slot", 21);
        headItemAdd("MenuItem.item", "SHEARS");
        add("MenuItem.name", " &6&l&m--[-&f  &7&lRock Paper Scissors &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(
                        " &f&m--------------------------------&7 ",
                        "  &ePlay the classic game Rock Paper",
                        "  &eScissors against another player.",
                        "  &eClick one of the options and wait",
                        "  &efor your opponent to do the same!",
                        " &7&m--------------------------------&7 ",
                        "  &f&oClick to challenge a player!",
                        " &7&m--------------------------------&7 "),
                isNewFile);

        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:3");
        add("GameItems.background.name", "&b&l█");

        headItemAdd("GameItems.overlay.item", "STAINED_GLASS_PANE:15");
        add("GameItems.overlay.name", "&0&l█");

        headItemAdd("GameItems.rock.item", "COBBLESTONE");
        add("GameItems.rock.name", "&8Rock");

        headItemAdd("GameItems.paper.item", "PAPER");
        add("GameItems.paper.name", "&fPaper");

        headItemAdd("GameItems.scissors.item", "SHEARS");
        add("GameItems.scissors.name", "&7Scissors");

        // The game caps this value at 9 when reading it; each unit is one decisive round.
        add("GameSettings.BestOf", 3);
        add("Inactivity.enabled", true);
        add("Inactivity.duration", 30L);
    }

}
