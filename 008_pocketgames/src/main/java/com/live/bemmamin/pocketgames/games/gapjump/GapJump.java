/*
 * Runs a side-view jumping game in a 54-slot inventory: the character is launched along a
 * power-dependent arc toward randomly built platforms. A per-tick task in play turns the first
 * click into a cycling power bar and the second into a launch. launch steps the character along
 * the slot list from trajectories, and a landing on a new platform scores, after which
 * moveScreenAnimation scrolls the lower rows left and builds the next platform. happyPos, power,
 * launched and score are shared by these tasks. launch sets the PlayerData canceled flag on a
 * miss, and the main task then ends the game.
 */
package com.live.bemmamin.pocketgames.games.gapjump;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class GapJump extends Game implements IGame {

    private final Main main;
    //Items
    private final ItemStack platformTop = new ItemUtil(GapJumpCfg.file, "GameItems.platformTop").getItemStack();
    private final ItemStack platformBottom = new ItemUtil(GapJumpCfg.file, "GameItems.platformBottom").getItemStack();
    private final ItemStack background = new ItemUtil(GapJumpCfg.file, "GameItems.background").getItemStack();
    private final ItemStack sun = new ItemUtil(GapJumpCfg.file, "GameItems.sun").getItemStack();
    private final ItemStack cloud = new ItemUtil(GapJumpCfg.file, "GameItems.cloud").getItemStack();
    private final ItemStack happy = new ItemUtil(GapJumpCfg.file, "GameItems.character").getItemStack();
    private final Player p;
    private Inventory game;
    /**
     * Current step of the charge bar, 0 to 7, advanced by getPower and used by trajectories as the
     * index of the jump pattern.
     */
    private double power;
    /**
     * Slot holding the character; it is updated on every drawn step of a jump and set again when a
     * scroll finishes.
     */
    private int happyPos;
    private int score;
    /**
     * True from the launch until a landing or scroll finishes; while it is set, clicks are dropped
     * and the charge task stops.
     */
    private Boolean launched = false;

    public GapJump(Main main, Player p) {
        super(main);
        this.main = main;
        this.p = p;
    }

    @Override
    public void play() {
        //Create inventory
        game = Bukkit.createInventory(p, 54 , StringUtil.translate(GapJumpCfg.file.getConfig().getString("GameHeader")));
        p.openInventory(game);
        //Add control gui
        new ControlUtil(p.getInventory(), GapJumpCfg.file).setControls();
        //Creates control bar
        setChargeBar();

        //Set the items in the inventory
        for (int i = 0; i < 54; i++) {
            // The character starts at row 3, column 1, above the starting platform's top at 36–38,
            // and the sun fills the 2x2 corner at the top right.
            if (i == 28) {
                game.setItem(i, happy);
            } else if (Arrays.asList(7, 8, 16, 17).contains(i)) {
                game.setItem(i, sun);
            } else if (Arrays.asList(36, 37, 38).contains(i)) {
                game.setItem(i, platformTop);
            } else if (Arrays.asList(45, 46, 47).contains(i)) {
                game.setItem(i, platformBottom);
            } else {
                game.setItem(i, background);
            }
        }
        //Creates a platform to the right of happy
        createPlatform();

        // Resends the player's inventory so the control items and the charge bar show.
        p.updateInventory();

        PlayerData pDat = PlayerData.getPlayerData(p);
        // Drops any click recorded before the scene was ready.
        pDat.setInvClicked(false);
        happyPos = 28;
        ScoreUtil.displayScore(p, score, "inv_score");

        //Game logic
        new BukkitRunnable() {
            // Alternates between the charging click and the launching click.
            private Boolean launchOnClick = false;
            private double totalGameCycles = 0;
            public void run() {
                pDat.addTaskId(getTaskId());
                totalGameCycles++;
                //Launch happy
                if (pDat.isInvClicked() && !launched) {
                    pDat.setInvClicked(false);
                    if (launchOnClick) {
                        launchOnClick = false;
                        launched = true;
                        SoundUtil.BAT_TAKEOFF.playSound(p, 100f, 3f);
                        launch();
                    } else {
                        launchOnClick = true;
                        getPower();
                    }
                } else {
                    pDat.setInvClicked(false);
                }

                // Once the canceled flag is set, the game ends on the next tick with the score
                // collected so far.
                if (pDat.isCanceled()) {
                    //PDat canceled is true when happy runs out of game or when the launch function sets it to true
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
                    gameOver(score, p, "GapJump", "points", true);
                    cancel();
                } else if (totalGameCycles/20 == (int) totalGameCycles/20) {
                    spawnCloud();
                }
            }
        }.runTaskTimer(main, 0, 1);
    }

    /**
     * Resets the seven middle cells of the bar (player inventory slots 10–16) to the default item,
     * framed by edge items in 9 and 17.
     */
    private void setChargeBar() {
        p.getInventory().setItem(9, new ItemUtil(GapJumpCfg.file, "GameItems.ChargeBars.edgeLeft").getItemStack());
        p.getInventory().setItem(17, new ItemUtil(GapJumpCfg.file, "GameItems.ChargeBars.edgeRight").getItemStack());
        for (int i = 0; i < 7; i++) {
            p.getInventory().setItem(10 + i, new ItemUtil(GapJumpCfg.file, "GameItems.ChargeBars.default").getItemStack());
        }
    }

    //Moves the character and ensures that it is moving correctly
    private void launch() {
        PlayerData pDat = PlayerData.getPlayerData(p);
        List<Integer> trajectory = trajectories();
        // Right-hand column of every row; reaching it while still in the air loses the game.
        List<Integer> lastCol = Arrays.asList(8, 17, 26, 35, 44, 53);
        new BukkitRunnable() {
            // Start slot captured when the task is built, used to tell a landing back on the
            // starting platform from a real jump.
            private final int initialPos = happyPos;
            private int index = 0;
            private int pos;
            private Boolean firstRun = true;
            public void run() {
                // The first run adds the id and keeps firstRun true, and every later run finds it
                // and clears firstRun, so the side-hit check below skips only the first step.
                if (!pDat.getTaskIDs().contains(getTaskId())) {
                    pDat.getTaskIDs().add(getTaskId());
                } else {
                    firstRun = false;
                }
                inv: {
                    pos = trajectory.get(index);
                    // A platform one row down and one column right, while the next trajectory
                    // value is larger (moving downward), means the character hits the platform's
                    // side, which ends the game.
                    if (pos > 0 && !firstRun && (ItemUtil.equals(game.getItem(pos + 10), platformTop) || ItemUtil.equals(game.getItem(pos + 10), platformBottom))) {
                        if (pos < trajectory.get(index + 1)) { //If y is falling from a platform
                            //Hit topPlatform
                            pDat.setCanceled(true);
                            this.cancel();
                            break inv;
                        }
                    }
                    // Values of 0 or less are above or at the grid's corner and are not drawn, but
                    // they still count as steps of the arc.
                    if (pos > 0) {
                        //Replaces the previous happy icon
                        if (Arrays.asList(7, 8, 16, 17).contains(pos)) {
                            //Sun
                            game.setItem(pos, sun);
                        } else {
                            game.setItem(pos, background);
                        }
                    }
                    index++;
                    // Running past the last trajectory slot means no platform was met, so the jump
                    // is lost.
                    if (index > trajectory.size() - 1 || pDat.isCanceled()) {
                        pDat.setCanceled(true);
                        this.cancel();
                        break inv;
                    }
                    //Creates new icon
                    pos = trajectory.get(index);
                    if (pos > 0) {
                        game.setItem(pos, happy);
                        happyPos = pos;
                        // A slot in the bottom row has nothing below it, so the character has
                        // fallen out and the game is lost.
                        if (happyPos + 9 < 54) {
                            //Checks if happy lands on a platform
                            if (ItemUtil.equals(game.getItem(happyPos + 9), platformTop)) {
                                //Ensures that the happy has only done one successful jump at a time
                                if (!Arrays.asList(initialPos + 1, initialPos + 2).contains(happyPos)) {
                                    score++;
                                    SoundUtil.ORB_PICKUP.playSound(p, 100f, 0f);
                                    ScoreUtil.displayScore(p, score, "inv_score");
                                    moveScreenAnimation(true);
                                } else {
                                    moveScreenAnimation(false);
                                }
                                this.cancel();
                            } else if (lastCol.contains(happyPos)) {
                                pDat.setCanceled(true);
                                this.cancel();
                            }
                        } else {
                            pDat.setCanceled(true);
                            this.cancel();
                        }
                    }
                }
            }
        }.runTaskTimer(main, 0, GapJumpCfg.file.getConfig().getInt("GameSettings.jumpSpeed"));
    }

    /**
     * After a configured delay, shifts the lower rows left one column per run until the character
     * is near the left edge, then rebuilds the charge bar and the next platform; called with
     * false, it only clears launched.
     */
    private void moveScreenAnimation(Boolean scored) {
        if (!scored) {
            this.launched = false;
            return;
        }
        PlayerData pDat = PlayerData.getPlayerData(p);
        List<List<Integer>> rowsToMove = new ArrayList<>();
        rowsToMove.add(new ArrayList<>(Arrays.asList(18, 19, 20, 21, 22, 23, 24, 25, 26)));
        rowsToMove.add(new ArrayList<>(Arrays.asList(27, 28, 29, 30, 31, 32, 33, 34, 35)));
        rowsToMove.add(new ArrayList<>(Arrays.asList(36, 37, 38, 39, 40, 41, 42, 43, 44)));
        rowsToMove.add(new ArrayList<>(Arrays.asList(45, 46, 47, 48, 49, 50, 51, 52, 53)));
        // Columns 0 and 1 of every row, scanned after each shift to find whether the character has
        // reached the left side.
        List<Integer> happysCol = Arrays.asList(0, 1, 9, 10, 18, 19, 27, 28, 36, 37, 45, 46);

        new BukkitRunnable() {
            // Counted down once per run before the first shift, so the wait is this count times
            // screenMoveLeftSpeed ticks.
            private int animateDelay = GapJumpCfg.file.getConfig().getInt("GameSettings.screenMoveLeftDelay");
            public void run() {
                pDat.addTaskId(getTaskId());
                if (animateDelay == 0) {
                    for (List<Integer> list : rowsToMove) {
                        // Row 2 (18–26) only carries the character, so nothing else in it moves;
                        // rows 0 and 1, with the sun and clouds, are never shifted.
                        if (list == rowsToMove.get(0)) {
                            //In the first row only the happy character is moved
                            for (Integer i : list) {
                                if (list.contains(i - 1)) {
                                    if (ItemUtil.equals(game.getItem(i), happy)) {
                                        //Moves happy character
                                        game.setItem(i - 1, game.getItem(i));
                                        //Removes old happy character
                                        game.setItem(i, background);
                                    }
                                }
                            }
                        } else {
                            for (Integer i : list) {
                                // Walking left to right and copying each slot into its left
                                // neighbour shifts the row without a buffer, since each slot is
                                // read before it is overwritten; the row's first slot loses its
                                // old contents.
                                if (list.contains(i - 1)) {
                                    //moves blocks
                                    game.setItem(i - 1, game.getItem(i));
                                }
                            }
                        }
                        //Clears the last slot of the row
                        game.setItem(list.get(list.size() - 1), background);
                    }
                    for (int i : happysCol) {
                        // Stops when the character is in column 0, or when no platform top lies
                        // one row down and two columns right of it, or when the game was canceled;
                        // happyPos takes the character's slot.
                        if ((ItemUtil.equals(game.getItem(i), happy) && !ItemUtil.equals(game.getItem(i + 11), platformTop)) || (ItemUtil.equals(game.getItem(i), happy) && Arrays.asList(0,9,18,27,36,45).contains(i)) || pDat.isCanceled()) {
                            happyPos = i;
                            //Sets the charge bar
                            setChargeBar();
                            launched = false;
                            createPlatform();
                            this.cancel();
                            break;
                        }
                    }
                } else {
                    animateDelay--;
                }
            }
        }.runTaskTimer(main, 0, GapJumpCfg.file.getConfig().getInt("GameSettings.screenMoveLeftSpeed"));
    }

    //Power bar logic
    private void getPower() {
        // Each charge starts again from 0.
        PlayerData pDat = PlayerData.getPlayerData(p);
        power = 0;
        new BukkitRunnable() {
            public void run() {
                pDat.addTaskId(getTaskId());
                // Cells 1 to power show the numbered bar items and the rest the default, so power
                // 3 lights slots 10–12; the pitch rises from 0.6 at power 1 to 1.2 at 7.
                for (int i = 1; i < 8; i++) {
                    p.getInventory().setItem(9 + i, i <= power ? new ItemUtil(GapJumpCfg.file, "GameItems.ChargeBars." + i).getItemStack() :
                            new ItemUtil(GapJumpCfg.file, "GameItems.ChargeBars." + "default").getItemStack());
                }
                if (power > 0) {
                    SoundUtil.NOTE_STICKS.playSound(p, 20f, (float) (0.5 + power/10));
                }
                p.updateInventory();
                // Power climbs from 0 to 7 and wraps to 0 until launched or canceled is set;
                // launch reads the value left by the latest increment.
                if (!launched && !pDat.isCanceled()) {
                    power++;
                    if (power > 7) {
                        power = 0;
                    }
                } else {
                    this.cancel();
                }
            }
        }.runTaskTimer(main, 0, GapJumpCfg.file.getConfig().getInt("GameSettings.chargeBarSpeed"));
    }

    private void spawnCloud() {
        // The right three columns of the top three rows; a cloud anywhere there blocks a new one.
        List<Integer> cloudArea = Arrays.asList(6, 7, 8, 15, 16, 17, 24, 25, 26);
        //Ensures only one cloud is spawned at a time
        for (Integer i : cloudArea) {
            if (ItemUtil.equals(game.getItem(i), cloud)) {
                return;
            }
        }

        PlayerData pDat = PlayerData.getPlayerData(p);
        Random random = new Random();
        // Width is 2 or 3 cells.
        int width = random.nextInt(2) + 2;
        int row = random.nextInt(3); //0 = top 1 = middle, 2 = bottom

        new BukkitRunnable() {

            // A row of 0 starts at slot 26 (the right end of grid row 2), 1 at 17 and 2 at 8 (the
            // top row), and the cloud moves left along that row.
            private int frontLoc = 26 - (row * 9);
            private final int startSlot = frontLoc;
            private Boolean cancel = false;
            public void run() {
                pDat.addTaskId(getTaskId());
                if (pDat.isCanceled() || cancel) {
                    pDat.removeTaskId(getTaskId());
                    this.cancel();
                } else {
                    for (int i = 0; i < width; i++) {
                        //Removes the cloud from its previous position
                        if ((frontLoc + i + 1) <= startSlot && (frontLoc + i + 1) >= 0 && ItemUtil.equals(game.getItem(frontLoc + i + 1), cloud)) {
                            if (Arrays.asList(7, 8, 16, 17).contains(frontLoc + i + 1)) {
                                //Sun
                                game.setItem(frontLoc + i + 1, sun);
                            } else {
                                game.setItem(frontLoc + i + 1, background);
                            }
                        }
                        //Adds the cloud at its new position
                        if ((frontLoc + i) >= 0 && (frontLoc + i) <= startSlot && (frontLoc + i) >= (startSlot - 8)) {
                            if (ItemUtil.equals(game.getItem(frontLoc + i), background) || ItemUtil.equals(game.getItem(frontLoc + i), sun)) {
                                //Only add to open space
                                game.setItem(frontLoc + i, cloud);
                            }
                        }
                    }
                    frontLoc--;
                    //If the front of the cloud reaches the end of the screen
                    if ((frontLoc + width == 17 && row == 0) || (frontLoc + width == 8 && row == 1) || (frontLoc + width == -1 && row == 2))
                        //Final iteration
                        cancel = true;
                }
            }
        }.runTaskTimer(main, 0, 20);

    }

    //Creates Platform
    private void createPlatform() {
        Random random = new Random();
        // Builds a stack 1–3 rows high and 2–3 columns wide whose bottom-left is slot 49–52;
        // columns past 53 are dropped, so start 52 with three columns fills only 52 and 53.
        int rows = random.nextInt(3) + 1;
        int columns = random.nextInt(2) + 2;
        int startSlot = random.nextInt(4) + 49;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (startSlot + column <= 53) {
                    // Row r sits 9r slots higher, so rows - 1 is the top, which gets the item that
                    // launch treats as a landing surface.
                    if (row == rows - 1) {
                        //if it's at the top
                        game.setItem(startSlot + column - (row * 9), platformTop);
                    } else {
                        game.setItem(startSlot + column - (row * 9), platformBottom);
                    }
                }
            }
        }
    }

    //returns all the possible jumps that happy can do
    private List<Integer> trajectories() {
        // Offsets from happyPos: -8 is one row up and one column right, and 1 is one column right.
        int i = -8, ii = 10, iii = 1;
        //Y value is calculate based on the pattern of the happy jump
        List<List<Integer>> patterns = new ArrayList<>();
        //Power Level 0
        patterns.add(new ArrayList<>(Collections.singletonList(i)));
        //Power Level 1
        patterns.add(new ArrayList<>(Arrays.asList(i, iii)));
        //Power Level 2
        patterns.add(new ArrayList<>(Arrays.asList(i, i + i)));
        //Power Level 3
        patterns.add(new ArrayList<>(Arrays.asList(i, i + i, i + i + iii)));
        //Power Level 4
        patterns.add(new ArrayList<>(Arrays.asList(i, i + i, i + i + i)));
        //Power Level 5
        patterns.add(new ArrayList<>(Arrays.asList(i, i + i, i + i + i, i + i + i + iii)));
        //Power Level 6
        patterns.add(new ArrayList<>(Arrays.asList(i, i + i, i + i + i, i + i + i + i)));
        //Power Level 7
        patterns.add(new ArrayList<>(Arrays.asList(i, i + i, i + i + i, i + i + i + i, i + i + i + i + iii)));

        //Creates happy's trajectory
        List<Integer> trajectory = new ArrayList<>(Collections.singletonList(0));
        // Puts offset 0 (the start slot) before the pattern for the current power, with power 0–7
        // indexing the eight patterns.
        trajectory.addAll(patterns.get((int) power));
        //Computes the X coordinates
        for (Integer j : trajectory) {
            // Turns each offset into a slot in place; set keeps the list size, so changing it
            // while iterating is allowed.
            trajectory.set(trajectory.indexOf(j), happyPos + j);
        }
        //Adds the Y value
        int y = trajectory.get(trajectory.size() - 1);
        // Appends the fall, each +10 one row down and one column right: happyPos 28 with power 3
        // gives 28, 20, 12, 13, then 23, 33, 43, 53 and 63, with 63 removed below.
        do {
            //Adds every possible position
            trajectory.add(y += 10);
        } while (y <= 54);
        //Removes the largest value which is invalid
        if (trajectory.get(trajectory.size() - 1) > 54) trajectory.remove(trajectory.get(trajectory.size() - 1));
        return trajectory;
    }
}
