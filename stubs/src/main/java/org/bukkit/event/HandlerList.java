// Stand-in for Bukkit's org.bukkit.event.HandlerList: the listeners registered for one event class, by priority.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();
    private final List<RegisteredListener> listeners = new ArrayList<>();

    public HandlerList() {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /**
     * A listener registered twice is kept twice here, unlike Bukkit, which throws
     * IllegalStateException for a listener already registered.
     */
    public synchronized void register(RegisteredListener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(RegisteredListener::getPriority));
    }

    public synchronized void unregister(Plugin plugin) {
        listeners.removeIf(l -> l.getPlugin() == plugin);
    }

    public synchronized RegisteredListener[] getRegisteredListeners() {
        return listeners.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll() {
        synchronized (ALL) {
            for (HandlerList h : ALL)
                synchronized (h) {
                    h.listeners.clear();
                }
        }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (ALL) {
            ALL.forEach(h -> h.unregister(plugin));
        }
    }
}
