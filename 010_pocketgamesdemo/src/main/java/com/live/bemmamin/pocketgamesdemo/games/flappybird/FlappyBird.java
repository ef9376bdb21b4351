/*
 * Runs a Flappy Bird style game inside a six-row chest inventory. play draws fixed scenery and
 * records it in inventoryMap, then starts a task that runs every tick. That task moves the bird up
 * and down inside one column and calls spawnTube every 53 ticks. Each tube runs its own task,
 * moving one column left every 13 ticks. A slot that differs from its inventoryMap entry counts as
 * occupied, which is how crashes are detected. The PlayerData canceled flag carries an end of game
 * from a tube task to the main task.
 */
package com.live.bemmamin.pocketgamesdemo.games.flappybird;

import com.live.bemmamin.pocketgamesdemo.Main;
import com.live.bemmamin.pocketgamesdemo.PlayerData;
import com.live.bemmamin.pocketgamesdemo.games.Game;
import com.live.bemmamin.pocketgamesdemo.games.GameInterface;
import com.live.bemmamin.pocketgamesdemo.utils.ItemUtil;
import com.live.bemmamin.pocketgamesdemo.utils.SoundUtil;
import com.live.bemmamin.pocketgamesdemo.utils.StringUtil;
import com.live.bemmamin.pocketgamesdemo.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgamesdemo.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class FlappyBird extends Game implements GameInterface {

    private Main main;
    private Player p;
    private Inventory game;
    /**
     * Maps each slot to its scenery item, so writing a slot back from here erases a bird or tube,
     * and comparing against it tells whether the slot is occupied.
     */
    private HashMap<Integer, ItemStack> inventoryMap = new HashMap<>();
    private ItemStack bird = new ItemUtil(FlappyBirdCfg.file, "GameItems.bird").getItemStack();
    private ItemStack column = new ItemUtil(FlappyBirdCfg.file, "GameItems.column").getItemStack();
    private ItemStack trunk = new ItemUtil(FlappyBirdCfg.file, "GameItems.trunk").getItemStack();
    private ItemStack leave = new ItemUtil(FlappyBirdCfg.file, "GameItems.leaves").getItemStack();
    private ItemStack background = new ItemUtil(FlappyBirdCfg.file, "GameItems.background").getItemStack();
    private ItemStack sun = new ItemUtil(FlappyBirdCfg.file, "GameItems.sun").getItemStack();
    private int score = 0;

    public FlappyBird(Main main, Player p) {
        super(main);
        this.main = main;
        this.p = p;

    }

    @Override
    public void play() {
        // 9 * 6 gives 54 slots, six rows of nine.
        game = Bukkit.createInventory(p, 9 * 6, StringUtil.translate(FlappyBirdCfg.file.getConfig().getString("GameHeader")));
        p.openInventory(game);
        new ControlUtil(p.getInventory(), FlappyBirdCfg.file).setControls();


        //Add Items to Inventory Map to change back
        for(int i = 0; i < (9 * 6); i++) {
            //set background:
            if(Arrays.asList(7, 8, 16, 17).contains(i)) {
                inventoryMap.put(i, sun);
            } else if(Arrays.asList(13, 19, 21, 27, 28, 29, 22, 23, 34, 27, 42, 43, 44).contains(i)) {
                inventoryMap.put(i, leave);
            } else if(Arrays.asList(31, 37, 40, 46, 49, 52).contains(i)) {
                inventoryMap.put(i, trunk);
            } else { //background
                inventoryMap.put(i, background);
            }
            //Set item in inv
            game.setItem(i, inventoryMap.get(i));
        }


        //Variables
        PlayerData pDat = PlayerData.getPlayerData(p);
        // Slot 20 is row 2, column 2 (2 * 9 + 2), which lies in birdColumn.
        final int birdPlacement = 20;
        game.setItem(birdPlacement, bird);

        //Column the bird moves in
        List<Integer> birdColumn = new ArrayList<Integer>(Arrays.asList(2, 11, 20, 29, 38, 47));

        //reset clicks:
        pDat.invClicked = false;

        //set score:
        ScoreUtil.displayScore(p, score, "inv_score");

        // Scheduled with no delay and a period of one tick, so each pass of run is one tick.
        new BukkitRunnable() {
            int birdLoc = birdPlacement;
            // Ticks left before the bird drops one row.
            int birdFall = 7;
            // Starts at 0 so the first tick goes straight to spawning a tube.
            int gameSpeed = 0;

            @Override
            public void run() {
                //allow cancel
                pDat.addTaskId(this.getTaskId());
                //Main Runnable
                if(gameSpeed > 0) {
                    //Movement
                    if(pDat.invClicked) {
                        SoundUtil.ENDERDRAGON_WINGS.playSound(p, 100F, 1F);
                        // A click sets the fall timer to 9 instead of 7, so after a flap the bird
                        // hangs two ticks longer before dropping.
                        birdFall = 9;
                        // Slot 2 is the top of the bird column, so a click there does nothing.
                        if(birdLoc != birdColumn.get(0)) {
                            //Delete old bird
                            game.setItem(birdLoc, inventoryMap.get(birdLoc));

                            // Minus 9 is one row up, for example 20 to 11.
                            birdLoc -= 9;
                            // The target slot no longer matches the scenery, so a tube is there.
                            if(!Objects.equals(game.getItem(birdLoc), inventoryMap.get(birdLoc))) {
                                //crash:
                                game.setItem(birdLoc + 9, bird);
                                SoundUtil.ANVIL_LAND.playSound(p, 60F, 0F);
                                gameOver(score, p, "FlappyBird", "points");
                                cancel();
                                return;
                            }

                            //add new bird
                            game.setItem(birdLoc, bird);

                        }
                        //reset values
                        pDat.invClicked = false;
                    }


                    //When the fall timer runs out, drop the bird one row:
                    if(birdFall <= 0) {
                        // Slot 47 is the bottom row, where the bird stays instead of leaving the
                        // grid.
                        if(birdLoc != birdColumn.get(5)) {
                            birdFall = 7;
                            //Delete old bird
                            game.setItem(birdLoc, inventoryMap.get(birdLoc));

                            birdLoc += 9;
                            if(!Objects.equals(game.getItem(birdLoc), inventoryMap.get(birdLoc))) {
                                //crash:
                                game.setItem(birdLoc - 9, bird);
                                SoundUtil.ANVIL_LAND.playSound(p, 60F, 0F);
                                gameOver(score, p, "FlappyBird", "points");
                                cancel();
                                return;
                            }

                            //add new bird
                            game.setItem(birdLoc, bird);

                        }
                    }
                    //count down fall timer:
                    birdFall--;
                    //count down tube timer
                    gameSpeed--;


                    //On Cancel:
                    if(pDat.canceled) {
                        // The flag is cleared before ending so it does not carry into a later
                        // game.
                        pDat.canceled = false;
                        SoundUtil.ANVIL_LAND.playSound(p, 60F, 0F);
                        gameOver(score, p, "FlappyBird", "points");
                        cancel();
                        return;
                    }

                    //check if item passed
                    if(gameSpeed == 26) {
                        // This runs once per spawn cycle, 26 ticks after the latest spawn. A
                        // column item anywhere in the bird's column means a tube is passing the
                        // bird, and that scores one point.
                        for(Integer bc : birdColumn) {
                            if(!Objects.equals(game.getItem(bc), inventoryMap.get(bc))) {
                                if(game.getItem(bc).equals(column)) {
                                    SoundUtil.ORB_PICKUP.playSound(p, 60F, 0F);
                                    score++;
                                    ScoreUtil.displayScore(p, score, "inv_score");
                                    return;
                                }
                            }
                        }
                    }


                } else {
                    //spawn tubes, create new sequence
                    spawnTube();
                    // gameSpeed then counts down 52 ticks, and the next tick spawns again, so a
                    // tube appears every 53 ticks.
                    gameSpeed = 52;
                }






            }
        }.runTaskTimer(main, 0L, 1L);
    }

    private void spawnTube() {
        PlayerData pDat = PlayerData.getPlayerData(p);
        //Slots of the tube's current and last column
        List<Integer> startColumn = new ArrayList<Integer>(Arrays.asList(8, 17, 26, 35, 44, 53));
        List<Integer> endColumn = new ArrayList<Integer>(Arrays.asList(0, 9, 18, 27, 36, 45));

        //Make column Gap
        Random randHole = new Random();
        // For example hole = 3 removes index 3 (slot 35) and then index 2 (slot 26). That leaves a
        // two-row gap in rows 2 and 3. A hole of 0 or 5 removes only one slot, giving a one-row
        // gap at the top or bottom.
        int hole = randHole.nextInt(startColumn.size());
        startColumn.remove(hole);
        if(!(hole == 0 || hole == 5)) {
            startColumn.remove(hole - 1);
        }


        //Spawn
        new BukkitRunnable() {

            // On the first placement there is no slot to the right to erase.
            Boolean firstRun = true;
            // Set once the tube reaches the left edge. The run after that clears the left column
            // and stops the task.
            Boolean cancel = false;

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                // This also stops every tube when the main task ends the game through
                // pDat.canceled.
                if(cancel || pDat.canceled) {
                    for(Integer ec : endColumn) {
                        game.setItem(ec, inventoryMap.get(ec));
                    }
                    pDat.removeTaskId(this.getTaskId());
                    cancel();
                    return;
                }
                //Crash
                for(Integer sc : startColumn) {
                    // A tube slot that already differs from the scenery before it is painted holds
                    // the bird. The tube task only sets the shared flag, and the main task then
                    // ends the game.
                    if(!(Objects.equals(game.getItem(sc), inventoryMap.get(sc)) || sc == 45)) {
                        pDat.canceled = true;
                        cancel();
                        return;
                    }
                }


                //move
                for(int i = 0; i < startColumn.size(); i++) {
                    if(!firstRun) {
                        // Restores the slot the tube occupied on the previous run, one to the
                        // right.
                        game.setItem(startColumn.get(i) + 1, inventoryMap.get(startColumn.get(i) + 1));
                    }
                    game.setItem(startColumn.get(i), column);

                    // Each slot shifts left by one until it reaches the left edge (0, 9, …, 45).
                    if(!endColumn.contains(startColumn.get(i))) {
                        startColumn.set(i, startColumn.get(i) - 1);
                    } else {
                        cancel = true;
                    }
                }
                firstRun = false;
            }
        }.runTaskTimer(main, 0L, 13L);
    }
}
