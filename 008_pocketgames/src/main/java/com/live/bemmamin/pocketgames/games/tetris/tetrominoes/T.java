/*
 * Defines the T piece, spawning at slots 4, 12, 13 and 14 when every one is background; otherwise
 * spawn returns false and paints nothing.
 */
package com.live.bemmamin.pocketgames.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgames.games.tetris.Tetris;
import com.live.bemmamin.pocketgames.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.Arrays;

/**
 *     | o
 *     |ooo
 *     \*/
class T extends Tetrominoe {

    private Tetris tetris;

    T(Tetris tetris) {
        super(tetris);
        this.tetris = tetris;
    }

    @Override public boolean spawn() {
        tetrominoeColor = new ItemUtil(TetrisCfg.getFile(), "GameItems.Tetrominoes.T").getItemStack();
        slots = Arrays.asList(4, 12, 13, 14);
        for(Integer slot : slots) { if (!tetris.getGame().getItem(slot).equals(tetris.getBackground())) return false; }

        // Cell [0][1] maps through center 13 to slot 4 and row 1 to 12, 13, 14; rotate turns this
        // grid about cell [1][1], the center slot.
        placementArray[0][1] = true;
        placementArray[1][0] = true;
        placementArray[1][1] = true;
        placementArray[1][2] = true;
        for (Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }

        return true;
    }
}
