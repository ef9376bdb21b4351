// Stand-in for Bukkit's org.bukkit.entity.FallingBlock: falls under the world's gravity and, on landing, becomes its block.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.material.MaterialData;

import java.util.UUID;

public class FallingBlock extends Entity {
    private final MaterialData data;
    private boolean dropItem = true;

    public FallingBlock(Location location, MaterialData data) {
        super(location, UUID.randomUUID());
        this.data = data;
        setOnGround(false);
    }

    @Override
    public EntityType getType() { return EntityType.FALLING_BLOCK; }

    public void setDropItem(boolean dropItem) { this.dropItem = dropItem; }

    /** On landing the block is placed where it rests (EntityChangeBlockEvent, unless cancelled) and the entity is gone. */
    @Override
    public void land() {
        Block block = getLocation().getBlock();
        EntityChangeBlockEvent event = new EntityChangeBlockEvent(this, block, data.getItemType(), data.getData());
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled() && block.getType().isAir()) {
            block.setType(data.getItemType());
            block.setData(data.getData());
        }
        remove();
    }
}
