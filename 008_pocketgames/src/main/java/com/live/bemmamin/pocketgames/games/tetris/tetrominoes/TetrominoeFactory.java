/*
 * Supplies a new piece for the game by building one instance of each of the seven shapes and
 * returning one picked uniformly at random.
 */
package com.live.bemmamin.pocketgames.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgames.games.tetris.Tetris;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**Randomly generates Tetrominoes*/

public class TetrominoeFactory {
    private Tetris tetris;
    public TetrominoeFactory(Tetris tetris) { this.tetris = tetris;}

    public Tetrominoe getRandomTetrominoe() {
        // Fresh instances on each call mean the returned piece has an empty placement grid and
        // center 13 until its spawn runs; the other six are discarded.
        List<Tetrominoe> tetrominoes = new ArrayList<>(); //Tetrominoes
        tetrominoes.add(new I(tetris));
        tetrominoes.add(new J(tetris));
        tetrominoes.add(new L(tetris));
        tetrominoes.add(new O(tetris));
        tetrominoes.add(new S(tetris));
        tetrominoes.add(new T(tetris));
        tetrominoes.add(new Z(tetris));

        //Here we chose a random index from the list and return the Tetrominoe
        return tetrominoes.get(ThreadLocalRandom.current().nextInt(tetrominoes.size()));
    }
}
