/*
 * Routes a top-level command to the sub-command named by its first argument. When no argument is
 * given or nothing matches, the subclass's own onCommand runs instead. Sub-commands are registered
 * through addSubCommands and then checked in that order: a name or alias match, the permission,
 * and whether a player is required. The sender of the current call is kept in the player field,
 * which checkPermission reads, so it must be assigned before any check runs. Tab completion either
 * lists the permitted sub-command names or hands the remaining arguments to the matched
 * sub-command.
 */
package com.live.bemmamin.gps.commands;

import com.live.bemmamin.gps.files.MessagesFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

/**
 * A class representing a command with sub-commands.
 */
public abstract class AbstractCommand implements TabExecutor {

    /**
     * BiFunction to check if a command sender has a certain permission.
     * Returns true if the sender is null (console), is an operator, if the permission is empty, or if the sender has the permission.
     */
    private final BiFunction<CommandSender, String, Boolean> permissionChecker = (sender, permission) -> sender == null ||
            sender.isOp() ||
            permission.isEmpty() ||
            sender.hasPermission(permission);
    
    // The name of the command
    private final String commandName;
    
    // Sub-commands associated with the command
    private final List<AbstractSubCommand> subCommands = new ArrayList<>();
    
    // The player who executed the command (null if executed by the console)
    private Player player;
    
    /**
     * Constructor to initialize the AbstractCommand with a specified command name.
     *
     * @param commandName The name of the command.
     */
    public AbstractCommand(String commandName) {
        this.commandName = commandName;
    }
    
    /**
     * Abstract method to be implemented by subclasses for handling command execution.
     *
     * @param player  The player who executed the command.
     * @param label The label used to invoke the command.
     * @param args  The arguments provided with the command.
     */
    protected abstract void onCommand(Player player, String label, String[] args);
    
    /**
     * Method to check if the command sender has the specified permission.
     *
     * @param permission The permission to be checked.
     * @return True if the sender has the permission, false otherwise.
     */
    private boolean checkPermission(String permission) {
        // A null player means a non-player sent the command, and an empty permission string marks
        // a sub-command open to everyone; both pass without a message.
        if (player == null || permission.isEmpty()) {
            return true;
        }
        
        if (player.hasPermission(permission) || player.isOp()) {
            return true;
        }
        
        // Only a denied player reaches here, so the invalid-permission message goes to that player
        // and the caller stops dispatching.
        MessagesFile.getInstance().getInvalidPermission().send(player);
        return false;
    }
    
    /**
     * Method to add sub-commands to the command.
     *
     * @param subCommands Variable-length array of AbstractSubCommand instances.
     */
    protected void addSubCommands(AbstractSubCommand... subCommands) {
        this.subCommands.addAll(Arrays.asList(subCommands));
    }
    
    /**
     * Override of the onCommand method from TabExecutor, handling command execution.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Overwritten on every call, so the field always describes the current sender; any sender
        // that is not a Player, such as the console, becomes null.
        player = sender instanceof Player ? (Player)sender : null;
        
        // With no arguments the loop is skipped and the command's own handler runs at once.
        if(args.length != 0) {
            // Loop through sub-commands and execute if the first argument matches the sub-command name or aliases.
            for (AbstractSubCommand subCommand : subCommands) {
                // Check if the subcommand is matching the first arg.
                if(subCommand.getAliases().stream().noneMatch(a -> a.equalsIgnoreCase(args[0])) && !subCommand.getName().equalsIgnoreCase(args[0])) {
                    continue;
                }
                
                // The first matching sub-command in registration order wins; a failed permission
                // check ends the call here, with the message already sent by checkPermission.
                if (!checkPermission(subCommand.getPermission())) {
                    return true;
                }
                
                // Player-only sub-commands are refused for non-player senders before their handler
                // can receive a null player.
                if (subCommand.isPlayerOnly() && player == null) {
                    MessagesFile.getInstance().getPlayerOnly().send();
                    return true;
                }
                
                // The full argument array is passed on, so args[0] is still the sub-command word
                // and the handler's own arguments start at index 1.
                subCommand.onCommand(player, args);
                return true;
            }
        }
        
        // Execute the command if no sub-command matched.
        onCommand(player, label, args);
        // Always true, so Bukkit never prints the command's usage text; problems are reported
        // through messages instead.
        return true;
    }
    
    /**
     * Override of the onTabComplete method from TabExecutor for handling tab completion.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Once the sub-command word is complete, completion is delegated: the first permitted
        // sub-command whose name or alias equals args[0] ignoring case receives only the arguments
        // after it, so for "set po" it gets ["po"]. With no match the result is null.
        if (args.length > 1) {
            return subCommands.stream()
                    .filter(abstractSubCommand -> permissionChecker.apply(sender, abstractSubCommand.getPermission()) &&
                            (abstractSubCommand.getName().equalsIgnoreCase(args[0]) || abstractSubCommand.getAliases().stream().anyMatch(a -> a.equalsIgnoreCase(args[0]))))
                    .findFirst()
                    .map(abstractSubCommand -> abstractSubCommand.onTabComplete(sender instanceof Player ? (Player) sender : null, Arrays.copyOfRange(args, 1, args.length)))
                    .orElse(null);
        }
        
        // While the first word is being typed, the names of sub-commands the sender may use are
        // offered if they start with the lowercased input; names are stored lowercase, so "CR"
        // still offers "create".
        return subCommands.stream()
                .filter(subCommand -> permissionChecker.apply(sender, subCommand.getPermission()))
                .map(AbstractSubCommand::getName)
                .filter(name -> name.startsWith(args[0].toLowerCase()))
                .collect(Collectors.toList());
    }
    
    protected String getCommandName() {
        return commandName;
    }
    
    /**
     * Returns the backing list itself, so changes made through it affect dispatch.
     */
    protected List<AbstractSubCommand> getSubCommands() {
        return subCommands;
    }
}
