/*
 * Runs a 60-second whack-a-mole round in a 54-slot inventory holding five hills. Each hill is a
 * center slot with four edge slots above, left, right and below it. play draws the field and
 * starts two repeating tasks: a once-per-second countdown that ends the round through gameOver,
 * and a per-tick loop that pops moles through showMole and scores clicks reported by PlayerData's
 * click flag and slot. showMole displays a mole on a random hill and hides it again after a
 * configured number of ticks, while removeMole restores the hill under the clicked slot at once.
 * Each scored click adds 10 points and lowers gameSpeed, so mole checks come sooner and succeed
 * more often.
 */
package com.live.bemmamin.pocketgames.games.whacamole;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.InventoryUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import static java.util.Arrays.asList;

public class WhacAMole extends Game implements IGame {
    private final Main main;
    private final Player p;
    private final PlayerData pDat;
    private final Boolean gameOver = false;
    private final ItemStack mole = new ItemUtil(WhacAMoleCfg.file, "GameItems.mole").getItemStack();
    private final ItemStack hill = new ItemUtil(WhacAMoleCfg.file, "GameItems.hills.center").getItemStack();
    private final ItemStack hillEdge = new ItemUtil(WhacAMoleCfg.file, "GameItems.hills.edgeNormal").getItemStack();
    private final ItemStack hillEdgeGlow = new ItemUtil(WhacAMoleCfg.file, "GameItems.hills.edgeHighlight").getItemStack();
    private final ItemStack filler = new ItemUtil(WhacAMoleCfg.file, "GameItems.background").getItemStack();
    //Sets the default values for the Score and GameSpeed
    private Inventory game;
    /**
     * Tick threshold between mole checks, and also the bound for the spawn roll; it starts at 20,
     * drops by 1 per scored click and stops at 15.
     */
    private int gameSpeed = 20;
    private int score = 0;

    public WhacAMole(Main main, Player player) {
        super(main);
        this.main = main;
        this.p = player;
        this.pDat = PlayerData.getPlayerData(p);
    }

    @Override
    public void play() {
        game = Bukkit.createInventory(p, 54, StringUtil.translate(WhacAMoleCfg.file.getConfig().getString("GameHeader")));
        p.openInventory(game);

        // The first list holds all 20 edge slots and the second the five centers, matching the
        // hills in showMole; every other slot gets the background item.
        for (int i = 0; i < 54; i++) {
            if (asList(1, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 29, 31, 33, 37, 39, 41, 43, 47, 51).contains(i)) {
                game.setItem(i, hillEdge);
            } else if (asList(10, 16, 22, 38, 42).contains(i)){
                game.setItem(i, hill);
            } else {
                game.setItem(i, filler);
            }
        }

        // Both flags are reset before the tasks start, so a flag left set before play cannot score
        // or stop the round on the first tick.
        pDat.setInvClicked(false);
        pDat.setCanceled(false);
        timer();
        ScoreUtil.displayScore(p, score, "inv_score");

        new BukkitRunnable() {
            private int ticks = 0;
            private int ticksSinceLastMole = 0;

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                if (!gameOver && !pDat.isCanceled()) {
                    ticks++;
                    ticksSinceLastMole++;
                    // A check happens once ticks exceeds gameSpeed, which is every 21 ticks at the
                    // start and every 16 at speed 15. It also happens once more than 40 ticks have
                    // passed since the last mole.
                    if (ticks > gameSpeed || ticksSinceLastMole > 40) {
                        ticks = 0;
                        // nextInt(gameSpeed) < 10 succeeds with chance 10/gameSpeed, which is 50%
                        // at speed 20 and about 67% at 15; the 40-tick rule forces a spawn
                        // regardless of the roll.
                        if (new Random().nextInt(gameSpeed) < 10 || ticksSinceLastMole > 40) {
                            p.updateInventory();
                            // No new mole appears while one is still shown. Since
                            // ticksSinceLastMole resets only on a spawn, the 40-tick branch then
                            // retries every tick until the hill is cleared.
                            if (!InventoryUtil.inventoryContains(game, mole)) {
                                // From speed 16 down, which takes four scored clicks, one spawn in
                                // five shows two moles with the double-mole duration. The two
                                // calls pick hills independently, so both can land on the same
                                // hill.
                                if(gameSpeed <= 16) {
                                    if (Math.random() > 0.8){
                                        showMole(WhacAMoleCfg.file.getConfig().getInt("GameSettings.showDoubleMole.ticks"));
                                        showMole(WhacAMoleCfg.file.getConfig().getInt("GameSettings.showDoubleMole.ticks"));
                                    } else {
                                        showMole(WhacAMoleCfg.file.getConfig().getInt("GameSettings.showMole.ticks"));
                                    }
                                } else {
                                    showMole(WhacAMoleCfg.file.getConfig().getInt("GameSettings.showMole.ticks"));
                                }
                                ticksSinceLastMole = 0;
                            }
                        }
                    }
                    // Any consumed click flag adds 10 points and calls removeMole, which changes
                    // the display only when the stored slot is a hill center.
                    if (pDat.isInvClicked()) {
                        pDat.setInvClicked(false);
                        removeMole();
                        score = score + 10;
                        gameSpeed = gameSpeed - 1;
                        if (gameSpeed <= 15)
                            gameSpeed = 15;
                        SoundUtil.ORB_PICKUP.playSound(p, 100, 0.0f);
                        ScoreUtil.displayScore(p, score, "inv_score");
                    }
                } else this.cancel();
            }
        }.runTaskTimer(main, 0, 1L);
    }

    private void timer(){
        new BukkitRunnable() {
            private int seconds = 60;

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                ScoreUtil.displayScore(p, seconds, "WAM_timer");
                // Counts down from 60, once per 20 ticks. The first run shows 60 immediately, so 0
                // is reached on the 61st run, about 60 seconds in. In the last five seconds the
                // bass note's pitch is 0.5 plus seconds/10, from 1.0 at 5 down to 0.6 at 1.
                if (seconds != 0 && !pDat.isCanceled()) {
                    if (seconds <= 5)
                        SoundUtil.NOTE_BASS.playSound(p, 100, 0.5f + (seconds / 10f));
                    seconds = seconds - 1;
                } else {
                    // This branch also runs when the player data is canceled, so either way the
                    // current score goes to gameOver with the lose sound.
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
                    gameOver(score, p, "WhacAMole", "points", true);
                    this.cancel();
                }
            }
        }.runTaskTimer(main, 0, 20L);
    }

    /**
     * Each inner list is one hill with its center at index 2, in the same order as in removeMole;
     * period sets both how long the mole stays and the gap between this task's two runs.
     */
    private void showMole(int period){
        List<List<Integer>> moleHills = new ArrayList<>(asList(
                asList(1, 9, 10, 11, 19),
                asList(13, 21, 22, 23, 31),
                asList(7, 15, 16, 17, 25),
                asList(29, 37, 38, 39, 47),
                asList(33, 41, 42, 43, 51))
        );

        List<Integer> moleHill = moleHills.get(new Random().nextInt(5));
        // Pitch rises with the hill's index, from 0.5 for the first hill to 0.9 for the fifth.
        SoundUtil.BAT_HURT.playSound(p, 20, 0.5f + (moleHills.indexOf(moleHill) / 10f));

        // First run shows the mole, the next run (after period ticks) hides it again
        new BukkitRunnable() {
            private Boolean remove = false;
            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                // Delay 0 makes the first run show the mole and glowing edges at once. The run
                // after period ticks puts back the center and edge items and cancels, even if
                // removeMole has already restored the hill.
                if (!remove) {
                    for (Integer slot : moleHill) {
                        if (Objects.equals(slot, moleHill.get(2))) {
                            game.setItem(slot, mole);
                        } else {
                            game.setItem(slot, hillEdgeGlow);
                        }
                    }
                    remove = true;
                    p.updateInventory();
                } else {
                    for (Integer slot : moleHill) {
                        if (Objects.equals(slot, moleHill.get(2))) {
                            game.setItem(slot, hill);
                        } else {
                            game.setItem(slot, hillEdge);
                        }
                    }
                    this.cancel();
                }
            }
        }.runTaskTimer(main, 0, period);
    }

    /**
     * Matches the clicked slot in pDat against the five centers and redraws that hill without the
     * mole. hillCenters follows the order of moleHills, so slot 22 gives index 1 and selects the
     * hill 13, 21, 22, 23, 31. A slot that is not a center leaves the inventory unchanged, and the
     * hiding task from showMole still runs later.
     */
    private void removeMole(){
        List<List<Integer>> moleHills = new ArrayList<>(asList(
                asList(1, 9, 10, 11, 19),
                asList(13, 21, 22, 23, 31),
                asList(7, 15, 16, 17, 25),
                asList(29, 37, 38, 39, 47),
                asList(33, 41, 42, 43, 51))
        );

        List<Integer> hillCenters = new ArrayList<>(asList(
                10, 22, 16, 38, 42
        ));

        for (Integer hillSlot : hillCenters)

            if (this.pDat.getSlot() == hillSlot) {
                for (Integer slot : moleHills.get(hillCenters.indexOf(hillSlot))) {
                    if (Objects.equals(slot, moleHills.get(hillCenters.indexOf(hillSlot)).get(2))) {
                        game.setItem(slot, hill);
                    } else {
                        game.setItem(slot, hillEdge);
                    }
                }
                p.updateInventory();
                break;
            }
    }
}
