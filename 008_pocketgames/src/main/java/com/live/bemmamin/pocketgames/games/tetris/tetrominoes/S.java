/*
 * Defines the S piece, whose spawn needs slots 4, 5, 12 and 13 to show the background before it
 * marks its grid and paints.
 */
package com.live.bemmamin.pocketgames.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgames.games.tetris.Tetris;
import com.live.bemmamin.pocketgames.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.Arrays;

/**
 *    | oo
 *    |oo
 *    \*/
class S extends Tetrominoe {

    private Tetris tetris;

    S(Tetris tetris) {
        super(tetris);
        this.tetris = tetris;
    }

    @Override public boolean spawn() {
        tetrominoeColor = new ItemUtil(TetrisCfg.getFile(), "GameItems.Tetrominoes.S").getItemStack();
        slots = Arrays.asList(4, 5, 12, 13);
        for (Integer slot : slots) if (!tetris.getGame().getItem(slot).equals(tetris.getBackground())) return false;

        // Row 0 cells 1 and 2 sit at 13 − 9 + 0 = 4 and 5, and row 1 cells 0 and 1 at 12 and 13,
        // keeping the grid in step with the slot list.
        placementArray[0][1] = true;
        placementArray[0][2] = true;
        placementArray[1][0] = true;
        placementArray[1][1] = true;
        for (Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }

        return true;
    }

}
