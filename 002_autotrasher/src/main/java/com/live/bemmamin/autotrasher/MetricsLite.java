package com.live.bemmamin.autotrasher;

import org.bstats.bukkit.Metrics;

/**
 * bStats metrics, handed on to the bStats library. It sends nothing while the server's
 * plugins/bStats/config.yml has enabled: false.
 */
public class MetricsLite {

    public MetricsLite(Main plugin, int pluginId) {
        new Metrics(plugin, pluginId);
    }
}
