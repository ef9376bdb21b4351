package com.live.bemmamin.pocketgames.files;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Variables;

import java.util.Arrays;
import java.util.List;

/**
 * highscores.yml: the top five of each single-player game (player UUID, "" for an empty rank, and
 * score), plus the least score (points games) or the most seconds (time games) that still counts.
 */
public class HighscoreFile extends FileHandler {
    private static final List<String> TIME_GAMES = Arrays.asList("Flow", "Sudoku", "Minesweeper");

    public HighscoreFile(Main main) {
        super(main, "highscores.yml");

        Variables.SINGLE_PLAYER_GAMES.forEach(this::setDefaults);

        save();
    }

    private void setDefaults(String game) {
        for (int i = 1; i <= 5; i++) {
            add(game + "." + i + ".player", "");
            add(game + "." + i + ".score", 0);
        }
        if (TIME_GAMES.contains(game)) add(game + ".maximum_time", 600);
        else add(game + ".minimum_score", 1);
    }

    /**
     * Empties the top five of the game named (any case) and returns its section name, or "" for an
     * unknown game.
     */
    public String resetScores(String game) {
        for (String g : Variables.SINGLE_PLAYER_GAMES) {
            if (!g.equalsIgnoreCase(game)) continue;
            getConfig().set(g, null);
            setDefaults(g);
            save();
            return g;
        }
        return "";
    }
}
