/*
 * Defines the L piece, spawning into slots 5, 12, 13 and 14 when all are background and painting
 * them in its configured item.
 */
package com.live.bemmamin.pocketgames.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgames.games.tetris.Tetris;
import com.live.bemmamin.pocketgames.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.Arrays;

/**
 *     |  o
 *     |ooo
 *     \*/
class L extends Tetrominoe {

    private Tetris tetris;

    L(Tetris tetris) {
        super(tetris);
        this.tetris = tetris;
    }

    @Override public boolean spawn() {
        tetrominoeColor = new ItemUtil(TetrisCfg.getFile(), "GameItems.Tetrominoes.L").getItemStack();
        slots = Arrays.asList(5, 12, 13, 14);
        for(Integer slot : slots) { if (!tetris.getGame().getItem(slot).equals(tetris.getBackground())) return false; }

        // Cell [0][2] maps through the default center 13 to 13 − 9 + 1 = 5, and row 1 gives 12,
        // 13, 14, so grid and slot list agree for later moves.
        placementArray[0][2] = true;
        placementArray[1][0] = true;
        placementArray[1][1] = true;
        placementArray[1][2] = true;
        for (Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }
        return true;
    }
}
