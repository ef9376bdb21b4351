// Stand-in for Bukkit's org.bukkit.event.Event: base of every event the plug-in manager dispatches.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }

    public abstract HandlerList getHandlers();

    /** Stand-in for Bukkit's Event.Result: the outcome a listener asks for. */
    public enum Result {
        DENY, DEFAULT
    }
}
