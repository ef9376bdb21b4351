/*
 * Loads as a second plugin beside GPS and drives GPSAPI through /api sub-commands, so GPSTest can
 * check the API from outside GPS. onEnable creates the GPSAPI handle and registers this class as a
 * listener. Both must happen before any command runs. The cancel sub-command flips a flag that
 * onStart reads on every GPSStartEvent.
 */
package com.live.bemmamin.gps;

import com.live.bemmamin.gps.api.GPSAPI;
import com.live.bemmamin.gps.api.events.GPSStartEvent;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A second plug-in that uses GPS through GPSAPI, one /api sub-command per API call.
 */
public class ApiTestPlugin extends JavaPlugin implements Listener {
    private GPSAPI api;
    /**
     * Flipped by /api cancel. While it is true, onStart cancels each GPSStartEvent, so the test
     * can check that a cancelled start leaves no navigation.
     */
    private boolean cancelStarts;

    @Override
    public void onEnable() {
        api = new GPSAPI(this);
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onStart(GPSStartEvent e) {
        if (cancelStarts) e.setCancelled(true);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] a) {
        // Each sub-command expects a player sender and its arguments in fixed positions. For
        // example, "add X 10 64 30" reads the name from a[1] and x, y, z from a[2] to a[4].
        Player p = (Player) sender;
        switch (a[0]) {
            case "add": api.addPoint(a[1], new Location(p.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]))); break;
            case "connect": api.connect(a[1], a[2], true); break;
            // Three words name a from-point and a to-point (a[1] to a[2]). Two words route from
            // where the player stands to a[1].
            case "start": if (a.length == 3) api.startGPS(p, a[1], a[2]); else api.startGPS(p, a[1]); break;
            case "compass": api.startCompass(p, a[1]); break;
            case "stop": api.stopGPS(p); break;
            case "info": p.sendMessage("active " + api.gpsIsActive(p) + " distance " + api.getDistanceToTarget(p) + " rounded " + api.getDistanceToTargetRounded(p) + " direction " + api.getCardinalDirection(p)); break;
            // The closest point arrives through a callback, not a return value, and a null point
            // is reported as none.
            case "closest": api.getClosestGlobalPoint(p, point -> p.sendMessage("closest " + (point == null ? "none" : point.getName()))); break;
            case "cancel": cancelStarts = !cancelStarts; break;
            default: return false;
        }
        return true;
    }
}
