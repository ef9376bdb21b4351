package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;

import org.bukkit.event.Listener;

public final class EventRegistry {
    public static void registerEvents(Main main, Listener... listeners) {
        for (Listener listener : listeners)
            main.getServer().getPluginManager().registerEvents(listener, main);
    }
}
