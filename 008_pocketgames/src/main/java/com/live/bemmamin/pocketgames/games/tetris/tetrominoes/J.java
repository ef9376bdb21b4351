/*
 * Defines the J piece, which spawns in slots 3, 12, 13 and 14 across the top two rows if every one
 * is background.
 */
package com.live.bemmamin.pocketgames.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgames.games.tetris.Tetris;
import com.live.bemmamin.pocketgames.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.Arrays;

/**
 * |o
 * |ooo
 * \*/
class J extends Tetrominoe {

    private Tetris tetris;

    J(Tetris tetris) {
        super(tetris);
        this.tetris = tetris;
    }

    @Override public boolean spawn() {
        tetrominoeColor = new ItemUtil(TetrisCfg.getFile(), "GameItems.Tetrominoes.J").getItemStack();
        slots = Arrays.asList(3, 12, 13, 14);
        // Any occupied slot ends spawn before the grid or board changes, so the inventory is left
        // as it was.
        for (Integer slot : slots) if (!tetris.getGame().getItem(slot).equals(tetris.getBackground())) return false;

        // With the default center 13, cell [0][0] maps to 13 − 9 − 1 = 3 and row 1 to 12, 13, 14,
        // matching the slot list.
        placementArray[0][0] = true;
        placementArray[1][0] = true;
        placementArray[1][1] = true;
        placementArray[1][2] = true;
        for (Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }
        return true;
    }
}
