/*
 * Holds one Minesweeper cell's state at its inventory slot. Board sets the mine flag, the covered
 * state and the neighbour count through package-private setters, while setFlagged is public so
 * other classes can toggle it.
 */
package com.live.bemmamin.pocketgames.games.minesweeper;

/**
 * One cell of the Minesweeper board, kept at its inventory slot.
 */
public class Tile {
    private final int slot;
    private boolean mine;
    /**
     * Every tile starts covered, unflagged and without a mine.
     */
    private boolean covered = true;
    private boolean flagged;
    private int minesAround;

    Tile(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    public boolean isMine() {
        return mine;
    }

    void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean isCovered() {
        return covered;
    }

    void setCovered(boolean covered) {
        this.covered = covered;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getMinesAround() {
        return minesAround;
    }

    void setMinesAround(int minesAround) {
        this.minesAround = minesAround;
    }
}
