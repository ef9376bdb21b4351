package com.live.bemmamin.pocketgames.utils.gameUtils;

public class InventoryUtil {

    /**
     * Column within a 9-wide row, e.g. slot 22 -> 4.
     */
    public static Integer slotToColumnIndex(Integer slot){
        while(slot > 8) {
            slot -= 9;
        }
        return slot;
    }

    /**
     * Returns the first slot of the row, not the row number, e.g. 22 -> 18.
     */
    public static Integer slotToRowIndex(Integer slot){
        return (int) Math.floor(slot / 9) * 9;
    }
}
