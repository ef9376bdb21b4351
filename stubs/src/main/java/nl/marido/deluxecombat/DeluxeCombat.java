// Stand-in for the DeluxeCombat plug-in: "/deluxecombat tag <player>" puts a player in combat for
// ten seconds. Loaded from stubs/plugins/DeluxeCombat.
package nl.marido.deluxecombat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class DeluxeCombat extends JavaPlugin {

    private static final Map<UUID, Long> TAGGED_UNTIL = new HashMap<>();

    public static boolean isTagged(Player player) {
        return TAGGED_UNTIL.getOrDefault(player.getUniqueId(), 0L) > System.currentTimeMillis();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 2 || !args[0].equalsIgnoreCase("tag")) return false;
        Player player = Bukkit.getPlayer(args[1]);
        if (player == null) return false;
        TAGGED_UNTIL.put(player.getUniqueId(), System.currentTimeMillis() + 10_000);
        sender.sendMessage(player.getName() + " is in combat for 10 seconds.");
        return true;
    }
}
