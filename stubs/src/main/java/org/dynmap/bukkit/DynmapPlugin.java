// Stand-in for the dynmap plug-in: keeps marker sets in memory (no web map); /dmarker list prints them.
// Loaded from stubs/plugins/dynmap.
package org.dynmap.bukkit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.MarkerAPI;

public class DynmapPlugin extends JavaPlugin implements DynmapAPI {
    private final MarkerAPI markerAPI = new MarkerAPI();

    @Override
    public MarkerAPI getMarkerAPI() {
        return markerAPI;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a bare list, over all sets, is handled; dynmap's dmarker has many subcommands and
        // another output.
        if (args.length != 1 || !args[0].equalsIgnoreCase("list")) return false;
        markerAPI.getMarkerSets().forEach(set -> {
            sender.sendMessage("set " + set.getMarkerSetID() + " \"" + set.getMarkerSetLabel() + "\"");
            set.getMarkers().forEach(marker -> sender.sendMessage("  " + marker));
            set.getPolyLineMarkers().forEach(line -> sender.sendMessage("  " + line));
        });
        return true;
    }
}
