/*
 * Handles the trash command: onCommand stores the sender as a Player (or null for a non-player)
 * and the raw arguments in two fields, then dispatches on the first argument to one subcommand
 * method. Each of those methods reads the fields and returns true. Subcommands check the sender
 * type and permission first, then act through the shared DataFile, MessageFile, Item and GUI
 * helpers. onTabComplete suggests subcommand names for the first argument and leaves the player
 * name of give and delete to the server.
 */
package com.live.bemmamin.autotrasher;

import com.live.bemmamin.autotrasher.files.DataFile;
import com.live.bemmamin.autotrasher.files.MessageFile;
import com.live.bemmamin.autotrasher.trasher.Item;
import com.live.bemmamin.autotrasher.utils.JsonUtil;
import com.live.bemmamin.autotrasher.utils.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

@SuppressWarnings("null")
public class Commands implements TabExecutor {

    private final Main main;
    /**
     * Per-invocation state, overwritten at the start of every onCommand call and read by the
     * subcommand methods and cmdIs.
     */
    private Player player;
    private String[] args;

    public Commands(Main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // A non-player sender such as the console leaves player null, so checkPermission skips the
        // check and open, toggle and create refuse to run.
        player = sender instanceof Player ? (Player) sender : null;
        this.args = args;

        // The length check comes first so cmdIs never reads args[0] of an empty array, and no
        // arguments shows the help page. Each subcommand also answers to a one-letter alias, so
        // "/trash o" reaches open().
        if (args.length == 0 || cmdIs("help", "h"))
            return help();
        else if (cmdIs("open", "o"))
            return open();
        else if (cmdIs("toggle", "t"))
            return toggle();
        else if (cmdIs("create", "c"))
            return create();
        else if (cmdIs("give", "g"))
            return give();
        else if (cmdIs("delete", "d"))
            return delete();
        else if (cmdIs("reload", "r"))
            return reload();

        // Reached only when the first argument matches no subcommand or alias.
        StringUtil.msgSend(player, MessageFile.getInstance().getUnknownCommand());

        return true;
    }

    /// ------------------------------------ Commands ------------------------------------

    @SuppressWarnings("deprecation")
	private boolean help() {
        JsonUtil.sendMessage(player, "&9&m&l----------------------------------", null, null, null);
        JsonUtil.sendMessage(player, " &7&oBelow is a list of all AT commands:", null, null, null);
        JsonUtil.sendMessage(player, " &7&l● &e/trash [help]", "&eOpens this help page.\n\n&7Click to run.", "/trash", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.sendMessage(player, " &7&l● &e/trash open", "&eOpens your Auto Trasher.\n\n&7Click to run.", "/trash open", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.sendMessage(player, " &7&l● &e/trash toggle", "&eToggle the state of your Auto Trasher.\n\n&7Click to run.", "/trash toggle", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.sendMessage(player, " &7&l● &e/trash create", "&eCreate an Auto Trasher.\n\n&7Click to run.", "/trash create", ClickEvent.Action.RUN_COMMAND);
        // Entries that need a player name use SUGGEST_COMMAND, so clicking fills the chat box with
        // the trailing space instead of running an incomplete command.
        JsonUtil.sendMessage(player, " &7&l● &e/trash give <player>", "&eGive an Auto Trasher to a player.\n\n&7Click to suggest.", "/trash give ", ClickEvent.Action.SUGGEST_COMMAND);
        JsonUtil.sendMessage(player, " &7&l● &e/trash delete <player>", "&eDelete your or a players setup.\n&e&oIncluding saved amount data!\n\n&7Click to suggest.", "/trash delete ", ClickEvent.Action.SUGGEST_COMMAND);
        JsonUtil.sendMessage(player, " &7&l● &e/trash reload", "&eReload the configuration files.\n\n&7Click to run.", "/trash reload", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.sendMessage(player, " &7&oHover over any command to see usage!", null, null, null);
        JsonUtil.sendMessage(player, "&9&m&l----------------------------------", null, null, null);

        return true;
    }

    private boolean open() {
        if (player == null) {
            StringUtil.msgSend(null, MessageFile.getInstance().getPlayerOnly());
            return true;
        }

        if (!checkPermission(Permissions.open))
            return true;

        GUI.open(player);
        return true;
    }

    private boolean toggle() {
        if (player == null) {
            StringUtil.msgSend(null, MessageFile.getInstance().getPlayerOnly());
            return true;
        }

        if (!checkPermission(Permissions.toggle))
            return true;

        DataFile.getInstance().toggleState(player);
        // toggleState runs first, so reading the active flag afterwards gives the new state; a
        // missing entry reads as false and picks the deactivated message. %prefix% is replaced
        // before colour translation.
        StringUtil.msgSend(player, StringUtil.translate(
                (DataFile.getInstance().getConfig().getBoolean("Players." + player.getUniqueId().toString() + ".active", false) ? MessageFile.getInstance().getActivated() : MessageFile.getInstance().getDeactivated()).replaceAll("%prefix%", MessageFile.getInstance().getPrefix())));

        return true;
    }

    private boolean create() {
        if (player == null) {
            StringUtil.msgSend(null, MessageFile.getInstance().getPlayerOnly());
            return true;
        }

        if (!checkPermission(Permissions.create))
            return true;

        player.getInventory().addItem(Item.getTrasher());
        StringUtil.msgSend(player, MessageFile.getInstance().getTrasherAdded());
        return true;
    }

    private boolean give() {
        // give and delete also work from the console, because checkPermission lets a null player
        // through and the target is named in args[1].
        if (!checkPermission(Permissions.give))
            return true;

        // Exactly one player name is required: "/trash give Steve" has length 2, and both fewer
        // and extra arguments are rejected.
        if (args.length != 2) {
            StringUtil.msgSend(player, MessageFile.getInstance().getInvalidArgs());
            return true;
        }

        // Bukkit.getPlayer resolves only online players, so an offline name ends in the
        // unknown-player message.
        Player target = Bukkit.getPlayer(args[1]);

        if (target == null) {
            StringUtil.msgSend(player, MessageFile.getInstance().getUnknownPlayer());
            return true;
        }

        target.getInventory().addItem(Item.getTrasher());
        // The confirmation goes to the receiving player, not to the sender.
        StringUtil.msgSend(target, MessageFile.getInstance().getReceivedTrasher());
        return true;
    }

    private boolean delete() {
        if (!checkPermission(Permissions.delete))
            return true;

        if (args.length != 2) {
            StringUtil.msgSend(player, MessageFile.getInstance().getInvalidArgs());
            return true;
        }

        Player target = Bukkit.getPlayer(args[1]);

        if (target == null) {
            StringUtil.msgSend(player, MessageFile.getInstance().getUnknownPlayer());
            return true;
        }

        // Removes the target's stored setup, including saved trashed amounts as the help text
        // warns, then confirms to the sender.
        DataFile.getInstance().deletePlayer(target);
        StringUtil.msgSend(player, MessageFile.getInstance().getDeletedTrasher());

        return true;
    }

    private boolean reload() {
        if (!checkPermission(Permissions.reload))
            return true;

        // The config is reloaded and defaults restored before Variables re-reads its values, then
        // the message and data files follow. The recipe is registered again last, after the new
        // settings are loaded.
        main.reloadConfig();
        main.saveDefaultConfig();

        Variables.getInstance().loadVariables();

        MessageFile.reload();
        DataFile.reload();

        // The recipe only exists when crafting was enabled at startup
        if (main.getAtRecipe() != null) {
            main.getAtRecipe().unregister();
            main.getAtRecipe().register();
        }

        StringUtil.msgSend(player, MessageFile.getInstance().getConfigReload());
        return true;
    }

    /// ------------------------------------ Methods ------------------------------------

    private boolean checkPermission(final Permission permission) {
        // A null player means a non-player sender, which is treated as having every permission.
        if (player == null)
            return true;

        // Operators pass even without the node. A denial sends the invalid-permission message and
        // returns false so the calling subcommand stops.
        if (!player.hasPermission(permission) && !player.isOp()) {
            StringUtil.msgSend(player, MessageFile.getInstance().getInvalidPermission());
            return false;
        }

        return true;
    }

    /**
     * Case-insensitive match of args[0] against any given name; callers must ensure args is
     * non-empty.
     */
    private boolean cmdIs(String... values) {
        for (String value : values)
            if (args[0].equalsIgnoreCase(value))
                return true;

        return false;
    }

    /**
     * For the first argument it offers the full subcommand names starting with the lowercased
     * typed text, so "to" yields only "toggle". For the second argument of give, delete or their
     * aliases, returning null lets Bukkit suggest online player names. Anything else gets no
     * suggestions.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1)
            return Stream.of("open", "toggle", "create", "give", "delete", "reload")
                    .filter(name -> name.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        else if (args.length == 2 && Arrays.asList("give", "g", "delete", "d").contains(args[0].toLowerCase()))
            return null;
        else
            return Collections.emptyList();
    }

}
