// Stand-in for the Essentials plug-in: only what JumpPads calls (getUser(p).isVanished()), with a
// /vanish command that toggles a player's vanish state. Loaded from stubs/plugins/Essentials.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {

    private final Map<UUID, User> users = new HashMap<>();

    public User getUser(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), k -> new User());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) return false;
        User user = getUser((Player) sender);
        user.setVanished(!user.isVanished());
        sender.sendMessage("Vanish " + (user.isVanished() ? "enabled" : "disabled") + ".");
        return true;
    }
}
