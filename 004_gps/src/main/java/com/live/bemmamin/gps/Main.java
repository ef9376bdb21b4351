/*
 * Starts and stops the GPS plugin on a Bukkit server. Enabling creates the data folder, loads the
 * shared settings through Vars, registers event listeners and commands, loads the message and
 * dynmap files, builds the optional entity hider, and starts the update check and inactivity
 * timer. Work that needs the running server is deferred by one tick. Disabling removes every
 * non-null armor stand in the Vars stand map and, for each player's data, removes its boss bar
 * tracker and ends navigation. The entity hider and dynmap hook are static so other classes reach
 * them through the static getters.
 */
package com.live.bemmamin.gps;

import com.live.bemmamin.gps.commands.CommandManager;
import com.live.bemmamin.gps.commands.admin.AdminCommand;
import com.live.bemmamin.gps.commands.compass.CompassCommand;
import com.live.bemmamin.gps.commands.configurator.ConfiguratorCommand;
import com.live.bemmamin.gps.commands.gps.GPSCommand;
import com.live.bemmamin.gps.dynmap.DynmapHook;
import com.live.bemmamin.gps.events.CompassItemListener;
import com.live.bemmamin.gps.events.ConfiguratorUseListener;
import com.live.bemmamin.gps.events.DeathTargetListeners;
import com.live.bemmamin.gps.events.EnderPearlListener;
import com.live.bemmamin.gps.events.EntityDeathEvent;
import com.live.bemmamin.gps.events.EventRegistry;
import com.live.bemmamin.gps.events.FoodLevelChangeListener;
import com.live.bemmamin.gps.events.PlayerJoinListener;
import com.live.bemmamin.gps.events.PlayerMoveListener;
import com.live.bemmamin.gps.events.PlayerQuitListener;
import com.live.bemmamin.gps.events.PlayerSlotChangeListener;
import com.live.bemmamin.gps.events.PlayerTeleportListener;
import com.live.bemmamin.gps.events.ProjectileHitListener;
import com.live.bemmamin.gps.events.WorldChangeListener;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.files.DynmapFile;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.EntityHider;
import com.live.bemmamin.gps.utils.GPSUtil;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Set only in onEnable, and non-null just when ProtocolLib is installed, showForOwnerOnly is
     * on and the arrow is not disabled.
     */
    private static EntityHider entityHider;
    private InactivityTimer inactivityTimer;
    private UpdateChecker updateChecker;
    /**
     * Null unless the delayed start task found the dynmap plugin with the dynmap file's enabled
     * flag on, or setDynmap assigned it.
     */
    private static DynmapHook dynmap;

    public static EntityHider getEntityHider() {
        return entityHider;
    }

    public static DynmapHook getDynmap() {
        return dynmap;
    }

    public static void setDynmap(DynmapHook dynmap) {
        Main.dynmap = dynmap;
    }

    @Override
    public void onEnable() {
        new MetricsLite(this, 2294);

        if (!getDataFolder().exists())
            getDataFolder().mkdirs();

        // Creates the settings singleton, which reads config.yml, so the entity hider condition
        // below sees loaded values.
        Vars.getInstance();

        EventRegistry.registerEvents(this,
                new ConfiguratorUseListener(),
                new DeathTargetListeners(this),
                new EntityDeathEvent(this),
                new FoodLevelChangeListener(),
                new PlayerJoinListener(this),
                new PlayerMoveListener(this),
                new PlayerQuitListener(),
                new PlayerSlotChangeListener(),
                new PlayerTeleportListener(this),
                new WorldChangeListener(this),
                new EnderPearlListener(this),
                new CompassItemListener(),
                new ProjectileHitListener()
        );

        CommandManager.registerCommands(this,
                new GPSCommand(this),
                new CompassCommand(this),
                new ConfiguratorCommand(this),
                new AdminCommand(this)
        );

        MessagesFile.getInstance();
        DynmapFile.getInstance();
        // The hider uses a blacklist policy. If any condition fails, or a hider is already present
        // when this runs, the field is set to null.
        entityHider = (this.getServer().getPluginManager().getPlugin("ProtocolLib") != null && (Vars.getInstance().isShowForOwnerOnly()) && (getEntityHider() == null) && !Vars.getInstance().isDisableArrow()) ? new EntityHider(this, EntityHider.Policy.BLACKLIST) : null;

        this.updateChecker = new UpdateChecker(this);
        updateChecker.checkForUpdate();
        this.inactivityTimer = new InactivityTimer(this);

        // The 1L delay defers this by one tick, so the crash check, point loading, cleanup and
        // dynmap hook run only after enabling has finished and the scheduler starts ticking.
        Bukkit.getScheduler().runTaskLater(this, () -> {
            CrashSafetyFile.getInstance().crashCheckEntities();
            GPSManager.getInstance().loadConfigurationPoints();
            GPSUtil.cleanUp();

            if (Bukkit.getServer().getPluginManager().getPlugin("dynmap") != null && DynmapFile.getInstance().getConfig().getBoolean("enabled")) {
                dynmap = new DynmapHook();
                dynmap.updateDynmapGPS();
            }
        }, 1L);
    }

    @Override
    public void onDisable() {
        // Null entries in the stand map are skipped, and each remaining armor stand is removed
        // from its world.
        Vars.getInstance().getStandMap().values().stream().filter(Objects::nonNull).forEach(Entity::remove);

        PlayerData.getPlayerData().values().forEach(data -> {
            data.getBossBarTracker().remove();
            data.exitNavigation();
        });
    }

    public InactivityTimer getInactivityTimer() {
        return inactivityTimer;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }
}
