// Stand-in for the CombatLogX plug-in: "/combatlogx tag <player>" puts a player in combat for ten
// seconds; the combat manager answers isInCombat. Loaded from stubs/plugins/CombatLogX.
package com.SirBlobman.combatlogx;

import com.SirBlobman.combatlogx.api.ICombatLogX;
import com.SirBlobman.combatlogx.api.ICombatManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CombatLogX extends JavaPlugin implements ICombatLogX {

    private final Map<UUID, Long> taggedUntil = new HashMap<>();

    @Override
    public ICombatManager getCombatManager() {
        return player -> taggedUntil.getOrDefault(player.getUniqueId(), 0L) > System.currentTimeMillis();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 2 || !args[0].equalsIgnoreCase("tag")) return false;
        Player player = Bukkit.getPlayer(args[1]);
        if (player == null) return false;
        taggedUntil.put(player.getUniqueId(), System.currentTimeMillis() + 10_000);
        sender.sendMessage(player.getName() + " is in combat for 10 seconds.");
        return true;
    }
}
