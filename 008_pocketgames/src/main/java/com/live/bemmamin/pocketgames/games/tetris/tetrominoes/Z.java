package com.live.bemmamin.pocketgamesdemo.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgamesdemo.games.tetris.Tetris;
import com.live.bemmamin.pocketgamesdemo.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgamesdemo.utils.ItemUtil;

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
        tetrominoeColor = new ItemUtil(TetrisCfg.file, "GameItems.Tetrominoes.Z").getItemStack();
        // Top slots 3 and 4 sit left of the lower slots 13 and 14, giving the Z its step to the
        // right.
        slots = Arrays.asList(3, 4, 13, 14);
        for (Integer slot : slots) if (!tetris.game.getItem(slot).equals(tetris.background)) return false;

        // With center 13, [1][1] is 13 and [1][2] is 14, matching the lower row of slots.
        placementArray[0][0] = true;
        placementArray[0][1] = true;
        placementArray[1][1] = true;
        placementArray[1][2] = true;
        for (Integer slot : slots) { tetris.game.setItem(slot, tetrominoeColor); }

        return true;
    }
}
