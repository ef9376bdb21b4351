// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryType: kinds of inventory with their default size and title.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"), DISPENSER(9, "Dispenser"), DROPPER(9, "Dropper"), FURNACE(3, "Furnace"),
    WORKBENCH(10, "Crafting"), CRAFTING(5, "Crafting"), PLAYER(41, "Player"), CREATIVE(9, "Creative"),
    ENDER_CHEST(27, "Ender Chest"), ANVIL(3, "Repairing"), BEACON(1, "container.beacon"), HOPPER(5, "Item Hopper");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }

    /**
     * Three of Bukkit's slot types; RESULT, ARMOR, QUICKBAR and FUEL are not in this stub.
     */
    public enum SlotType {
        CRAFTING, CONTAINER, OUTSIDE
    }
}
