/*
 * Runs a timed clicking game in a 45-slot inventory: a framed grid with one button in its centre,
 * and a task that counts the clicks reported through the player's data. The task polls every tick.
 * The countdown only starts with the first click. The round ends when time runs out or the game is
 * cancelled, and the click count goes to gameOver as the score.
 */
package com.live.bemmamin.pocketgames.games.speedclicker;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.time.Instant;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class SpeedClicker extends Game implements IGame {

    private final Main main;
    private final Player player;
    private final PlayerData pDat;
    private final ItemStack
            border = new ItemUtil(SpeedClickerCfg.file, "GameItems.border").getItemStack(),
            background = new ItemUtil(SpeedClickerCfg.file, "GameItems.background").getItemStack(),
            button = new ItemUtil(SpeedClickerCfg.file, "GameItems.button").getItemStack();
    private int clicks;

    public SpeedClicker(final Main main, final Player player) {
        super(main);
        this.main = main;
        this.player = player;
        this.pDat = PlayerData.getPlayerData(player);
    }

    @Override
    public void play() {
        Inventory inventory = Bukkit.createInventory(player, 45, StringUtil.translate(SpeedClickerCfg.file.getConfig().getString("GameHeader")));
        player.openInventory(inventory);

        // The listed slots form the outer ring of the 9-by-5 grid: the top row, the bottom row,
        // and columns 0 and 8 of the middle rows. Slot 22, the centre cell at row 2 and column 4,
        // is then overwritten with the button.
        for (int i = 0; i < 45; i++)
            if (Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44).contains(i))
                inventory.setItem(i, border);
            else
                inventory.setItem(i, background);

        inventory.setItem(22, button);

        player.updateInventory();

        // Clears a click flag left over from before the game opened, so only later clicks count.
        pDat.setInvClicked(false);

        ScoreUtil.displayScore(player, clicks, "inv_score");
        new BukkitRunnable() {
            private boolean started = false;
            // Until the first click this holds the configured duration (default 20) and is shown
            // as the timer. The first click replaces it with an absolute epoch-second deadline.
            private long targetTime = SpeedClickerCfg.file.getConfig().getLong("GameSettings.gameDuration", 20);

            @Override
            public void run() {
                pDat.addTaskId(getTaskId());
                if (!started) {
                    if (pDat.isInvClicked()) {
                        // The starting click counts as a click itself; a duration of 20 at epoch
                        // second 1000 gives a deadline of 1020.
                        targetTime = Instant.now().getEpochSecond() + SpeedClickerCfg.file.getConfig().getLong("GameSettings.gameDuration", 20);
                        pDat.setInvClicked(false);
                        started = true;
                        clicks++;
                        SoundUtil.CLICK.playSound(player, 100, 0);
                        ScoreUtil.displayScore(player, clicks, "inv_score");
                    } else
                        ScoreUtil.displayScore(player, (int) targetTime, "SC_timer");
                } else {
                    if (pDat.isInvClicked()) {
                        pDat.setInvClicked(false);
                        clicks++;
                        SoundUtil.CLICK.playSound(player, 100, 0);
                        ScoreUtil.displayScore(player, clicks, "inv_score");
                    }
                    // At second 1015 with deadline 1020 this shows 5, and it never shows less than
                    // 0.
                    int i = (int) (targetTime - Instant.now().getEpochSecond());
                    ScoreUtil.displayScore(player, (i > 0) ? i : 0, "SC_timer");
                }
                // The comparison is strict, so the round ends at second 1021 in that example.
                // Cancellation ends the game even before the first click.
                if (pDat.isCanceled() || (Instant.now().getEpochSecond() > targetTime && started)) {
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                    gameOver(clicks, player, "SpeedClicker", "points", true);
                    cancel();
                }
            }
        }.runTaskTimer(main, 0, 1);
    }
}
