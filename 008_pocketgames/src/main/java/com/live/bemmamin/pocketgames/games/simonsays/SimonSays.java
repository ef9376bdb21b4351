/*
 * Runs a Simon Says memory game in a five-row chest inventory with four colored buttons of three
 * slots each. play() draws the board, seeds the sequence with one random color and starts
 * playClicks(), which blinks the colors in clickList on its own timer. A second timer checks
 * PlayerData for a click every 4 ticks. It acts only while the shared clicksPlaying flag is false,
 * so input is ignored during the animation. Each fully repeated sequence adds a point, appends one
 * random color and replays the whole sequence, while a wrong click or a cancel ends the game.
 */
package com.live.bemmamin.pocketgames.games.simonsays;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class SimonSays extends Game implements IGame {

    private final Main main;
    private final Player p;
    /**
     * Each color has a normal item that stays on the board and a clicked item shown only while
     * playClicks() blinks it; only the normal items go into clickList and are compared against
     * clicks.
     */
    private final ItemStack filler = new ItemUtil(SimonSaysCfg.file, "GameItems.filler").getItemStack();
    private final ItemStack green = new ItemUtil(SimonSaysCfg.file, "GameItems.green.normal").getItemStack();
    private final ItemStack green2 = new ItemUtil(SimonSaysCfg.file, "GameItems.green.clicked").getItemStack();
    private final ItemStack red = new ItemUtil(SimonSaysCfg.file, "GameItems.red.normal").getItemStack();
    private final ItemStack red2 = new ItemUtil(SimonSaysCfg.file, "GameItems.red.clicked").getItemStack();
    private final ItemStack yellow = new ItemUtil(SimonSaysCfg.file, "GameItems.yellow.normal").getItemStack();
    private final ItemStack yellow2 = new ItemUtil(SimonSaysCfg.file, "GameItems.yellow.clicked").getItemStack();
    private final ItemStack blue = new ItemUtil(SimonSaysCfg.file, "GameItems.blue.normal").getItemStack();
    private final ItemStack blue2 = new ItemUtil(SimonSaysCfg.file, "GameItems.blue.clicked").getItemStack();
    /**
     * Ordered sequence the player must repeat; it only grows, by one random normal color item per
     * completed round.
     */
    private final List<ItemStack> clickList = new ArrayList<>();
    /**
     * Shared between the two timer tasks: set when playClicks() starts and cleared only when its
     * animation ends.
     */
    private Boolean clicksPlaying = false;
    private Inventory game;
    private int score = 0;

    public SimonSays(Main main, Player p) {
        super(main);
        this.main = main;
        this.p = p;
    }

    @Override
    public void play() {
        this.game = Bukkit.createInventory(p, 45, StringUtil.translate(SimonSaysCfg.file.getConfig().getString("GameHeader")));
        p.openInventory(game);
        for (int i = 0; i < 45; i++) {
            // Button layout on the 9-wide grid: green (3, 11, 12), red (5, 14, 15), yellow (29,
            // 30, 39) and blue (32, 33, 41); playClicks() repeats these same slot lists.
            if (Arrays.asList(3, 11, 12).contains(i)) {
                game.setItem(i, green);
            } else if (Arrays.asList(5, 14, 15).contains(i)) {
                game.setItem(i, red);
            } else if (Arrays.asList(29, 30, 39).contains(i)) {
                game.setItem(i, yellow);
            } else if (Arrays.asList(32, 33, 41).contains(i)) {
                game.setItem(i, blue);
            } else {
                game.setItem(i, filler);
            }
        }
        PlayerData pDat = PlayerData.getPlayerData(p);
        List<ItemStack> colors = new ArrayList<>(Arrays.asList(green, red, yellow, blue));
        Random rand = new Random();
        clickList.add(colors.get(rand.nextInt(4)));
        // playClicks() sets clicksPlaying before the polling task below is scheduled, so the
        // polling task's first run already skips clicks.
        playClicks();
        ScoreUtil.displayScore(p, score, "inv_score");

        new BukkitRunnable() {
            // Position in clickList that the next click must match; reset to 0 after each
            // completed round.
            private int clickedIndex = 0;
            private boolean gameOver = false;
            private ItemStack buttonClicked;

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                // A click made during the animation is cleared when playClicks() finishes, so it
                // is dropped rather than handled afterwards.
                if (pDat.isInvClicked() && !clicksPlaying) {
                    pDat.setInvClicked(false);
                    // The item is read from the game inventory at the stored slot, so clicking a
                    // filler slot yields the filler item and counts as a wrong click.
                    buttonClicked = game.getItem(pDat.getSlot());

                    if (ItemUtil.equals(clickList.get(clickedIndex), buttonClicked)) {
                        playSound(buttonClicked);
                        // For example, with three colors in clickList the third correct click
                        // arrives with clickedIndex 2 and completes the round.
                        if (clickList.size() - 1 == clickedIndex) { //All previous clicks got guessed correctly
                            clickedIndex = 0;
                            clickList.add(colors.get(rand.nextInt(4)));
                            score++;
                            ScoreUtil.displayScore(p, score, "inv_score");
                            playClicks();
                        } else { //Index changes so next item gets checked
                            clickedIndex++;
                        }
                    } else { //If item outside game is clicked gameOver gets triggered
                        gameOver = true;
                    }
                }

                //If player cancelled event or clicked false item gameOver is called
                if (pDat.isCanceled() || gameOver) {
                    // The lose sound is looked up by name from the main sound config through
                    // SoundUtil.valueOf.
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
                    gameOver(score, p, "SimonSays", "points", true);
                    cancel();
                }
            }
        }.runTaskTimer(main, 0, 4);
    }

    /**
     * Blinks the whole of clickList once, one run per clicksAnimationSpeed ticks. The first two
     * runs are a pause, with a separation sound from the second round on, and then each color
     * takes two runs. For three colors that is 2 + 6 runs, and a ninth run ends the animation.
     */
    private void playClicks() {
        PlayerData pDat = PlayerData.getPlayerData(p);
        clicksPlaying = true;

        new BukkitRunnable() {
            private int i = 0;
            // Counts 0, 1, 2 for the pause before the blinks, then stays at 2 for the rest of the
            // animation.
            private int playDelay = 0;
            // False means the next run lights the button, and true means it restores the button
            // and moves on to the next color.
            private Boolean blinked = false;

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                if (i >= clickList.size()) { //The click animation is finished
                    pDat.removeTaskId(this.getTaskId());
                    pDat.setInvClicked(false);
                    clicksPlaying = false;
                    this.cancel();
                    return;
                }
                // With a single color in clickList this test fails, and the else branch still
                // moves playDelay from 1 to 2, so the first round gets the same pause without the
                // sound.
                if (playDelay == 1 && clickList.size() > 1) { //Plays seperation sound
                    SoundUtil.ORB_PICKUP.playSound(p, 100, 0);
                    playDelay++;
                } else if (playDelay == 2) { //Sets game inventory to correct items each time
                    if (ItemUtil.equals(clickList.get(i), green)) {
                        for (int slotIndex : Arrays.asList(3, 11, 12)) {
                            if (!blinked) {
                                game.setItem(slotIndex, green2);
                                // This sits inside the slot loop, so the note is triggered once
                                // per slot, three times per blink.
                                playSound(clickList.get(i));
                                p.updateInventory();
                            } else {
                                game.setItem(slotIndex, green);
                                p.updateInventory();
                            }
                        }
                    } else if (ItemUtil.equals(clickList.get(i), red)) {
                        for (int slotIndex : Arrays.asList(5, 14, 15)) {
                            if (!blinked) {
                                game.setItem(slotIndex, red2);
                                playSound(clickList.get(i));
                                p.updateInventory();
                            } else {
                                game.setItem(slotIndex, red);
                                p.updateInventory();
                            }
                        }
                    } else if (ItemUtil.equals(clickList.get(i), yellow)) {
                        for (int slotIndex : Arrays.asList(29, 30, 39)) {
                            if (!blinked) {
                                game.setItem(slotIndex, yellow2);
                                playSound(clickList.get(i));
                                p.updateInventory();
                            } else {
                                game.setItem(slotIndex, yellow);
                                p.updateInventory();
                            }
                        }
                    } else if (ItemUtil.equals(clickList.get(i), blue)) {
                        for (int slotIndex : Arrays.asList(32, 33, 41)) {
                            if (!blinked) {
                                game.setItem(slotIndex, blue2);
                                playSound(clickList.get(i));
                                p.updateInventory();
                            } else {
                                game.setItem(slotIndex, blue);
                                p.updateInventory();
                            }
                        }
                    }
                    if (blinked) {
                        blinked = false;
                        i++;
                    } else {
                        blinked = true;
                    }
                } else {
                    playDelay++;
                }
            }

        }.runTaskTimer(main, 0, SimonSaysCfg.file.getConfig().getInt("GameSettings.clicksAnimationSpeed"));
    }

    /**
     * Maps each normal color item to a note: green, red and yellow play the piano note at pitch 0,
     * 1 and 2, and blue plays the pling note at pitch 1. Any other item, such as the filler, plays
     * nothing.
     */
    private void playSound(ItemStack itemStack) {
        if (ItemUtil.equals(itemStack, green)) {
            SoundUtil.NOTE_PIANO.playSound(p, 100, 0);
        } else if (ItemUtil.equals(itemStack, red)) {
            SoundUtil.NOTE_PIANO.playSound(p, 100, 1);
        } else if (ItemUtil.equals(itemStack, yellow)) {
            SoundUtil.NOTE_PIANO.playSound(p, 100, 2);
        } else if (ItemUtil.equals(itemStack, blue)) {
            SoundUtil.NOTE_PLING.playSound(p, 100, 1);
        }
    }
}
