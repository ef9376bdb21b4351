/*
 * Builds the Flow configuration file and publishes it in the static field after the defaults are
 * saved. FlowLevelLoader reads what this writes: the fill and background items, one item per pipe
 * colour under GameItems.pipes, and the grids under Levels.easy, medium and hard. The pipe colours
 * and the sample levels are written only when their whole section is missing.
 */
package com.live.bemmamin.pocketgames.games.flow;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * The Flow config file. The instance is stored in the static field that the game reads from.
 */
public class FlowCfg extends FileHandler {
    public static FlowCfg file;

    public FlowCfg(String gameName) {
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    private void setDefaults() {
        setHeader("Edit Flow in this file.\n\n" +
                "Each level is 7 rows of 9 characters: # is background, . a cell to fill, and a letter the end of a pipe of that colour (GameItems.pipes).\nEvery difficulty (easy, medium, hard) needs at least one level; one level of each is played in a row. This game is disabled in 1.14 and onwards!\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Read before the MenuItem keys are added, telling oneTimeAdd whether the lore default
        // belongs to a new file.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);
        add("GameHeader", "&9&lFlow");

        add("MenuItem.page", 3);
        add("MenuItem.slot", 31);
        headItemAdd("MenuItem.item", "WOOL:3", "LIGHT_BLUE_WOOL");
        add("MenuItem.name", "       &6&l&m--[-&f  &9&lFlow&f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eConnect the pipe ends of the same",
                "  &ecolour and fill the whole board.",
                "  &eSolve three levels as fast as",
                "  &eyou can!",
                " &7&m-----------------------------&7 ",
                "  &f&oLeft Click -> Play Game",
                "  &f&oRight Click -> Highscore",
                " &7&m-----------------------------&7 "), isNewFile);

        headItemAdd("GameItems.fill.item", "STAINED_GLASS_PANE:0", "WHITE_STAINED_GLASS_PANE");
        add("GameItems.fill.name", "&f&l*");
        headItemAdd("GameItems.background.item", "STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        add("GameItems.background.name", "&8&l*");

        if (lacksSection("GameItems.pipes")) {
            // Each row holds the letter used in the level grids, the number appended to WOOL:, the
            // colour word and a colour code.
            String[][] pipes = {{"R", "14", "RED", "&c"}, {"G", "13", "GREEN", "&2"}, {"B", "11", "BLUE", "&9"}, {"Y", "4", "YELLOW", "&e"},
                    {"O", "1", "ORANGE", "&6"}, {"P", "10", "PURPLE", "&5"}, {"C", "9", "CYAN", "&3"}};
            for (String[] pipe : pipes) {
                headItemAdd("GameItems.pipes." + pipe[0] + ".item", "WOOL:" + pipe[1], pipe[2] + "_WOOL");
                // The name is the colour code, then &l, then the colour word with only its first
                // letter in upper case: the red row gives &c&lRed.
                add("GameItems.pipes." + pipe[0] + ".name", pipe[3] + "&l" + pipe[2].charAt(0) + pipe[2].substring(1).toLowerCase());
            }
        }

        if (lacksSection("Levels")) {
            // Each sample grid has 7 strings of 9 characters, and each letter in it appears
            // exactly twice, once for each pipe end.
            add("Levels.easy.1", Arrays.asList("#########", "##R..G.##", "##.B.Y.##", "##.YR..##", "##....G##", "##BO..O##", "#########"));
            add("Levels.medium.1", Arrays.asList("#########", "#R...G..#", "#....Y..#", "#.O.....#", "#...B..G#", "#B..OR.Y#", "#########"));
            add("Levels.hard.1", Arrays.asList("R........", "G........", "B........", "Y........", "O........", "P........", "C.CPOYBGR"));
        }
    }
}
