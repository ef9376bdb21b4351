// Stand-in for Bukkit's org.bukkit.command.TabExecutor: runs a command and completes its arguments.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
