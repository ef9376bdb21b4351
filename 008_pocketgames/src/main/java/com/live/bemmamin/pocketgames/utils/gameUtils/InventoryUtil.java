/*
 * Converts slot numbers of 9-wide inventories into column and row positions, and searches an
 * inventory's contents for a matching item.
 */
package com.live.bemmamin.pocketgames.utils.gameUtils;

import com.live.bemmamin.pocketgames.utils.ItemUtil;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryUtil {

    /**
     * Subtracts 9 until the slot is in 0-8. For example, 23 becomes 14, then 5.
     */
    public static Integer slotToColumnIndex(Integer slot){
        while(slot > 8) {
            slot -= 9;
        }
        return slot;
    }

    public static Integer slotToRowFirstSlot(Integer slot){
        // Integer division already drops the remainder. For example, 23/9 gives 2, so the row
        // starts at slot 18.
        return (int) Math.floor(slot / 9) * 9;
    }

    /**
     * Whether any slot holds an item equal to the given one, as ItemUtil.equals matches them.
     */
    public static boolean inventoryContains(Inventory inventory, ItemStack itemStack){
        for (ItemStack item : inventory.getContents()) {
            if (ItemUtil.equals(item, itemStack)) return true;
        }
        return false;
    }
}
