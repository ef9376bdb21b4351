/*
 * Handles the elevator command. onCommand stores the sender as a Player (or null for non-players),
 * the arguments and a Messenger in fields, then dispatches on the first argument to help, create,
 * list or reload; an unknown subcommand falls back to help. Each subcommand checks its permission
 * through checkPermission, which lets non-player senders and ops through. create checks a 1-based
 * combination index and an optional distance, then places two-block stacks of the combination's
 * materials at the player's feet and, if a distance is given, at a second height. Because the
 * fields are overwritten on each call, the private methods only work after onCommand has set them.
 */
package com.live.bemmamin.elevator;

import com.live.bemmamin.elevator.files.MessagesFile;

import java.util.List;
import java.util.stream.Stream;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import com.live.bemmamin.elevator.utils.ConverterUtil;
import com.live.bemmamin.elevator.utils.Messenger;
import com.live.bemmamin.elevator.utils.StringUtil;

@SuppressWarnings({"Duplicates", "deprecation"})
class Commands implements CommandExecutor {
    private final Main main;
    // Per-call sender state. A null player means the sender is not a Player, which help and list
    // use to skip player-only lines.
    private Player player;
    private String[] args;
    private Messenger message;

    Commands(final Main main) {
        this.main = main;
    }

    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // Any other command name is accepted without doing anything.
        if (!cmd.getName().equalsIgnoreCase("elevator"))
            return true;

        player = sender instanceof Player ? (Player) sender : null;
        this.args = args;
        message = new Messenger(player);

        // The empty-array case is tested first because cmdIs reads args[0] and would throw on an
        // empty array.
        if (args.length == 0 || cmdIs("help", "h"))
            return help();

        if (cmdIs("create", "c"))
            return create();

        if (cmdIs("list", "l"))
            return list();

        if (cmdIs("reload", "rel", "r"))
            return reload();

        return help();
    }

    /* Opens the help menu */
    private boolean help() {
        if (!checkPermission("elevator"))
            return true;

        message.send("&9&m&l----------------------------------");
        message.send(" &7&oBelow is a list of all Simple Elevator commands:");
        message.send(" &7&l● &e/elevator [help]", "&eOpens this help page.", "/elevator", ClickEvent.Action.RUN_COMMAND);
        message.send(" &7&l● &e/elevator list", "&eGet a list of all available Elevator combinations" +
                "\n" + "\n&7&oClick to autocomplete command.", "/elevator list", ClickEvent.Action.RUN_COMMAND);
        message.send(" &7&l● &e/elevator reload", "&eMade some config changes?" + "\n\n&7&oClick to reload config.",
                "/elevator reload", ClickEvent.Action.RUN_COMMAND);

        // Only players see the create line, since create rejects non-player senders.
        if (player != null)
            message.send(" &7&l● &e/elevator create <combination> [distance]", "&eCreate an Elevator combination at your feet " +
                    "\nor a set if distance entered." + "\n\n&7&oClick to suggest command.",
                    "/elevator create ", ClickEvent.Action.SUGGEST_COMMAND);

        if (player != null)
            message.send(" &7&oHover over any command to see usage!");
        message.send("&9&m&l----------------------------------");
        return true;
    }

    /* Creates an elevator */
    // REQUIRES: permission/op, argument(s)
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    private boolean create() {
        if (player == null) {
            StringUtil.msgSend(null, MessagesFile.getInstance().getPlayerOnly());
            return true;
        }
        if (!checkPermission("elevator.create"))
            return true;

        // args[0] is the subcommand itself, so a length of 2 means a combination only and a length
        // of 3 adds a distance.
        if (args.length != 2 && args.length != 3) {
            StringUtil.msgSend(player, MessagesFile.getInstance().getInvalidArguments());
            return true;
        }

        // Checks to see if player inputted a double instead of a full number
        if (args.length == 2 && !args[1].matches("^-?[1-9]\\d*$")) {
            StringUtil.msgSend(player, MessagesFile.getInstance().getInvalidCreateInput());
            return true;
        }

        // Checks to see if first or second arguments are NOT full numbers
        if (args.length == 3 && (!args[1].matches("^-?[1-9]\\d*$") || !args[2].matches("^-?[1-9]\\d*$"))) {
            StringUtil.msgSend(player, MessagesFile.getInstance().getInvalidCreateInput());
            return true;
        }

        // Checks to see if player typed bigger number than the amount of configured combinations
        if (Integer.parseInt(args[1]) > Variables.getCombinations().size() || Integer.parseInt(args[1]) <= 0) {
            StringUtil.msgSend(player, MessagesFile.getInstance().getUnknownCombination().replaceAll("%combinations%",
                    String.valueOf(Variables.getCombinations().size())));
            return true;
        }

        // Checks that the player's world is enabled, then retrieves both of the Elevator materials
        final Location pLoc = player.getLocation();
        List<String> worldList = Variables.getEnabled_worlds();
        // An empty enabled-worlds list allows every world.
        if (!worldList.contains(pLoc.getWorld().getName()) && !worldList.isEmpty()) {
            StringUtil.msgSend(player, MessagesFile.getInstance().getDisabledWorld());
            return true;
        }

        // Converts the 1-based number to a 0-based index. A null result means the configured
        // materials could not be turned into items.
        final ItemStack[] combo = ConverterUtil.comboToItemStacks(Integer.parseInt(args[1]) - 1);
        if (combo == null) {
            StringUtil.msgSend(player, MessagesFile.getInstance().getInvalidMaterialInput());
            return true;
        }

        // Carpets, slabs and plates are thinner than a full block, so the player stands in the
        // block that holds them. An offset of -1 turns DOWN 1 into DOWN 0, which puts the top
        // block in the player's own block instead of the one beneath.
        int offset = 0;
        if (combo[0].getType().equals(Material.CARPET) || combo[0].getType().toString().toUpperCase().contains("SLAB") ||
                combo[0].getType().toString().toUpperCase().contains("PLATE"))
            offset = -1;

        if (args.length == 3) {
            // Negated because getRelative with a negative DOWN distance moves up, so a positive
            // argument builds above the player. With an argument of 5 and offset 0, the new top
            // block is 4 blocks above the player's block, and elevatorDist becomes 4, the distance
            // from the player's block. In general elevatorDist is the absolute value of (argument
            // - 1), so an argument of 5 gives 4 and -5 gives 6.
            final int newElevatorDist = -Integer.parseInt(args[2]);
            final Location newEDistYPos = pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist + 1 + offset).getLocation();
            final int elevatorDist = (int) Math.floor(pLoc.getBlock().getRelative(BlockFace.DOWN, offset).getLocation().distance(newEDistYPos));

            // The new top block must lie between Y 1 and 255 and at least 3 blocks from the
            // player's block. Since both points are in the same column, the floored distance
            // equals the difference in Y.
            if (newEDistYPos.getY() > 255 || newEDistYPos.getY() < 1. || elevatorDist < 3) {
                StringUtil.msgSend(player, MessagesFile.getInstance().getInvalidElevatorDestination());
                return true;
            } else if (elevatorDist > Variables.getMaxDistance() && !player.hasPermission("elevator.distance.bypass")) {
                StringUtil.msgSend(player, MessagesFile.getInstance().getElevatorDestinationTooGreat().replaceAll("%maxDistance%", String.valueOf(Variables.getMaxDistance())));
                return true;
            }

            // When replacing is disabled, the four affected blocks must all be air: the two
            // cleared above the new top and the two stack positions.
            if (!Variables.getCreateReplace()) {
                if (pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist - 1 + offset).getType() != Material.AIR ||
                        pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist + offset).getType() != Material.AIR ||
                        pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist + 1 + offset).getType() != Material.AIR ||
                        pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist + 2 + offset).getType() != Material.AIR) {
                    StringUtil.msgSend(player, MessagesFile.getInstance().getElevatorDestinationOccupied());
                    return true;
                }
            }

            // Clears the two blocks above the new top. combo[0] then goes on top with combo[1]
            // beneath it, the same order as the stack at the player's feet.
            pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist - 1 + offset).setType(Material.AIR);
            pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist + offset).setType(Material.AIR);

            pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist + 1 + offset).setType(combo[0].getType());
            // Copies the item's legacy data byte, such as a colour or variant, onto the placed
            // block. Without it the block would keep its default data.
            pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist + 1 + offset).setData(combo[0].getData().getData());

            pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist + 2 + offset).setType(combo[1].getType());
            pLoc.getBlock().getRelative(BlockFace.DOWN, newElevatorDist + 2 + offset).setData(combo[1].getData().getData());
        }

        // The stack at the feet is placed one and two blocks below the player's block, shifted by
        // the offset. The Y bounds keep those positions in range.
        if (pLoc.getY() >= 2 && pLoc.getY() <= 256) {
            pLoc.getBlock().getRelative(BlockFace.DOWN, 1 + offset).setType(combo[0].getType());
            pLoc.getBlock().getRelative(BlockFace.DOWN, 1 + offset).setData(combo[0].getData().getData());

            pLoc.getBlock().getRelative(BlockFace.DOWN, 2 + offset).setType(combo[1].getType());
            pLoc.getBlock().getRelative(BlockFace.DOWN, 2 + offset).setData(combo[1].getData().getData());
            StringUtil.msgSend(player, MessagesFile.getInstance().getElevatorPlaced());
        } else {
            StringUtil.msgSend(player, MessagesFile.getInstance().getElevatorNotPlaced());
            return true;
        }
        return true;
    }

    /* Sends the player a list of the configured combinations */
    // REQUIRES: permission/op
    private boolean list() {
        if (!checkPermission("elevator.list"))
            return true;

        message.send("&9&m&l---------------------------------------");
        message.send(" &7&oBelow is a list of all Simple Elevator combinations:");

        int i = 1;
        for (final String combo : Variables.getCombinations()) {
            // Combination entries are split on ", ". An entry with one part is shown alone.
            final String[] split = combo.split(", ");
            message.send("  &6" + i + ". &a" + split[0] + (split.length == 2
                    ? "&6, &a" + split[1] : ""), "&7Click to suggest create command", "/elevator create " + i + " ", ClickEvent.Action.SUGGEST_COMMAND);
            i++;
        }

        if (player != null)
            message.send("&7&oClick on a combination to suggest the create command!");
        message.send("&9&m&l---------------------------------------");
        return true;
    }

    /* Reloads the configurations */
    // REQUIRES: permission/op
    private boolean reload() {
        if (!checkPermission("elevator.reload"))
            return true;

        // The config is reloaded before the disable/enable cycle, and the messages are reloaded in
        // between, so the plugin restarts with fresh settings. The confirmation that follows uses
        // the reloaded messages.
        main.reloadConfig();
        main.onDisable();
        MessagesFile.reload();
        main.onEnable();
        StringUtil.msgSend(player, MessagesFile.getInstance().getConfigurationsReloaded());
        return true;
    }

    /* Checks if the sender of the commands has the permission specified */
    private boolean checkPermission(final String permission) {
        // Only a player who lacks the node and is not op fails. Non-player senders always pass.
        if (player != null && !player.hasPermission(permission) && !player.isOp()) {
            StringUtil.msgSend(player, MessagesFile.getInstance().getInvalidPermission());
            return false;
        }
        return true;
    }

    /* Checks the command inputted */
    private boolean cmdIs(final String... commands) {
        // Matches args[0] against the given aliases, ignoring case. It relies on onCommand having
        // ruled out an empty args array.
        return Stream.of(commands).anyMatch(cmd -> args[0].equalsIgnoreCase(cmd));
    }
}
