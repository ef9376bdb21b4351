/*
 * Base for one subcommand of AbstractCommand, holding a lowercase name and aliases, a permission
 * and a player-only flag that AbstractCommand uses for matching, permission checks and tab
 * completion. Subclasses implement onCommand, may override onTabComplete and may add aliases or
 * extra completion options.
 */
package com.live.bemmamin.pocketgames.commands;

import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class AbstractSubCommand {
    /**
     * Same rule as AbstractCommand's: a null sender or empty permission passes, as do ops;
     * subclasses get it through getPermissionChecker.
     */
    private final BiFunction<CommandSender, String, Boolean> permissionChecker = (sender, permission) -> sender == null || permission.isEmpty() || sender.hasPermission(permission) || sender.isOp();
    private final String name;
    private final List<String> aliases = new ArrayList<>();
    private final List<String> extraTabCompleteOptions = new ArrayList<>();
    private final String permission;
    private final boolean playerOnly;

    public AbstractSubCommand(String name, String permission, boolean playerOnly) {
        // Lowercased so it matches AbstractCommand's lowercase-prefix completion filter.
        this.name = name.toLowerCase();
        this.permission = permission;
        this.playerOnly = playerOnly;
    }

    // Used to add a list of strings as command aliases
    protected final void addAliases(String... aliases) {
        // Stored lowercase because AbstractCommand matches aliases by lowercasing args[0] and
        // calling contains.
        for (String alias : aliases) this.aliases.add(alias.toLowerCase());
    }

    // Abstract method that forces extending classes to implement a onCommand method
    public abstract void onCommand(Player player, String[] args);

    /**
     * No suggestions by default; an empty list, unlike null, stops Bukkit from offering player
     * names.
     */
    public List<String> onTabComplete(Player player, String[] args) {
        return Collections.emptyList();
    }

    /**
     * The console (null player) and an empty permission pass without any message; on denial the
     * given text is sent in place of the shared no-permission message.
     */
    protected boolean checkPermission(Player player, String permission, String errorMessage) {
        if (player == null || permission.isEmpty()) return true;
        if (!player.hasPermission(permission) && !player.isOp()) {
            StringUtil.msgSend(player, errorMessage);
            return false;
        }
        return true;
    }

    protected boolean checkPermission(Player player, String permission) {
        if (player == null || permission.isEmpty()) return true;
        if (!player.hasPermission(permission) && !player.isOp()) {
            MessagesFile.getInstance().getNoPerm().send(player);
            return false;
        }
        return true;
    }

    public BiFunction<CommandSender, String, Boolean> getPermissionChecker() {
        return permissionChecker;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public List<String> getExtraTabCompleteOptions() {
        // A live list that subclasses fill; its entries are offered beside the name for the first
        // word and are not lowercased.
        return extraTabCompleteOptions;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isPlayerOnly() {
        return playerOnly;
    }
}
