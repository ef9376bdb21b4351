package com.live.bemmamin.pocketgames.games.sudoku;

import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Holds the numbers of one Sudoku board. A random board of SudokuCfg's Boards list is drawn with
 * the generated colours; the player's numbers must not repeat in their row, column or 3x3 box.
 */
class SudokuLogic {

    private final Sudoku sudoku;
    private final int[] values = new int[81];
    private final Set<Integer> generatedTiles = new HashSet<>();

    SudokuLogic(Sudoku sudoku) {
        this.sudoku = sudoku;
        List<String> boards = new ArrayList<>(SudokuCfg.file.getConfig().getConfigurationSection("Boards").getKeys(false));
        List<String> rows = SudokuCfg.file.getConfig().getStringList("Boards." + boards.get(ThreadLocalRandom.current().nextInt(boards.size())));
        for (int row = 0; row < 9; row++) {
            String[] numbers = rows.get(row).split(",");
            for (int column = 0; column < 9; column++) {
                int number = Integer.parseInt(numbers[column].trim());
                if (number == 0) continue;
                int slot = row * 9 + column;
                values[slot] = number;
                generatedTiles.add(slot);
                sudoku.getGame().setItem(slot, ScoreUtil.numbers(sudoku.getBaseColorGenerated(), sudoku.getNumberColorGenerated(), number));
            }
        }
    }

    /**
     * A number 1-9 on a board slot that was not generated, not already in the slot's row, column or
     * 3x3 box.
     */
    boolean isValidMove(int slot, int number) {
        if (number < 1 || generatedTilesContains(slot)) return false;
        int row = slot / 9, column = slot % 9;
        for (int i = 0; i < 81; i++) {
            if (i == slot || values[i] != number) continue;
            if (i / 9 == row || i % 9 == column || (i / 27 == slot / 27 && column / 3 == i % 9 / 3)) return false;
        }
        return true;
    }

    void placeMove(int slot, int number) {
        values[slot] = number;
        sudoku.getGame().setItem(slot, ScoreUtil.numbers(sudoku.getBaseColorPlayer(), sudoku.getNumberColorPlayer(), number));
    }

    void eraseMove(int slot) {
        values[slot] = 0;
        sudoku.getGame().setItem(slot, sudoku.getBackground());
    }

    boolean generatedTilesContains(int slot) {
        return generatedTiles.contains(slot);
    }
}
