// Stand-in for Bukkit's org.bukkit.event.entity.EntityDamageEvent: fired when an entity takes damage (the stand-in's physics: falls).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final DamageCause cause;
    /**
     * No setDamage or getFinalDamage here, unlike Bukkit's class, so the damage stays as
     * constructed.
     */
    private double damage;
    private boolean cancelled;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.cause = cause;
        this.damage = damage;
    }

    public DamageCause getCause() { return cause; }
    public double getDamage() { return damage; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }

    public enum DamageCause {
        FALL, FIRE, LAVA, MAGIC, WITHER, FALLING_BLOCK
    }
}
