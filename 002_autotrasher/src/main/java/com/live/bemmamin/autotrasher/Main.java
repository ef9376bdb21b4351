/*
 * Plugin entry point. onEnable writes the default config and registers the crafting recipe only
 * when crafting is enabled. It then registers the event listener and the trash command executor,
 * loads the message and data files, starts an update check and schedules a periodic data save.
 * onDisable closes open trasher GUIs, saves data and unregisters the recipe if one was created.
 */
package com.live.bemmamin.autotrasher;

import com.live.bemmamin.autotrasher.files.DataFile;
import com.live.bemmamin.autotrasher.files.MessageFile;
import com.live.bemmamin.autotrasher.trasher.ATRecipe;

import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static final int TPS = 20;

    // bStats plugin id
    private static final int BSTATS_PLUGIN_ID = 0;

    /**
     * Null unless crafting was enabled at startup; Commands.reload and onDisable check for that.
     */
    private ATRecipe atRecipe;

    @Override
    public void onEnable() {
        new MetricsLite(this, BSTATS_PLUGIN_ID);

        // Generating default config
        this.saveDefaultConfig();

        // Generating and registering recipe if craftable
        if (Variables.getInstance().isCraftable()) {
            atRecipe = new ATRecipe(this);
            atRecipe.register();
        }

        getServer().getPluginManager().registerEvents(new Events(), this);
        getCommand("trash").setExecutor(new Commands(this));

        // Loading files
        MessageFile.getInstance();
        DataFile.getInstance();

        new UpdateChecker(this).checkForUpdate();

        // Delay and period are both 10 minutes in ticks: 600 seconds times 20 ticks per second
        // gives 12000.
        Bukkit.getScheduler().runTaskTimer(this, () -> DataFile.getInstance().save(), TimeUnit.MINUTES.toSeconds(10) * TPS, TimeUnit.MINUTES.toSeconds(10) * TPS);
    }

    @Override
    public void onDisable() {
        // Closing all trasher inventories of online players that are open.
        Bukkit.getServer().getOnlinePlayers().stream().filter(player -> Arrays.asList(Variables.getInstance().getGuiName() + Variables.getInstance().getGuiActive(), Variables.getInstance().getGuiName() + Variables.getInstance().getGuiInactive()).contains(player.getOpenInventory().getTitle())).forEach(HumanEntity::closeInventory);

        // Final save on shutdown, after trasher GUIs are closed.
        DataFile.getInstance().save();

        Optional.ofNullable(atRecipe).ifPresent(ATRecipe::unregister);
    }

    public ATRecipe getAtRecipe() {
        return atRecipe;
    }

}
