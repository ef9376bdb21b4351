/*
 * bStats metrics of the plugin; hands on to bStats (org.bstats:bstats-bukkit), which honours the
 * server's plugins/bStats/config.yml.
 */
package com.live.bemmamin.jumppads;

import org.bukkit.plugin.java.JavaPlugin;

class Metrics extends org.bstats.bukkit.Metrics {

    /**
     * No bStats service id is given in the code; 0 stands for none.
     */
    private static final int SERVICE_ID = 0;

    Metrics(JavaPlugin plugin) {
        super(plugin, SERVICE_ID);
    }
}
