// Stand-in for Bukkit's org.bukkit.command.CommandException: an executor failed with an exception.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
