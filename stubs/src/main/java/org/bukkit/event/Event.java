// Stand-in for Bukkit's org.bukkit.event.Event: base of every event the plug-in manager dispatches.
package org.bukkit.event;

public abstract class Event {
    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public abstract HandlerList getHandlers();

    /** Stand-in for Bukkit's Event.Result: the outcome a listener asks for. */
    public enum Result {
        DENY, DEFAULT
    }
}
