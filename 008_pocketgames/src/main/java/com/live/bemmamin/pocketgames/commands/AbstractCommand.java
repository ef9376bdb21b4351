/*
 * Base for a top-level command that sends its first argument to a registered subcommand. onCommand
 * first checks pocketgames.commands, then looks for a subcommand matching args[0] by name or alias
 * and checks its permission and player-only flag. With no argument or no match it falls through to
 * the subclass's own onCommand. Tab completion offers permitted subcommand names and extra options
 * for the first word and passes later words to the matching subcommand.
 */
package com.live.bemmamin.pocketgames.commands;

import com.live.bemmamin.pocketgames.files.MessagesFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractCommand implements TabExecutor {
    /**
     * A null sender, which is how the console reaches here, and an empty permission both pass, as
     * do ops.
     */
    private final BiFunction<CommandSender, String, Boolean> permissionChecker = (sender, permission) -> sender == null || permission.isEmpty() || sender.hasPermission(permission) || sender.isOp();
    private final String command;
    private final List<AbstractSubCommand> subCommands = new ArrayList<>();
    /**
     * Set at the start of each onCommand call; checkPermission reads it, so it is valid only
     * inside that same call.
     */
    private Player player;

    public AbstractCommand(String command) {
        this.command = command;
    }

    protected abstract void onCommand(Player player, String label, String[] args);

    @Override
    public final boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        // The console becomes null, which passes every permission check below, so it can run every
        // subcommand except player-only ones.
        player = sender instanceof Player ? (Player) sender : null;
        if (!permissionChecker.apply(player, "pocketgames.commands")) {
            MessagesFile.getInstance().getNoCommands().send(player);
            return true;
        }

        if (args.length != 0) {
            for (AbstractSubCommand subCommand : subCommands) {
                // Aliases are stored lowercase, hence the lowercase args[0]. The first matching
                // subcommand in registration order wins.
                if (subCommand.getAliases().contains(args[0].toLowerCase()) || subCommand.getName().equalsIgnoreCase(args[0])) {
                    if (!checkPermission(subCommand.getPermission())) {
                        return true;
                    }

                    if (subCommand.isPlayerOnly() && player == null) {
                        MessagesFile.getInstance().getPlayerOnly().send(null);
                        return true;
                    }

                    // The whole args array is passed on, the subcommand's own name still at index
                    // 0.
                    subCommand.onCommand(player, args);
                    return true;
                }
            }
        }

        onCommand(player, label, args);
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, String[] args) {
        // Past the first word, the matching permitted subcommand completes the rest with args[0]
        // stripped; with no match this returns null, which Bukkit answers with online player
        // names.
        if (args.length > 1) {
            return subCommands.stream()
                    .filter(cmd -> permissionChecker.apply(sender, cmd.getPermission()) && (cmd.getName().equalsIgnoreCase(args[0]) || cmd.getAliases().stream().anyMatch(alias2 -> alias2.equalsIgnoreCase(args[0]))))
                    .findFirst()
                    .map(cmd -> cmd.onTabComplete(sender instanceof Player ? (Player) sender : null, Arrays.copyOfRange(args, 1, args.length)))
                    .orElse(null);
        } else {
            // Typed text is lowercased before the prefix test; names are lowercase but extra
            // options are not, so an option with capitals is offered only while nothing is typed.
            return permissionChecker.apply(sender, "pocketgames.commands") ?
                    subCommands.stream()
                            .filter(cmd -> permissionChecker.apply(sender, cmd.getPermission()))
                            .flatMap(cmd -> Stream.concat(Stream.of(cmd.getName()), cmd.getExtraTabCompleteOptions().stream()))
                            .filter(s -> s.startsWith(args[0].toLowerCase()))
                            .collect(Collectors.toList())
                    : null;
        }
    }

    /**
     * Registration order decides which subcommand wins when names or aliases overlap.
     */
    protected void addSubCommands(AbstractSubCommand... commands) {
        subCommands.addAll(Arrays.asList(commands));
    }

    /**
     * On denial it sends the shared no-permission message, and onCommand then returns without a
     * usage message.
     */
    private boolean checkPermission(String permission) {
        if (player == null || permission.isEmpty()) return true;
        if (!player.hasPermission(permission) && !player.isOp()) {
            MessagesFile.getInstance().getNoPerm().send(player);
            return false;
        }
        return true;
    }

    public String getCommand() {
        return this.command;
    }

    public List<AbstractSubCommand> getSubCommands() {
        return this.subCommands;
    }
}
