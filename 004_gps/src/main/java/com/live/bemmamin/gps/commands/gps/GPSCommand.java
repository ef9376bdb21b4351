/*
 * Handles the player-facing gps command with list, start and stop sub-commands, all requiring
 * gps.use; start and stop are also player-only. The static helpers usageDisabled, findPoint and
 * pointNames are shared with CompassCommand. Each helper sends its own failure message, so callers
 * simply return on a refusal or a null. Start and stop fire a GPSStartEvent or GPSStopEvent and
 * change the player's navigation state only when no listener cancels it.
 */
package com.live.bemmamin.gps.commands.gps;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStartEvent;
import com.live.bemmamin.gps.api.events.GPSStopEvent;
import com.live.bemmamin.gps.commands.AbstractCommand;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * /gps list, /gps start <point>, /gps start <from> <to>, /gps stop.
 */
public class GPSCommand extends AbstractCommand {

    public GPSCommand(Main main) {
        super("gps");

        addSubCommands(new ListSub(), new StartSub(), new StopSub());
    }

    @Override
    protected void onCommand(Player player, String label, String[] args) {
        // The console always gets the help text; a player needs gps.use.
        if (player == null || player.hasPermission("gps.use"))
            MessagesFile.getInstance().getGpsHelp().send(player);
        else
            MessagesFile.getInstance().getInvalidPermission().send(player);
    }

    /**
     * While an admin has switched GPS usage off, only holders of gps.admin may start navigating.
     */
    public static boolean usageDisabled(Player player) {
        // Holders of gps.admin bypass the switch, so an admin can still navigate while usage is
        // disabled.
        if (Vars.getInstance().isDisableGPSUsage() && !player.hasPermission("gps.admin")) {
            MessagesFile.getInstance().getGpsUsageDisabled().send(player);
            return true;
        }
        return false;
    }

    /**
     * The point of that name, or null after telling the player it is unknown.
     */
    public static Point findPoint(Player player, String name) {
        Point point = GPSManager.getInstance().getPoint(name);
        if (point == null)
            MessagesFile.getInstance().getUnknownPoint().replace("%point%", name).send(player);
        return point;
    }

    public static List<String> pointNames(String start) {
        // Suggestions come from global points only, matched as a case-insensitive prefix.
        return GPSManager.getInstance().getGlobalPoints().stream().map(Point::getName)
                .filter(name -> name.toLowerCase().startsWith(start.toLowerCase())).collect(Collectors.toList());
    }

    private static class ListSub extends AbstractSubCommand {
        ListSub() {
            super("list", "gps.use", false);
        }

        @Override
        public void onCommand(Player player, String[] args) {
            List<Point> points = GPSManager.getInstance().getGlobalPoints();
            // Global point names are joined with a comma and space, so points Spawn and Mine
            // produce "Spawn, Mine".
            if (points.isEmpty())
                MessagesFile.getInstance().getNoPoints().send(player);
            else
                MessagesFile.getInstance().getPointList().replace("%points%", points.stream().map(Point::getName).collect(Collectors.joining(", "))).send(player);
        }
    }

    private static class StartSub extends AbstractSubCommand {
        StartSub() {
            super("start", "gps.use", true);
        }

        @Override
        public void onCommand(Player player, String[] args) {
            // Two arguments mean start plus a target, and three mean start, from and to. So "start
            // Mine" navigates to Mine, and "start Spawn Mine" goes from Spawn to Mine.
            if (args.length < 2 || args.length > 3) {
                MessagesFile.getInstance().getInvalidArgs().replace("%usage%", "/gps start <point> | /gps start <from> <to>").send(player);
                return;
            }
            if (usageDisabled(player)) return;

            Point start = args.length == 3 ? findPoint(player, args[1]) : null;
            // The target is always the last argument, whichever form is used.
            Point target = findPoint(player, args[args.length - 1]);
            // Both lookups run before this check, so a player can get two unknown-point messages
            // when both names are wrong.
            if (target == null || (args.length == 3 && start == null)) return;

            // The event carries only the target, even when a start point was given.
            GPSStartEvent startEvent = new GPSStartEvent(player, target, GPSStartEvent.StartSource.COMMAND);
            Bukkit.getPluginManager().callEvent(startEvent);
            if (startEvent.isCancelled()) return;
            // With a start point the two-point form is used; otherwise the target-only form runs
            // with its flag false, whereas CompassCommand passes true.
            if (start != null)
                PlayerData.getPlayerData(player).startNavigation(start, target, null);
            else
                PlayerData.getPlayerData(player).startNavigation(target, false, null);
        }

        @Override
        protected List<String> onTabComplete(Player player, String[] args) {
            // Completes whichever argument is being typed, so the from and to names both get
            // suggestions.
            return pointNames(args[args.length - 1]);
        }
    }

    private static class StopSub extends AbstractSubCommand {
        StopSub() {
            super("stop", "gps.use", true);
        }

        @Override
        public void onCommand(Player player, String[] args) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // Stopping without active navigation only sends a message and fires no event.
            if (!playerData.isGpsActive()) {
                MessagesFile.getInstance().getNotNavigating().send(player);
                return;
            }
            GPSStopEvent stopEvent = new GPSStopEvent(player, GPSStopEvent.StopSource.COMMAND);
            Bukkit.getPluginManager().callEvent(stopEvent);
            // A cancelled stop event leaves navigation running and sends no stop message.
            if (stopEvent.isCancelled()) return;
            playerData.exitNavigation();
            MessagesFile.getInstance().getNavigationStopped().send(player);
        }
    }
}
