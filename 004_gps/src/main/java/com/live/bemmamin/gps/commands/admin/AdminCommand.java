/*
 * Handles the gpsadmin command with a reload and a toggle sub-command, both gated on gps.admin by
 * AbstractCommand before they run and open to the console as well as players. A bare command, or a
 * first word matching neither sub-command, falls through to the help branch here. Reload rebuilds
 * configuration, messages, points, player state and the dynmap layer in sequence. Toggle flips the
 * shared GPS-usage switch that the gps and gpscompass commands consult.
 */
package com.live.bemmamin.gps.commands.admin;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.AbstractCommand;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.dynmap.DynmapHook;
import com.live.bemmamin.gps.files.DynmapFile;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * /gpsadmin reload, /gpsadmin toggle (switches GPS usage off and on until the next restart).
 */
public class AdminCommand extends AbstractCommand {

    public AdminCommand(Main main) {
        super("gpsadmin");

        // Registration order is the match order AbstractCommand walks, so reload is tested before
        // toggle.
        addSubCommands(new ReloadSub(), new ToggleSub());
    }

    @Override
    protected void onCommand(Player player, String label, String[] args) {
        // A null player is the console, which always gets the help text, while a player needs
        // gps.admin.
        if (player == null || player.hasPermission("gps.admin"))
            MessagesFile.getInstance().getAdminHelp().send(player);
        else
            MessagesFile.getInstance().getInvalidPermission().send(player);
    }

    private static class ReloadSub extends AbstractSubCommand {
        ReloadSub() {
            super("reload", "gps.admin", false);
            addAliases("rl");
        }

        @Override
        public void onCommand(Player player, String[] args) {
            Vars.getInstance().loadVariables();
            MessagesFile.reload();
            DynmapFile.reload();
            // Points are reloaded before each player's data is restarted, so the restart runs with
            // the freshly loaded points in place.
            GPSManager.getInstance().loadConfigurationPoints();
            PlayerData.getPlayerData().values().forEach(PlayerData::restart);
            // The hook is only built when the dynmap plugin is present and the dynmap config
            // enables it; once built it is kept and reused on later reloads.
            if (Bukkit.getPluginManager().getPlugin("dynmap") != null && DynmapFile.getInstance().getConfig().getBoolean("enabled")) {
                if (Main.getDynmap() == null)
                    Main.setDynmap(new DynmapHook());
                Main.getDynmap().updateDynmapGPS();
            }
            MessagesFile.getInstance().getConfigReload().send(player);
        }
    }

    private static class ToggleSub extends AbstractSubCommand {
        ToggleSub() {
            super("toggle", "gps.admin", false);
        }

        @Override
        public void onCommand(Player player, String[] args) {
            Vars.getInstance().toggleGPSUsage();
            // The state is read after the toggle, so the message reports the new setting.
            MessagesFile.getInstance().getGpsUsageToggled().replace("%state%", Vars.getInstance().isDisableGPSUsage() ? "disabled" : "enabled").send(player);
        }
    }
}
