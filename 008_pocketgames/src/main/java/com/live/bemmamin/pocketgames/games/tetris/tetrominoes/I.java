/*
 * Defines the three-in-a-row piece, whose spawn claims top-row slots 3 to 5 only when all three
 * show the background, then records the shape in the 3x3 placement grid and paints it.
 */
package com.live.bemmamin.pocketgames.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgames.games.tetris.Tetris;
import com.live.bemmamin.pocketgames.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.Arrays;

/**
 * |ooo
 * \*/
class I extends Tetrominoe {

    private Tetris tetris;

    I(Tetris tetris) {
        super(tetris);
        this.tetris = tetris;
    }

    @Override public boolean spawn() {
        tetrominoeColor = new ItemUtil(TetrisCfg.getFile(), "GameItems.Tetrominoes.I").getItemStack();
        slots = Arrays.asList(3, 4, 5);

        for (Integer slot : slots) if (!tetris.getGame().getItem(slot).equals(tetris.getBackground())) return false;

        // Center 4 maps grid row 1 onto the top row: 4 + 9 − 9 + j − 1 gives slots 3, 4, 5 for j =
        // 0 to 2.
        center = 4;
        placementArray[1][0] = true;
        placementArray[1][1] = true;
        placementArray[1][2] = true;
        for (Integer slot : slots) tetris.getGame().setItem(slot, tetrominoeColor);

        return true;
    }
}
