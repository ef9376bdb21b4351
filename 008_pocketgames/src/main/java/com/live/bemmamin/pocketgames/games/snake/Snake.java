/*
 * Plays Snake in a six-row, 9-wide chest inventory, with one timer run per tick. The snake is a
 * LinkedHashMap from slot to Direction in head-to-tail order; the head maps to null, and each
 * other segment maps to the direction it moves on the next step. The player steers through the
 * direction stored in PlayerData. Each run first undoes a reversal, and when the gameSpeed
 * countdown reaches zero it checks for collisions and food, moves and redraws the snake, and
 * places new food. The interval between moves shrinks with the score down to a configured floor.
 */
package com.live.bemmamin.pocketgames.games.snake;

import com.live.bemmamin.pocketgames.Enums.Direction;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Random;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import static com.live.bemmamin.pocketgames.Enums.Direction.DOWN;
import static com.live.bemmamin.pocketgames.Enums.Direction.LEFT;
import static com.live.bemmamin.pocketgames.Enums.Direction.RIGHT;
import static com.live.bemmamin.pocketgames.Enums.Direction.UP;

public class Snake extends Game implements IGame {

    private final Player p;
    private final PlayerData pDat;
    private final Main main;
    private final ItemStack background = new ItemUtil(SnakeCfg.file, "GameItems.background").getItemStack();
    private final ItemStack food = new ItemUtil(SnakeCfg.file, "GameItems.food").getItemStack();
    private final ItemStack snakeHead = new ItemUtil(SnakeCfg.file, "GameItems.snake.head").getItemStack();
    private final ItemStack snakeBody = new ItemUtil(SnakeCfg.file, "GameItems.snake.body").getItemStack();
    private final ItemStack snakeTail = new ItemUtil(SnakeCfg.file, "GameItems.snake.tail").getItemStack();
    private Inventory game;
    private int score = 0;
    /**
     * Slot of the head, updated by moveSnake(); the collision and next-slot checks read it.
     */
    private int headLocation;
    /**
     * Iteration order matters, because moveSnake() relies on the head coming first and the tail
     * last.
     */
    private LinkedHashMap<Integer, Direction> snake = new LinkedHashMap<>();


    public Snake(Main main, Player p) {
        super(main);
        this.main = main;
        this.p = p;
        this.pDat = PlayerData.getPlayerData(p);
    }

    @Override
    public void play() {
        game = Bukkit.createInventory(p, 54, StringUtil.translate(SnakeCfg.file.getConfig().getString("GameHeader")));
        for (int i = 0; i < 54; i++) { game.setItem(i, background); }
        p.openInventory(game);

        new ControlUtil(p.getInventory(), SnakeCfg.file).setControls();
        PlayerData pDat = PlayerData.getPlayerData(p);
        game.setItem(31, snakeHead);
        pDat.setDir(RIGHT);
        ScoreUtil.displayScore(p, score, "inv_score");
        headLocation = 31;
        // A null direction marks the head entry.
        snake.put(headLocation, null);
        placeFood();

        new BukkitRunnable() {
            // Countdown of idle runs before the next move; a value of N gives one move every N+1
            // ticks.
            private int gameSpeed = SnakeCfg.file.getConfig().getInt("GameSettings.gameSpeed.startSpeed");
            // Direction of the last move. It changes only on move runs, so a turn pressed between
            // moves is checked against the direction the snake is actually travelling.
            private Direction currentDirection = pDat.getDir();

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                // Runs before currentDirection is refreshed below, so an opposite turn is reverted
                // before it can be taken.
                checkDirectionValidity(currentDirection);
                //Needs to run every tick but snakes speed should be slower so a delay is added
                if (gameSpeed > 0) {
                    gameSpeed--;
                } else {
                    currentDirection = pDat.getDir();
                    // The wall check stops a move from wrapping onto the next row; for example, a
                    // head at 8 moving right would reach slot 9. collisionSnake() also returns
                    // true if reading the next slot throws ArrayIndexOutOfBoundsException.
                    if (collisionSnake() || collisionWall() || pDat.isCanceled()) { //This is the endpoint for this task
                        SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
                        gameOver(score, p, "Snake", "points", true);
                        cancel();
                        return;
                    }
                    // Reached only when both checks pass, so the next slot is on the board. Eating
                    // is tested before the move because the head then covers the food.
                    boolean ate = ateFood();
                    if (ate) {
                        score++;
                        SoundUtil.ORB_PICKUP.playSound(p, 100, 0);
                        ScoreUtil.displayScore(p, score, "inv_score");
                    }
                    moveSnake(ate);
                    // For example, startSpeed 10, difficultyIncrementRate 0.5 and score 5 give 10
                    // - 2.5 = 7.5, cast to 7. The check below keeps the countdown from falling
                    // under maxGameSpeed.
                    gameSpeed = (int) (SnakeCfg.file.getConfig().getInt("GameSettings.gameSpeed.startSpeed") -
                            (score * SnakeCfg.file.getConfig().getDouble("GameSettings.gameSpeed.difficultyIncrementRate")));
                    if (gameSpeed <= SnakeCfg.file.getConfig().getInt("GameSettings.gameSpeed.maxGameSpeed")) {
                        gameSpeed = SnakeCfg.file.getConfig().getInt("GameSettings.gameSpeed.maxGameSpeed");
                    }
                    // After a meal the head has replaced the food item on the board, so a new one
                    // is placed.
                    placeFood();
                }
            }
        }.runTaskTimer(main, 0, 1);
    }

    // Reverts a turn straight back into the snake's own body to the previous direction
    private void checkDirectionValidity(Direction direction) {
        // For example, if currentDirection is RIGHT and the player has just chosen LEFT, case
        // RIGHT finds LEFT and sets RIGHT back; any other choice is left unchanged.
        switch (direction) {
            case UP:
                if (pDat.getDir() != DOWN) return;
                pDat.setDir(UP);
                break;
            case DOWN:
                if (pDat.getDir() != UP) return;
                pDat.setDir(DOWN);
                break;
            case LEFT:
                if (pDat.getDir() != RIGHT) return;
                pDat.setDir(LEFT);
                break;
            case RIGHT:
                if (pDat.getDir() != LEFT) return;
                pDat.setDir(RIGHT);
                break;
            default:
                break;
        }
    }

    private void placeFood() {
        if (InventoryUtil.inventoryContains(game, food)) return;
        //This does finish the game when there are no available spaces left for the food to be placed.
        //It should never run because if there is no space to place the food, there also must be
        //no more space for the snake to move to which would already finish the game.
        //However it's included to prevent some strange behaviour if it's ever reached.
        if (!game.contains(background)) {
            pDat.setCanceled(true);
            SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
            gameOver(score, p, "Snake", "points", true);
            return;
        }
        Random rand = new Random();
        int foodLocation;
        do {
            foodLocation = rand.nextInt(54);
        } while (!ItemUtil.equals(game.getItem(foodLocation), background));
        game.setItem(foodLocation, food);
    }

    private void moveSnake(boolean ate) {
        for (int i = 0; i < 54; i++) {
            // Wipes the board except the food, which stays until the head lands on it.
            if (!ItemUtil.equals(game.getItem(i), food)) game.setItem(i, background);
        }
        LinkedHashMap<Integer, Direction> newSnake = new LinkedHashMap<>();
        Direction nextDirection = null;
        int tailLocation = 0;
        for (Entry<Integer, Direction> entry : snake.entrySet()) {
            // The head moves by the player's direction, and the segment behind it inherits that
            // direction for its next step.
            if (entry.getValue() == null) {
                headLocation = entry.getKey() + dirToValue(pDat.getDir());
                newSnake.put(headLocation, null);
                nextDirection = pDat.getDir();
                tailLocation = entry.getKey();
            } else {
                // Each body segment moves by its own stored direction and then takes the direction
                // of the segment in front, so a turn travels down the body one step per move. For
                // example, a head at 32 turning DOWN goes to 41, while the body at 31 moves to 32
                // and stores DOWN.
                newSnake.put((entry.getKey() + dirToValue(entry.getValue())), nextDirection);
                nextDirection = entry.getValue();
                tailLocation = entry.getKey();
            }
        }
        // Growing keeps the old tail slot as the new last segment, with the direction the old tail
        // just used, so it follows into that slot.
        if (ate) newSnake.put(tailLocation, nextDirection);
        snake = newSnake;

        ArrayList<Integer> snakeKeys = new ArrayList<>(snake.keySet());
        for (int i = 0; i < snakeKeys.size(); i++) {
            Integer key = snakeKeys.get(i);
            // The first key is drawn as the head, and the last key is drawn as the tail only once
            // there are three or more segments, so a two-segment snake shows a head and a body.
            game.setItem(key, (i == 0 ? snakeHead : (i == snakeKeys.size() - 1 ?
                    (snakeKeys.size() >= 3 ? snakeTail : snakeBody) : snakeBody)));
        }
    }

    private int dirToValue(Direction direction) {
        // On the 9-wide grid, a row up is -9 and a row down is +9; any direction other than UP,
        // DOWN or RIGHT, null included, gives -1.
        return (direction == UP ? -9 : direction == DOWN ? 9 : direction == RIGHT ? 1 : -1);
    }

    private boolean ateFood() {
        return ItemUtil.equals(game.getItem(getNextLocation()), food);
    }

    private boolean collisionSnake() {
        try {
            // Any snake piece in the next slot counts as a hit, the current tail included.
            return Stream.of(snakeHead, snakeBody, snakeTail)
                    .anyMatch(stack -> ItemUtil.equals(stack, game.getItem(getNextLocation())));
        } catch (ArrayIndexOutOfBoundsException e) {
            return true;
        }
    }

    /**
     * Reports a hit only when the head sits on the edge row or column it is heading toward; for
     * example, a head at 17 heading RIGHT.
     */
    private boolean collisionWall() {
        switch (pDat.getDir()) {
            case UP:
                return Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8).contains(headLocation);
            case DOWN:
                return Arrays.asList(45, 46, 47, 48, 49, 50, 51, 52, 53).contains(headLocation);
            case LEFT:
                return Arrays.asList(0, 9, 18, 27, 36, 45).contains(headLocation);
            case RIGHT:
                return Arrays.asList(8, 17, 26, 35, 44, 53).contains(headLocation);
            default:
                return false;
        }
    }

    private int getNextLocation() {
        return headLocation + (pDat.getDir() == UP ? -9 : pDat.getDir() == DOWN ? 9 : pDat.getDir() == RIGHT ? 1 : -1);
    }
}
