/*
 * Defines the square piece in slots 3, 4, 12 and 13; its spawn checks, marks and paints like the
 * others, and rotate returns at once for it.
 */
package com.live.bemmamin.pocketgames.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgames.games.tetris.Tetris;
import com.live.bemmamin.pocketgames.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.Arrays;

class O extends Tetrominoe {

    private Tetris tetris;

    O(Tetris tetris) {
        super(tetris);
        this.tetris = tetris;
    }

    @Override public boolean spawn() {
        tetrominoeColor = new ItemUtil(TetrisCfg.getFile(), "GameItems.Tetrominoes.O").getItemStack();
        slots = Arrays.asList(3, 4, 12, 13);
        for (Integer slot : slots) if (!tetris.getGame().getItem(slot).equals(tetris.getBackground())) return false;

        // Grid cells [0][0], [0][1], [1][0] and [1][1] under center 13 give 3, 4, 12 and 13, the
        // same slots painted below.
        placementArray[0][0] = true;
        placementArray[0][1] = true;
        placementArray[1][0] = true;
        placementArray[1][1] = true;
        for (Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }

        return true;
    }
}
