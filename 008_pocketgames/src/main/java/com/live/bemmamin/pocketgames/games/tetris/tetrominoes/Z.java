/*
 * Defines the Z piece, which takes slots 3, 4, 13 and 14 only when all show the background, then
 * marks its grid and paints them.
 */
package com.live.bemmamin.pocketgames.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgames.games.tetris.Tetris;
import com.live.bemmamin.pocketgames.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.Arrays;

/**
 * |oo
 * | oo
 * \*/
class Z extends Tetrominoe {

    private Tetris tetris;

    Z(Tetris tetris) {
        super(tetris);
        this.tetris = tetris;
    }

    @Override public boolean spawn() {
        tetrominoeColor = new ItemUtil(TetrisCfg.getFile(), "GameItems.Tetrominoes.Z").getItemStack();
        slots = Arrays.asList(3, 4, 13, 14);
        for (Integer slot : slots) if (!tetris.getGame().getItem(slot).equals(tetris.getBackground())) return false;

        // Under center 13, cells [0][0] and [0][1] give 3 and 4, and [1][1] and [1][2] give 13 and
        // 14, matching the slot list.
        placementArray[0][0] = true;
        placementArray[0][1] = true;
        placementArray[1][1] = true;
        placementArray[1][2] = true;
        for (Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }

        return true;
    }
}
