/*
 * Runs a falling game in a 54-slot chest view: the character drops through gaps in platform rows
 * while the platforms rise one row at a time, and being in the top row when they rise loses.
 * play() draws the board and starts a task every 2 ticks. For several runs the task lets the
 * character fall one row and step sideways on a click in the stored direction, then on one run it
 * lifts everything with movePlatforms. The field pos is shared by the task and the helpers.
 * PlayerData carries the click, the direction and the cancel flag into the task.
 */
package com.live.bemmamin.pocketgames.games.droptower;

import com.live.bemmamin.pocketgames.Enums;
import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.InventoryUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.Arrays;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class DropTower extends Game implements IGame {

    private final Main main;
    private final Player p;

    private final ItemStack character;
    private final ItemStack platforms;
    private final ItemStack background;
    private final PlayerData pDat;

    private Inventory game;
    private int score;
    /**
     * Slot of the character; 4 is the middle of the top row. Every move updates it together with
     * the board.
     */
    private int pos = 4;

    public DropTower(Main main, Player p) {
        super(main);
        this.main = main;

        character = new ItemUtil(DropTowerCfg.file, "GameItems.character").getItemStack();
        platforms = new ItemUtil(DropTowerCfg.file, "GameItems.platforms").getItemStack();
        background = new ItemUtil(DropTowerCfg.file, "GameItems.background").getItemStack();
        this.p = p;

        pDat = PlayerData.getPlayerData(p);
    }

    @Override
    public void play() {
        game = Bukkit.createInventory(p, 54, StringUtil.translate(DropTowerCfg.file.getConfig().getString("GameHeader")));
        p.openInventory(game);

        new ControlUtil(p.getInventory(), DropTowerCfg.file).setControls();

        for (int i = 0; i < 54; i++)
            game.setItem(i, background);
        game.setItem(pos, character);
        // Rows are 1-based: row 4 covers slots 27-35 and row 6 covers slots 45-53, leaving one
        // empty row between platforms.
        createPlatform(4);
        createPlatform(6);

        p.updateInventory();

        pDat.setDir(Enums.Direction.RIGHT);
        pDat.setInvClicked(false);
        // movePlatforms sets this flag to signal a loss, so it is cleared here before the task
        // starts reading it.
        pDat.setCanceled(false);

        ScoreUtil.displayScore(p, score, "inv_score");

        new BukkitRunnable() {

            // Counts runs until the next platform lift; starting at 10, the first lift comes on
            // the tenth run.
            private int gameSpeed = 10;

            @Override
            public void run() {
                pDat.addTaskId(getTaskId());

                if (pDat.isCanceled()) {
                    pDat.setCanceled(false);

                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);

                    gameOver(score, p, "DropTower", "points", true);
                    cancel();
                    return;
                }

                gameSpeed--;
                // With a countdown value of N, N-1 runs do falling and steering and the Nth run
                // lifts the platforms.
                if (gameSpeed > 0) {
                    // Falls one row only if a row exists below and it is not a platform, so the
                    // character rests on platforms and drops through gaps.
                    if (pos + 9 <= 53) {
                        if (!ItemUtil.equals(game.getItem(pos + 9), platforms)) {
                            game.setItem(pos, background);
                            pos = pos+9;
                            game.setItem(pos, character);

                            // Called after every one-row fall, so a point is given each time the
                            // character drops into a row that holds platforms, as when passing
                            // through a gap.
                            addPointsLogic();
                        }
                    }

                    if (pDat.isInvClicked()) {

                        if (pDat.getDir() == Enums.Direction.RIGHT) {
                            // Right-hand column slots; stepping right from these would wrap into
                            // the next row.
                            if (!Arrays.asList(8, 17, 26, 35, 44, 53).contains(pos)) {
                                if (!ItemUtil.equals(game.getItem(pos + 1), platforms)) {
                                    game.setItem(pos, background);
                                    pos = pos + 1;
                                    game.setItem(pos, character);

                                    SoundUtil.STEP_STONE.playSound(p, 60, 0);
                                }
                            }
                        } else if (pDat.getDir() == Enums.Direction.LEFT) {
                            // Left-hand column slots; stepping left from these would wrap into the
                            // previous row.
                            if (!Arrays.asList(0, 9, 18, 27, 36, 45).contains(pos)) {
                                if (!ItemUtil.equals(game.getItem(pos - 1), platforms)) {
                                    game.setItem(pos, background);
                                    pos = pos - 1;
                                    game.setItem(pos, character);

                                    SoundUtil.STEP_STONE.playSound(p, 60, 0);
                                }
                            }
                        }
                        // A click that arrives on a lift run stays pending until the next falling
                        // run, because it is only cleared here.
                        pDat.setInvClicked(false);
                    }
                } else {
                    movePlatforms();

                    // Speeds up by one run per 6 points using integer division, floored at
                    // maxGameSpeed; e.g. a configured 10 with score 13 gives 10-2=8.
                    gameSpeed = DropTowerCfg.file.getConfig().getInt("GameSettings.gameSpeed") - (score / 6);
                    if (gameSpeed < DropTowerCfg.file.getConfig().getInt("GameSettings.maxGameSpeed"))
                        gameSpeed = DropTowerCfg.file.getConfig().getInt("GameSettings.maxGameSpeed");
                }
            }

        }.runTaskTimer(main, 0, 2);
    }

    private void addPointsLogic() {
        // Start of the character's row; the loop checks its 9 slots and gives at most one point.
        int row = InventoryUtil.slotToRowFirstSlot(pos);

        for (int i = row; i < row + 9; i++) {
            if (ItemUtil.equals(game.getItem(i), platforms)) {
                score++;
                ScoreUtil.displayScore(p, score, "inv_score");

                SoundUtil.ORB_PICKUP.playSound(p, 60, 0);
                break;
            }
        }
    }

    private void movePlatforms() {
        // Ascending scan: an item moved up to i-9 lands in a slot already passed, so each item
        // moves at most once per call.
        for (int i = 0; i < 54; i++) {
            // A character already in the top row when the lift comes is a loss; the flag ends the
            // game on the task's next run.
            if (game.getItem(i).getType() == character.getType() && i < 9) {
                pDat.setCanceled(true);
                return;
            }

            if (ItemUtil.equals(game.getItem(i), platforms)) {
                if (i < 9)
                    game.setItem(i, background);
                else {
                    game.setItem(i, background);
                    game.setItem(i - 9, platforms);
                }
            } else if (game.getItem(i).getType() == character.getType()) {
                // A character in the bottom row is always pushed up. Higher up it rises only when
                // standing on a platform, which has not moved yet because that slot comes later in
                // the scan.
                if (i < 45) {
                    if (ItemUtil.equals(game.getItem(i + 9), platforms)) {
                        game.setItem(i, background);
                        pos = i - 9;
                        game.setItem(pos, character);
                    }
                } else {
                    game.setItem(i, background);
                    pos = i - 9;
                    game.setItem(pos, character);
                }
            }
        }

        boolean platformFound = false;
        // Slots 36-53 are rows 5 and 6; with platforms on every other row, a new row 6 platform is
        // added on every second lift.
        for (int i = 36; i < 54; i++) {
            if (ItemUtil.equals(game.getItem(i), platforms)) {
                platformFound = true;
                break;
            }
        }
        if (!platformFound)
            createPlatform(6);
    }

    private void createPlatform(int row) {
        for (int i = 0; i < 9; i++) {
            game.setItem(i + ((row - 1) * 9), platforms);
        }

        // Punches one random gap into the row so the character can fall through.
        game.setItem(new Random().nextInt(9) + ((row - 1) * 9), background);
    }
}
