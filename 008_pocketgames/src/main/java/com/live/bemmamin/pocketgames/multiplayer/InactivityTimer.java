/*
 * Counts down a configured number of seconds for one player in a multiplayer game and shows the
 * countdown as an item in slot 9 of the player's inventory. The file's Inactivity settings decide
 * whether start runs a task at all and how long it counts. reset puts the count back to the full
 * duration and removes a running task and its item. getRemainingTime lets the package read the
 * seconds left.
 */
package com.live.bemmamin.pocketgames.multiplayer;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.files.FileHandler;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class InactivityTimer {

    private Main main;
    private Player player;
    private final FileHandler file;
    private long iniDuration;
    private long remainingTime;

    private BukkitTask timer;
    private ItemStack timerItem;

    public InactivityTimer(Main main, Player player, FileHandler file) {
        this.main = main;
        this.player = player;
        this.file = file;
        // Seconds the countdown lasts, or 1 when the file has no Inactivity.duration.
        this.iniDuration = file.getConfig().getLong("Inactivity.duration", 1);
        this.remainingTime = iniDuration;

        this.timerItem = new ItemUtil(main.getSf(), "Multiplayer.Inactivity").getItemStack();
    }

    /**
     * Does nothing unless Inactivity.enabled is true, which defaults to false. Every 10 ticks the
     * task redraws slot 9 and then works out remainingTime from a fixed wall-clock deadline, so
     * late ticks don't stretch the countdown.
     */
    void start() {
        // timer is disabled
        if (!file.getConfig().getBoolean("Inactivity.enabled", false))
            return;

        timer = new BukkitRunnable() {
            long duration = Instant.now().getEpochSecond() + iniDuration;

            @Override
            public void run() {
                PlayerData.getPlayerData(player).addTaskId(getTaskId());
                player.getInventory().setItem(9, translatedTimer());

                // The item was drawn before this update, so it shows the previous value: the first
                // run shows the full duration.
                remainingTime = duration - Instant.now().getEpochSecond();

                // The run at the deadline gets 0 and still shows it; only the next run, at -1,
                // stops the task.
                if (remainingTime < 0) {
                    cancel();
                    timer = null;
                }
            }
        }.runTaskTimer(main, 0L, 10L);
    }

    /**
     * Reset or stop the inactivity timer, any player input should result in a reset of the timer
     */
    public void reset() {
        remainingTime = iniDuration;

        // Slot 9 is cleared only while a task is running.
        if (timer != null) {
            timer.cancel();
            player.getInventory().setItem(9, null);
        }

        timer = null;
    }

    /**
     * After the deadline the negative count reads as 0.
     */
    long getRemainingTime() {
        return remainingTime <= 0 ? 0 : remainingTime;
    }

    private ItemStack translatedTimer() {
        ItemStack clone = timerItem.clone();
        ItemMeta itemMeta = clone.getItemMeta();

        if (itemMeta.hasDisplayName())
            itemMeta.setDisplayName(itemMeta.getDisplayName().replaceAll("%seconds%", String.valueOf(remainingTime)));

        if (itemMeta.hasLore()) {
            List<String> lore = new ArrayList<>();
            itemMeta.getLore().forEach(e -> lore.add(e.replaceAll("%seconds%", String.valueOf(remainingTime))));
            itemMeta.setLore(lore);
        }

        clone.setItemMeta(itemMeta);

        // The stack size follows the seconds but is held between 1 and 127: 200 seconds gives 127,
        // and 0 or less gives 1.
        clone.setAmount((int) (remainingTime > 127 ? 127 : remainingTime < 1 ? 1 : remainingTime));

        return clone;
    }
}
