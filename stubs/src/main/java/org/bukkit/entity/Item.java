// Stand-in for Bukkit's org.bukkit.entity.Item: a dropped item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

import java.util.UUID;

public class Item extends Entity {
    private ItemStack itemStack;

    public Item(Location location, ItemStack itemStack) {
        super(location, UUID.randomUUID());
        this.itemStack = itemStack;
    }

    @Override
    public EntityType getType() { return EntityType.DROPPED_ITEM; }

    public ItemStack getItemStack() { return itemStack; }
}
