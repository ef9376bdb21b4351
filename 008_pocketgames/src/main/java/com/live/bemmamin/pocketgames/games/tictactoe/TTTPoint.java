package com.live.bemmamin.pocketgames.games.tictactoe;

/**
 * A cell of the Tic Tac Toe board: x is the row, y the column. The board sits in the middle three
 * columns of a 27-slot inventory, so (0,0) is slot 3 and (2,2) is slot 23.
 */
public class TTTPoint {
    private final int x, y;

    public TTTPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    static TTTPoint fromSlot(int slot) {
        return new TTTPoint(slot / 9, slot % 9 - 3);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getSlot() {
        return x * 9 + 3 + y;
    }
}
