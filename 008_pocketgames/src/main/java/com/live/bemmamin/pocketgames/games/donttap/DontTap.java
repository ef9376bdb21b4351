/*
 * Runs a timed tapping game in a 54-slot chest view, where a 4x4 grid holds three tap items among
 * dont-tap items. play() draws the board and starts a task that runs every server tick. The task
 * reads the click that PlayerData records. A hit on a tap item scores and moves that tap
 * elsewhere, while any other click, a cancellation or the clock reaching zero ends the game. Every
 * configured number of hits adds the configured seconds back, and the timer item's stack size
 * shows the seconds left.
 */
package com.live.bemmamin.pocketgames.games.donttap;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class DontTap extends Game implements IGame {

    private final Main main;
    private final Player player;
    private final PlayerData pDat;

    private final ItemStack background;
    private final ItemStack tap;
    private final ItemStack dontTap;
    private final ItemStack timer;
    /**
     * Seconds on the clock at the start and also the seconds added per bonus; the config default
     * is 10.
     */
    private final int timeIncrement;
    /**
     * Hits needed for each time bonus; the config default is 30.
     */
    private final int clicks;

    private Inventory game;
    private int score = 0;
    /**
     * Remaining whole seconds, lowered once per 20 ticks by the task and read by timer().
     */
    private int timeLeft;

    public DontTap(Main main, Player player) {
        super(main);

        this.main = main;
        this.player = player;

        pDat = PlayerData.getPlayerData(player);

        background = new ItemUtil(DontTapCfg.file, "GameItems.background").getItemStack();
        tap = new ItemUtil(DontTapCfg.file, "GameItems.tap").getItemStack();
        dontTap = new ItemUtil(DontTapCfg.file, "GameItems.dontTap").getItemStack();
        timer = new ItemUtil(DontTapCfg.file, "GameItems.timer").getItemStack();
        timeIncrement = DontTapCfg.file.getConfig().getInt("GameSettings.time", 10);
        timeLeft = timeIncrement;
        clicks = DontTapCfg.file.getConfig().getInt("GameSettings.clicks", 30);
    }

    @Override
    public void play() {
        game = Bukkit.createInventory(player, 54, StringUtil.translate(DontTapCfg.file.getConfig().getString("GameHeader")));
        player.openInventory(game);
        player.updateInventory();

        // Clears any click left over from before the game, so the first tick does not treat it as
        // a tap.
        pDat.setInvClicked(false);

        ScoreUtil.displayScore(player, score, "inv_score");

        for (int i = 0; i < 54; i++) {
            // These 16 slots are columns 1 to 4 of rows 1 to 4, the same grid setRandomBucket
            // draws from.
            if (Arrays.asList(10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40).contains(i))
                game.setItem(i, dontTap);
            else
                game.setItem(i, background);
        }

        game.setItem(24, timer);

        // Three calls leave three distinct tap slots, since setRandomBucket never picks a slot
        // that already holds tap.
        setRandomBucket(null);
        setRandomBucket(null);
        setRandomBucket(null);

        new BukkitRunnable() {

            private int clickTracker = clicks;
            // Counts down ticks; at 20 ticks per second, each time it reaches zero one second is
            // taken from timeLeft.
            private int tickSecond = 20;

            @Override
            public void run() {
                pDat.addTaskId(getTaskId());

                tickSecond--;
                if (tickSecond == 0) {
                    tickSecond = 20;
                    timeLeft--;
                }

                timer();

                // The clicked slot is checked against tap before anything changes, so a click on a
                // dont-tap or background slot ends the game at once.
                if (pDat.isInvClicked()) {
                    pDat.setInvClicked(false);

                    if (ItemUtil.equals(game.getItem(pDat.getSlot()), tap)) {
                        SoundUtil.ITEM_PICKUP.playSound(player, 100, new Random().nextFloat() + 0.5F);

                        score++;
                        ScoreUtil.displayScore(player, score, "inv_score");
                        // The tapped slot turns dont-tap and is also passed as the exclusion, so
                        // the new tap always lands in another slot while the other two taps stay
                        // put.
                        game.setItem(pDat.getSlot(), dontTap);

                        setRandomBucket(pDat.getSlot());

                        clickTracker--;
                        // With the default 30, every 30th hit resets the counter and adds
                        // timeIncrement, e.g. 4 seconds left becomes 14.
                        if (clickTracker == 0) {
                            clickTracker = clicks;
                            timeLeft = timeLeft + timeIncrement;

                            SoundUtil.LEVEL_UP.playSound(player, 100, 0);
                        }
                    } else {
                        SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);

                        gameOver(score, player, "DontTap", "points", true);
                        cancel();
                        return;
                    }
                } else pDat.setInvClicked(false);

                // Runs after the click handling, so a hit on the last tick is still scored before
                // the time check ends the game.
                if (pDat.isCanceled() || timeLeft <= 0) {
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);

                    gameOver(score, player, "DontTap", "points", true);
                    cancel();
                }
            }

        }.runTaskTimer(main, 0, 1);
    }

    private void timer() {
        // The stack size stands for seconds, clamped to 1..127 so the item stays visible at zero;
        // this changes the shared timer stack itself before putting it back in slot 24.
        timer.setAmount(timeLeft > 127 ? 127 : Math.max(timeLeft, 1));
        game.setItem(24, timer);
    }

    private void setRandomBucket(Integer excludedSlot) {
        List<Integer> list = Arrays.asList(10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40);
        Integer slot;

        // Redraws until the slot is neither the excluded one nor already a tap; a null exclusion
        // never matches, and with three taps in 16 slots a free slot always exists.
        do
            slot = list.get(new Random().nextInt(list.size()));
        while (Objects.equals(slot, excludedSlot) || ItemUtil.equals(game.getItem(slot), tap));

        game.setItem(slot, tap);
    }
}
