/*
 * Runs one round of Snake for a player inside a 54-slot chest view treated as a 9-by-6 grid, with
 * item looks and speed taken from SnakeCfg.file. play builds the board and starts a per-tick task
 * that counts down a delay, then checks collisions, scores food, moves the snake and places new
 * food. The snake is a map from slot to the direction that segment moves next, head first and
 * marked by null. The player's PlayerData carries steering input in dir and ends the game through
 * canceled.
 */
package com.live.bemmamin.pocketgamesdemo.games.snake;

import com.live.bemmamin.pocketgamesdemo.Enums;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Snake extends Game implements GameInterface {

    private Player p;
    private PlayerData pDat;
    private Main main;
    private Inventory game;
    private ItemStack background = new ItemUtil(SnakeCfg.file, "GameItems.background").getItemStack();
    private ItemStack food = new ItemUtil(SnakeCfg.file, "GameItems.food").getItemStack();
    private ItemStack snakeHead = new ItemUtil(SnakeCfg.file, "GameItems.snake.head").getItemStack();
    private ItemStack snakeBody = new ItemUtil(SnakeCfg.file, "GameItems.snake.body").getItemStack();
    private ItemStack snakeTail = new ItemUtil(SnakeCfg.file, "GameItems.snake.tail").getItemStack();
    private int score = 0;
    private int headLocation;
    private LinkedHashMap<Integer, Enums.Direction> snake = new LinkedHashMap<>();

    public Snake(Main main, Player p) {
        super(main);
        this.main = main;
        this.p = p;
        this.pDat = PlayerData.getPlayerData(p);
    }

    @Override
    public void play() {
        this.game = Bukkit.createInventory(p, 54, StringUtil.translate(SnakeCfg.file.getConfig().getString("GameHeader")));
        for (int i = 0; i < 54; i++)
            game.setItem(i, this.background);
        p.openInventory(game);

        new ControlUtil(p.getInventory(), SnakeCfg.file).setControls();

        PlayerData pDat = PlayerData.getPlayerData(p);
        this.game.setItem(31, this.snakeHead);
        pDat.dir = Enums.Direction.RIGHT;

        ScoreUtil.displayScore(p, this.score, "inv_score");
        // Slot 31 is row 3, column 4 counting from zero; only the head is stored with a null
        // direction.
        this.headLocation = 31;
        this.snake.put(this.headLocation, null);
        this.placeFood();

        // Runs every tick with no initial delay; gameSpeed counts down, and a move happens on the
        // tick it is already zero, so a delay of 6 means one move every 7 ticks.
        new BukkitRunnable() {
            int gameSpeed = (int) SnakeCfg.file.getConfig().getInt("GameSettings.gameSpeed.startSpeed");
            Enums.Direction currentDirection = pDat.dir;

            public void run() {
                pDat.addTaskId(this.getTaskId());
                // Runs on every tick, not only on moves, so a reverse turn pressed between moves
                // is undone before it is read.
                checkDirectionValidity(currentDirection);

                if (gameSpeed > 0) {
                    gameSpeed--;
                } else {
                    // Direction is read only at move time, so the last input before a move wins.
                    currentDirection = pDat.dir;

                    // collisionSnake runs first, so if reading a slot off the board throws, its
                    // handler ends the game before the wall check runs.
                    if (collisionSnake() || collisionWall() || pDat.canceled) {
                        SoundUtil.ANVIL_LAND.playSound(p, 60, 0);
                        gameOver(score, p, "Snake", "points");
                        this.cancel();
                        return;
                    }

                    boolean ateFood = ateFood();
                    if (ateFood) {
                        score++;
                        SoundUtil.ORB_PICKUP.playSound(p, 100, 0);
                        ScoreUtil.displayScore(p, score, "inv_score");
                    }

                    moveSnake(ateFood);

                    // With the defaults, score 4 gives (int)(15 - 3.4) = 11; from score 10,
                    // (int)(15 - 8.5) = 6, and the clamp below holds the delay at 6.
                    gameSpeed = (int) (SnakeCfg.file.getConfig().getInt("GameSettings.gameSpeed.startSpeed") - score * SnakeCfg.file.getConfig().getDouble("GameSettings.gameSpeed.difficultyIncrementRate"));
                    if (gameSpeed <= SnakeCfg.file.getConfig().getInt("GameSettings.gameSpeed.maxGameSpeed")) gameSpeed = SnakeCfg.file.getConfig().getInt("GameSettings.gameSpeed.maxGameSpeed");

                    placeFood();
                }
            }
        }.runTaskTimer(this.main, 0, 1);
    }

    // Reverts a turn straight back into the snake's current direction.
    private void checkDirectionValidity(Enums.Direction currentDirection) {
        switch (currentDirection) {
            case UP:
                if (pDat.dir == Enums.Direction.DOWN) pDat.dir = Enums.Direction.UP;
                break;
            case DOWN:
                if (pDat.dir == Enums.Direction.UP) pDat.dir = Enums.Direction.DOWN;
                break;
            case LEFT:
                if (pDat.dir == Enums.Direction.RIGHT) pDat.dir = Enums.Direction.LEFT;
                break;
            case RIGHT:
                if (pDat.dir == Enums.Direction.LEFT) pDat.dir = Enums.Direction.RIGHT;
                break;
        }
    }

    private void placeFood() {
        if (this.game.contains(this.food)) return;
        // No background slot left means the snake fills the board; canceled is set so the running
        // task also stops at its next move.
        if (!this.game.contains(this.background)) {
            pDat.canceled = true;
            SoundUtil.ANVIL_LAND.playSound(p, 60, 0);
            gameOver(score, p, "Snake", "points");
            return;
        }

        int slot;
        do {
            slot = new Random().nextInt(54);
        } while (!this.game.getItem(slot).equals(this.background));

        this.game.setItem(slot, this.food);
    }

    private void moveSnake(boolean ateFood) {
        // Everything but food is cleared, so food survives the redraw; on the eating move the head
        // is then drawn over it.
        for (int i = 0; i < 54; i++)
            if (!this.game.getItem(i).equals(this.food))
                this.game.setItem(i, this.background);

        LinkedHashMap<Integer, Enums.Direction> newSnake = new LinkedHashMap<>();

        Enums.Direction previousMove = null;
        int tailLocation = 0;
        for (Map.Entry<Integer, Enums.Direction> entrySet : this.snake.entrySet()) {
            if (entrySet.getValue() == null) {
                // The head moves by the player's direction, and that direction is handed to the
                // next segment.
                this.headLocation = (entrySet.getKey() + dirToValue(pDat.dir));
                newSnake.put((this.headLocation), null);
                previousMove = pDat.dir;
                tailLocation = entrySet.getKey();
            } else {
                // Each segment moves by its stored direction and takes over the direction the
                // segment ahead just moved, so turns travel down the body. Example: head at 31
                // going RIGHT eats, giving {32:null, 31:RIGHT}; the next move right gives
                // {33:null, 32:RIGHT}.
                newSnake.put((entrySet.getKey() + dirToValue(entrySet.getValue())), previousMove);
                previousMove = entrySet.getValue();
                tailLocation = entrySet.getKey();
            }
        }

        // Growth reuses the old tail slot, which the body has just left, with the direction the
        // last segment moved.
        if (ateFood)
            newSnake.put(tailLocation, previousMove);

        this.snake = newSnake;

        ArrayList<Integer> slots = new ArrayList<>(this.snake.keySet());
        for (int i = 0; i < slots.size(); i++) {
            Integer slot = slots.get(i);
            // The first key is the head; the last key is drawn as the tail only from three
            // segments up, so a two-segment snake shows head and body.
            this.game.setItem(slot, i == 0 ? this.snakeHead : i == slots.size() - 1 && slots.size() >= 3 ? this.snakeTail : this.snakeBody);
        }
    }

    private int dirToValue(Enums.Direction dir) {
        // One row is nine slots, so vertical moves step by 9; anything not UP, DOWN or RIGHT,
        // including null, steps by -1.
        return (dir == Enums.Direction.UP ? -9 : dir == Enums.Direction.DOWN ? 9 : dir == Enums.Direction.RIGHT ? 1 : -1);
    }

    private boolean ateFood() {
        return this.game.getItem(getNextLocation()).equals(this.food);
    }

    private boolean collisionSnake() {
        try {
            // Matches any snake item in the next slot, the tail's current slot included; if
            // getItem throws ArrayIndexOutOfBoundsException for a slot off the board, that counts
            // as a collision.
            return Arrays.asList(this.snakeHead, this.snakeBody, this.snakeTail).contains(this.game.getItem(getNextLocation()));
        } catch (ArrayIndexOutOfBoundsException e) {
            return true;
        }
    }

    private boolean collisionWall() {
        // Slot arithmetic alone wraps rows (moving right from 8 gives 9, on the next row), so each
        // edge row or column is tested against the heading.
        switch (pDat.dir) {
            case UP:
                return Arrays.asList(0,1,2,3,4,5,6,7,8).contains(this.headLocation);
            case DOWN:
                return Arrays.asList(45,46,47,48,49,50,51,52,53).contains(this.headLocation);
            case LEFT:
                return Arrays.asList(0,9,18,27,36,45).contains(this.headLocation);
            case RIGHT:
                return Arrays.asList(8,17,26,35,44,53).contains(this.headLocation);
            default:
                return false;
        }
    }

    private int getNextLocation() throws ArrayIndexOutOfBoundsException {
        return this.headLocation + (pDat.dir == Enums.Direction.UP ? -9 : pDat.dir == Enums.Direction.DOWN ? 9 : pDat.dir == Enums.Direction.RIGHT ? 1 : -1);
    }
}
