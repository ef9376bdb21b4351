/*
 * A cancellable Bukkit event carrying the player and a StopSource; cancelled starts false, and the
 * static HANDLERS list, returned by both getHandlers and getHandlerList, is how Bukkit reaches its
 * listeners.
 */
package com.live.bemmamin.gps.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a player's navigation is stopped on request. Cancelling it keeps it running.
 */
public class GPSStopEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final StopSource stopSource;
    private boolean cancelled;

    public GPSStopEvent(Player player, StopSource stopSource) {
        this.player = player;
        this.stopSource = stopSource;
    }

    public Player getPlayer() {
        return player;
    }

    public StopSource getStopSource() {
        return stopSource;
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
     * Names what asked for the stop: a command, the compass item or another plugin.
     */
    public enum StopSource {
        COMMAND,
        COMPASS_ITEM,
        OTHER_PLUGIN
    }
}
