package com.live.bemmamin.gps;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics for this plugin, handed on to the bStats library. bStats' own config
 * (plugins/bStats/config.yml) decides whether anything is sent.
 */
public class MetricsLite {
    private final Metrics metrics;

    public MetricsLite(JavaPlugin plugin, int serviceId) {
        this.metrics = new Metrics(plugin, serviceId);
    }
}
