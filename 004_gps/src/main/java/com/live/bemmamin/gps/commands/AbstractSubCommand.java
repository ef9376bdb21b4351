/*
 * Describes one sub-command: its lowercase name and aliases, the permission it needs, and whether
 * only players may run it. AbstractCommand reads these when matching and gating a call. Subclasses
 * register aliases in their constructor and implement onCommand, optionally overriding
 * onTabComplete. They can test further permissions with checkPermission or the shared
 * permissionChecker, which lets a null sender, an operator or an empty permission through.
 */
package com.live.bemmamin.gps.commands;

import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A class representing a sub-command that can be executed by a command.
 * Subclasses must implement the onCommand method to define the behavior of the sub-command.
 */
public abstract class AbstractSubCommand {

    /**
     * BiFunction to check if a command sender has a certain permission.
     * Returns true if the sender is null (console), is an operator, if the permission is empty, or if the sender has the permission.
     */
    private final BiFunction<CommandSender, String, Boolean> permissionChecker = (sender, permission) ->
            sender == null ||
            sender.isOp() ||
            permission.isEmpty() ||
            sender.hasPermission(permission);

    // Name of the sub-command
    private final String name;
    
    // Aliases for the sub-command
    private final List<String> aliases = new ArrayList<>();
    
    // Permission required to execute the sub-command
    private final String permission;
    
    // Flag indicating if the sub-command is player-only
    private final boolean playerOnly;
    
    /**
     * Constructor to initialize the AbstractSubCommand.
     *
     * @param commandName The name of the sub-command.
     * @param permission The permission required to execute the sub-command.
     * @param playerOnly Flag indicating if the sub-command is player-only.
     */
    public AbstractSubCommand(String commandName, String permission, boolean playerOnly) {
        // Lowercased to line up with AbstractCommand's case-insensitive name match and its prefix
        // completion on lowercased input; "Create" is stored as "create".
        this.name = commandName.toLowerCase();
        // An empty string means no permission is required, both for the dispatcher and for
        // permissionChecker.
        this.permission = permission;
        this.playerOnly = playerOnly;
    }
    
    /**
     * Abstract method to be implemented by subclasses for handling command execution.
     *
     * @param player The player who executed the command.
     * @param args The arguments provided with the command.
     */
    public abstract void onCommand(Player player, String[] args);
    
    /**
     * Handles tab completion for the sub-command; returns no suggestions unless overridden.
     *
     * @param player The player who executed the command.
     * @param args The arguments provided with the command.
     * @return A list of possible tab completion values.
     */
    protected List<String> onTabComplete(Player player, String[] args) {
        // Receives only the arguments after the sub-command word; an empty list means no
        // suggestions.
        return Collections.emptyList();
    }
    
    /**
     * Method to add aliases to the sub-command.
     *
     * @param aliases The aliases to be added to the sub-command.
     */
    protected final void addAliases(String... aliases) {
        for(String alias : aliases) {
            // Stored lowercase; AbstractCommand's dispatch compares the raw first argument against
            // this list with contains, while its tab completion compares ignoring case.
            this.aliases.add(alias.toLowerCase());
        }
    }

    /**
     * Checks the permissions of the specified player and sends the error message if the check fails.
     *
     * @param p   The player to check permissions for.
     * @param permission The permission string to be checked.
     * @param errorMessage The message sent when permission fails.
     * @return The result of the permission check; true if the player has the specified permission; false otherwise.
     */
    private boolean checkPermission(Player p, String permission, String errorMessage) {
        // The check passes for a null player, so the message is only sent to a real player who is
        // denied.
        if(!permissionChecker.apply(p, permission)) {
            StringUtil.msgSend(p, errorMessage);
            return false;
        }
        return true;
    }
    
    /**
     * Method to check the permissions of a player, if no permission is given it will always return true.
     *
     * @param p The player to check permissions for.
     * @return The result of the permission check.
     */
    protected boolean checkPermission(Player p, String permission) {
        // The configured invalid-permission message, converted to text, is the error sent on
        // failure.
        return checkPermission(p, permission, MessagesFile.getInstance().getInvalidPermission().toString());
    }
    
    public BiFunction<CommandSender, String, Boolean> getPermissionChecker() {
        return permissionChecker;
    }
    
    public String getName() {
        return name;
    }
    
    public List<String> getAliases() {
        // The live list is returned, not a copy.
        return aliases;
    }
    
    public String getPermission() {
        return permission;
    }
    
    public boolean isPlayerOnly() {
        return playerOnly;
    }
}
