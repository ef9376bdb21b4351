// Stand-in for Bukkit's org.bukkit.command.CommandSender: who runs a command (a player or the console).
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);
}
