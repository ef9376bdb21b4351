/*
 * Handles gpscompass, which has no sub-commands, so every call lands in onCommand. It refuses
 * non-players, players without gps.compass, any argument count other than one, and calls made
 * while GPS usage is disabled. It then resolves the point through GPSCommand's shared helpers and
 * fires a start event before navigation begins. Tab completion offers global point names for the
 * single argument.
 */
package com.live.bemmamin.gps.commands.compass;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.api.events.GPSStartEvent;
import com.live.bemmamin.gps.commands.AbstractCommand;
import com.live.bemmamin.gps.commands.gps.GPSCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /gpscompass <point>: compass navigation, pointing straight at the point instead of along the
 * network.
 */
public class CompassCommand extends AbstractCommand {

    public CompassCommand(Main main) {
        super("gpscompass");
    }

    @Override
    protected void onCommand(Player player, String label, String[] args) {
        // Non-players are refused first because every later check needs a player.
        if (player == null) {
            MessagesFile.getInstance().getPlayerOnly().send();
            return;
        }
        if (!player.hasPermission("gps.compass")) {
            MessagesFile.getInstance().getInvalidPermission().send(player);
            return;
        }
        if (args.length != 1) {
            MessagesFile.getInstance().getInvalidArgs().replace("%usage%", "/gpscompass <point>").send(player);
            return;
        }
        // Both helpers send their own message on failure, so a plain return is enough here.
        if (GPSCommand.usageDisabled(player)) return;
        Point target = GPSCommand.findPoint(player, args[0]);
        if (target == null) return;

        // The event is fired before navigation starts so that a listener can cancel it.
        GPSStartEvent startEvent = new GPSStartEvent(player, target, GPSStartEvent.StartSource.COMMAND, true);
        Bukkit.getPluginManager().callEvent(startEvent);
        if (!startEvent.isCancelled())
            PlayerData.getPlayerData(player).startNavigation(target, true, null);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument gets suggestions; later positions get an empty list.
        return args.length == 1 ? GPSCommand.pointNames(args[0]) : Collections.emptyList();
    }
}
