/*
 * Clears full rows from the 9-wide game inventory and returns how many were cleared, which the
 * caller uses as points. Rows are scanned from the bottom up and stored with an index adjusted for
 * the shifts that earlier removals cause. They are then removed in that order, each removal moving
 * every row above it down by one.
 */
package com.live.bemmamin.pocketgames.games.tetris;

import com.live.bemmamin.pocketgames.utils.SoundUtil;

import java.util.ArrayList;
import java.util.List;

class TetrisLineChecker {

    private Tetris tetris;

    TetrisLineChecker(Tetris tetris) {
        this.tetris = tetris;
    }

    int removeCompleteLines() {
        int points = 0;
        List<Integer> linesToRemove = new ArrayList<>();

        // "9" is the width of the inventory
        for (int y = (tetris.getGame().getSize() - 1) / 9; y > 0; y--) {
            boolean complete = true;
            for (int x = y * 9; x < (y * 9) + 9; x++) {
                if (tetris.getGame().getItem(x).equals(tetris.getBackground())) {
                    complete = false;
                }
            }
            if (complete) {
                // Adding points offsets for rows already queued below: with rows 9 and 7 full, 9
                // is stored, then 7 + 1 = 8, since removing row 9 first moves row 7 down to 8.
                linesToRemove.add(y + points);
                points++;
            }
        }
        for (int y : linesToRemove)
            removeLine(y);
        return points;
    }

    private void removeLine(int y) {
        SoundUtil.ORB_PICKUP.playSound(tetris.getPlayer(), 100, 1);
        // Replace line
        // "9" is the width of the inventory
        for (int x = y * 9; x < (y * 9) + 9; x++)
            tetris.getGame().setItem(x, tetris.getBackground());

        // Move top blocks down
        while (true) {
            // "9" is the width of the inventory
            for (int x = y * 9; x < (y * 9) + 9; x++)
                tetris.getGame().setItem(x, tetris.getGame().getItem(x - 9));

            if (--y <= 0) {
                return;
            }
        }
    }

}
