// Stand-in for Bukkit's org.bukkit.event.entity.EntityChangeBlockEvent: fired when an entity (a landing falling block) changes a block.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityChangeBlockEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    /**
     * Never returned: this stub has no getBlock, getTo or getData, which Bukkit's class has.
     */
    private final Block block;
    private final Material to;
    private final byte data;
    private boolean cancel;

    public EntityChangeBlockEvent(Entity what, Block block, Material to, byte data) {
        super(what);
        this.block = block;
        this.to = to;
        this.data = data;
    }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
