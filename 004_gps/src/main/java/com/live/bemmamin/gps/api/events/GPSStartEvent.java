/*
 * A cancellable Bukkit event that carries the player, the target point, what started the
 * navigation and the compass flag. Listeners read these through the getters and may call
 * setCancelled; the static HANDLERS list, returned by both getHandlers and getHandlerList, is how
 * Bukkit registers and reaches those listeners.
 */
package com.live.bemmamin.gps.api.events;

import com.live.bemmamin.gps.logic.Point;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a navigation starts. Cancelling it keeps the navigation from starting.
 */
public class GPSStartEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Point target;
    private final StartSource startSource;
    private final boolean compass;
    private boolean cancelled;

    public GPSStartEvent(Player player, Point target, StartSource startSource) {
        // The three-argument form leaves compass false.
        this(player, target, startSource, false);
    }

    public GPSStartEvent(Player player, Point target, StartSource startSource, boolean compass) {
        this.player = player;
        this.target = target;
        this.startSource = startSource;
        this.compass = compass;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Null when another plugin named a point that does not exist.
     */
    public Point getTarget() {
        return target;
    }

    public StartSource getStartSource() {
        return startSource;
    }

    public boolean isCompass() {
        return compass;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    /**
     * Tells listeners what started the navigation: a command, a death or another plugin's call.
     */
    public enum StartSource {
        COMMAND,
        DEATH,
        OTHER_PLUGIN
    }
}
