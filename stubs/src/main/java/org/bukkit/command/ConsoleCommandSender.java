// Stand-in for Bukkit's org.bukkit.command.ConsoleCommandSender: the server console; an op holding every
// permission. What it is sent prints as "[console] text" and is kept in getMessages().
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.PermissionAttachment;

public class ConsoleCommandSender implements CommandSender {
    private final PermissibleBase perm = new PermissibleBase(this);
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public ConsoleCommandSender() {
        perm.setOp(true);
    }

    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[console] " + text);
    }

    /** Stand-in member: every line sent to the console, colour codes stripped. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public boolean hasPermission(String name) {
        return perm.hasPermission(name);
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        perm.removeAttachment(attachment);
    }
}
