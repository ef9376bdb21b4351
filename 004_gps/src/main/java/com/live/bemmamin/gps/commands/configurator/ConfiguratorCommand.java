/*
 * Edits the way-point network through gpsconfig sub-commands. These are create and tool, which are
 * player-only, and delete (alias remove), connect and disconnect, all requiring gps.configurator.
 * Each change is followed by saveAndPublish, so the stored points and any dynmap layer follow
 * every edit. Delete and connect resolve names among local points only, while create rejects a
 * name that getPoint already finds. The static helpers are shared by the sub-commands and are
 * public where other code may reuse them.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.commands.AbstractCommand;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.utils.GPSUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Edits the configured way-point network: /gpsconfig create|delete <point>,
 * /gpsconfig connect|disconnect <point1> <point2> [both], /gpsconfig tool.
 */
public class ConfiguratorCommand extends AbstractCommand {

    public ConfiguratorCommand(Main main) {
        super("gpsconfig");

        // ConnectSub is registered twice, and its flag picks both the sub-command name and whether
        // links are added or removed.
        addSubCommands(new CreateSub(), new DeleteSub(), new ConnectSub(true), new ConnectSub(false), new ToolSub());
    }

    @Override
    protected void onCommand(Player player, String label, String[] args) {
        if (player == null || player.hasPermission("gps.configurator"))
            MessagesFile.getInstance().getConfiguratorHelp().send(player);
        else
            MessagesFile.getInstance().getInvalidPermission().send(player);
    }

    /**
     * Saves the configured points and publishes them on dynmap when it is hooked.
     */
    public static void saveAndPublish() {
        // Points are saved first; the dynmap layer is refreshed only when a hook has already been
        // created.
        GPSManager.getInstance().saveConfigurationPoints();
        if (Main.getDynmap() != null)
            Main.getDynmap().updateDynmapGPS();
    }

    /**
     * Connects (or disconnects) point1 to point2, and point2 to point1 too when both is set.
     */
    public static void connect(Player player, Point point1, Point point2, boolean both, boolean connect) {
        // Connections are one-way: without both, only point1 gains or loses a link to point2.
        if (connect) {
            point1.addConnection(point2);
            if (both) point2.addConnection(point1);
        } else {
            point1.removeConnection(point2);
            if (both) point2.removeConnection(point1);
        }
        // Saving happens before the message, so the player is told only after the change is
        // stored.
        saveAndPublish();
        (connect ? MessagesFile.getInstance().getPointsConnected() : MessagesFile.getInstance().getPointsDisconnected())
                .replace("%point1%", point1.getName()).replace("%point2%", point2.getName()).send(player);
    }

    private static Point findLocalPoint(Player player, String name) {
        Point point = GPSManager.getInstance().getLocalPoint(name);
        // Returns null after sending the unknown-point message, so callers only need a null check.
        if (point == null)
            MessagesFile.getInstance().getUnknownPoint().replace("%point%", name).send(player);
        return point;
    }

    private static List<String> localNames(String start) {
        // Matching is a case-insensitive prefix test, so "sp" offers "Spawn".
        return GPSManager.getInstance().getLocalPoints().stream().map(Point::getName)
                .filter(name -> name.toLowerCase().startsWith(start.toLowerCase())).collect(Collectors.toList());
    }

    private static class CreateSub extends AbstractSubCommand {
        CreateSub() {
            super("create", "gps.configurator", true);
        }

        /**
         * The point is centred on the block the player stands on.
         */
        @Override
        public void onCommand(Player player, String[] args) {
            // args[0] is the word create itself, so exactly one point name must follow.
            if (args.length != 2) {
                MessagesFile.getInstance().getInvalidArgs().replace("%usage%", "/gpsconfig create <point>").send(player);
                return;
            }
            if (GPSManager.getInstance().getPoint(args[1]) != null) {
                MessagesFile.getInstance().getPointExists().replace("%point%", args[1]).send(player);
                return;
            }
            // The player's coordinates are snapped to the block and centred. For example x=10.7,
            // y=64.0, z=-3.2 gives block 10, 64, -4 and a point at 10.5, 64.1, -3.5.
            Location location = player.getLocation();
            GPSManager.getInstance().getLocalPoints().add(new Point(args[1], new Location(location.getWorld(),
                    location.getBlockX() + 0.5, location.getBlockY() + 0.1, location.getBlockZ() + 0.5)));
            saveAndPublish();
            MessagesFile.getInstance().getPointCreated().replace("%point%", args[1]).send(player);
        }
    }

    private static class DeleteSub extends AbstractSubCommand {
        DeleteSub() {
            super("delete", "gps.configurator", false);
            addAliases("remove");
        }

        @Override
        public void onCommand(Player player, String[] args) {
            if (args.length != 2) {
                MessagesFile.getInstance().getInvalidArgs().replace("%usage%", "/gpsconfig delete <point>").send(player);
                return;
            }
            Point point = findLocalPoint(player, args[1]);
            if (point == null) return;
            GPSManager.getInstance().removeLocalPoint(point);
            saveAndPublish();
            MessagesFile.getInstance().getPointDeleted().replace("%point%", point.getName()).send(player);
        }

        @Override
        protected List<String> onTabComplete(Player player, String[] args) {
            // Here args already excludes the sub-command word, so args[0] is the point name being
            // typed.
            return localNames(args[0]);
        }
    }

    private static class ConnectSub extends AbstractSubCommand {
        private final boolean connect;

        ConnectSub(boolean connect) {
            super(connect ? "connect" : "disconnect", "gps.configurator", false);
            this.connect = connect;
        }

        @Override
        public void onCommand(Player player, String[] args) {
            // Three or four arguments are accepted, and a fourth must be both, ignoring case. So
            // "connect a b both" links the two points in each direction and "connect a b" links a
            // to b only.
            if (args.length < 3 || args.length > 4 || (args.length == 4 && !args[3].equalsIgnoreCase("both"))) {
                MessagesFile.getInstance().getInvalidArgs().replace("%usage%", "/gpsconfig " + getName() + " <point1> <point2> [both]").send(player);
                return;
            }
            Point point1 = findLocalPoint(player, args[1]);
            // The second lookup is skipped when the first fails, so at most one unknown-point
            // message is sent.
            Point point2 = point1 == null ? null : findLocalPoint(player, args[2]);
            // A non-null point2 implies point1 was found too.
            if (point2 != null)
                connect(player, point1, point2, args.length == 4, connect);
        }

        @Override
        protected List<String> onTabComplete(Player player, String[] args) {
            // Completion works on whichever argument is last, so both point names are suggested in
            // turn.
            return localNames(args[args.length - 1]);
        }
    }

    private static class ToolSub extends AbstractSubCommand {
        ToolSub() {
            super("tool", "gps.configurator", true);
        }

        @Override
        public void onCommand(Player player, String[] args) {
            player.getInventory().addItem(GPSUtil.createConfiguratorTool());
            MessagesFile.getInstance().getConfiguratorToolGiven().send(player);
        }
    }
}
