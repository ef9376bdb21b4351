package com.live.bemmamin.pocketgames.games.tetris.tetrominoes;

import com.live.bemmamin.pocketgames.games.tetris.Tetris;
import com.live.bemmamin.pocketgames.utils.gameUtils.InventoryUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * This class is used to manage the tetrominoes
 * Every tetrominoe extends this
 * */
public abstract class Tetrominoe {

    private Tetris tetris;
    protected List<Integer> slots;
    /**
     * 13 is the middle of the second row when rows are 9 wide; setSlots maps each grid cell around
     * it.
     */
    int center = 13;
    boolean[][] placementArray = new boolean[3][3];
    ItemStack tetrominoeColor;
    private boolean isPlaced = false;
    public Tetrominoe(Tetris tetris) { this.tetris = tetris; }

    public abstract boolean spawn();

    public void rotate() {
        if (this instanceof O) return; //No need to rotate O
        // Existing blocks are cleared first so setSlots does not treat the piece's own cells as a
        // collision.
        deleteTetrominoe(0);

        boolean[][] rotatedArray = new boolean[3][3];
        // Maps source [2-j][i] to [i][j], which turns the grid a quarter turn clockwise.
        for (int i = 0; i < 3; i++) { //tricky loop to rotate the placementArray
            for (int j = 0; j < 3; j++)
                rotatedArray[i][j] = placementArray[3 - j - 1][i];
        }

        boolean changedSlots = setSlots(rotatedArray);
        // If the rotated cells collide, slots has already been cleared and not refilled, so the
        // old grid stays but slots is not rebuilt here.
        placementArray = changedSlots ? rotatedArray : placementArray;

        for(Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }
    }

    public void moveDown() {
        // slots is rebuilt from the grid first so canMove checks the current shape at the current
        // center.
        setSlots(placementArray);
        // A blocked downward step marks the piece placed instead of moving it.
        if (!canMove(9)) { isPlaced = true; return; } //We set isPlaced to true and we return.

        deleteTetrominoe(9);
        center += 9;

        for (Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }
    }

    public void moveLeft() {
        setSlots(placementArray);
        if (!canMove(-1)) return;

        deleteTetrominoe(-1);
        center--;

        for (Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }
    }

    public void moveRight() {
        setSlots(placementArray);
        if (!canMove(+1)) return;
        center++;

        deleteTetrominoe(+1);

        for (Integer slot : slots) { tetris.getGame().setItem(slot, tetrominoeColor); }
    }

    public void drop() {
        setSlots(placementArray);
        while (canMove(9)) moveDown(); //Keep moving down until we can't.
        isPlaced = true;
    }

    /**
    * Before moving down, or left, or right, we need to check if there is anything blocking the way.
    * */

    private boolean canMove(int offset) { //offset is the number we should add to a slot to check if it is free or not
        try {
            for(Integer slot : slots) {
                //If there is something that is not the background that is blocking the way and the slot is not in slots (meaning it is not basically itself, which is in slots)
                if ((!tetris.getGame().getItem(slot + offset).equals(tetris.getBackground()) && !slots.contains(slot + offset))
                        //Or, if the slot to check if it is empty isn't in the same row while we are moving left, or right (not down),then return false cuz we already reached the wall.
                        || (!InventoryUtil.slotToRowFirstSlot(slot).equals(InventoryUtil.slotToRowFirstSlot(slot + offset)) && offset != 9))
                    return false;
            }
        } catch (ArrayIndexOutOfBoundsException ignored) { return false; }
        return true;
    }

    /** Replaces tetrominoe with background items
     *  NOT an actual deletion
     * WARNING: Does not update placementArray*/

    //We loop through slots

    private void deleteTetrominoe(int offset) { //Offset is how much we should add to the slot to replace it with
        List<Integer> newSlots = new ArrayList<>(); //We create a new list
        for(Integer slot : slots) { //Loop through the current tetrominoe
            tetris.getGame().setItem(slot, tetris.getBackground()); //and replace with the background
            // slots shifts by offset while the grid and center stay as they were, so callers
            // update center themselves.
            newSlots.add(slot + offset); //Then in the new list add slots + offset
        }
        slots = newSlots;
    }

    /**This method sets the slots list and also dose checks for collision
     * It returns true if there wasn't a collision*/
    //   [row][column]
    //   [x | 0 | 0]
    //   [x | x | 0]
    //   [0 | x | 0]

    private boolean setSlots(boolean[][] array) {
        List<Integer> newSlots = new ArrayList<>();
        for (int i = 0; i < array.length; i++) { //Loop through the array
            for (int j = 0; j < array[i].length; j++) {
                boolean hasTetrominoePart = array[i][j]; //Checks if the current slot has a part of the 3x3 array -> tetrominoe

                if (hasTetrominoePart) { //If it does:
                    // Row i sits 9*(i-1) from center and column j sits j-1 from it; with center
                    // 13, [0][0] maps to 3.
                    int partSlot = center + 9 * i - 9 + j - 1; //We calculate what the minecraft slot -> [tetrominoePart] is

                    // Parts above the top row or past the board size are rejected.
                    if (partSlot < 0 || partSlot >= tetris.getGame().getSize()) {
                        return false; //Reject if part is outside top or bottom
                    }

                    if (!tetris.getGame().getItem(partSlot).equals(tetris.getBackground())) return false; //Reject if there is a collision
                    //Left wall check
                    if (InventoryUtil.slotToColumnIndex(center) == 0 && j == 0)
                        return false; //Reject if a tetrominoe part got inside of the left wall
                    //Right wall check
                    if (InventoryUtil.slotToColumnIndex(center) == 8 && j == 2)
                        return false; //Reject if a tetrominoe part got inside of the right wall

                    newSlots.add(partSlot); //If no collision was found then we add the part slot to our list
                }
            }
        }
        // slots is replaced only when every cell passes the checks.
        slots = newSlots;
        return true;
    }

    public boolean isPlaced() { return isPlaced; }
}
