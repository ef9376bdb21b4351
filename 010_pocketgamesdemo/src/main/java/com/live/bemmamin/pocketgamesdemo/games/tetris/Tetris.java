/*
 * Runs one Tetris round for a player, using a 90-slot inventory as the board, with hotbar
 * controls, a countdown timer and a score display. play fills the board with the background item,
 * spawns a first piece and starts a task that runs every tick. That task applies gravity on a
 * countdown, and on placement clears lines, adds them to the score and spawns the next piece. It
 * also throttles click handling, and ends the game when a spawn fails, the player data is canceled
 * or the timer has ended.
 */
package com.live.bemmamin.pocketgamesdemo.games.tetris;

import com.live.bemmamin.pocketgamesdemo.Main;
import com.live.bemmamin.pocketgamesdemo.PlayerData;
import com.live.bemmamin.pocketgamesdemo.games.Game;
import com.live.bemmamin.pocketgamesdemo.games.GameInterface;
import com.live.bemmamin.pocketgamesdemo.games.tetris.tetrominoes.Tetrominoe;
import com.live.bemmamin.pocketgamesdemo.games.tetris.tetrominoes.TetrominoeFactory;
import com.live.bemmamin.pocketgamesdemo.utils.ItemUtil;
import com.live.bemmamin.pocketgamesdemo.utils.SoundUtil;
import com.live.bemmamin.pocketgamesdemo.utils.StringUtil;
import com.live.bemmamin.pocketgamesdemo.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgamesdemo.utils.gameUtils.ScoreUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Tetris extends Game implements GameInterface {

    final Main main;
    final Player player;
    final PlayerData pDat;

    public Inventory game;
    /**
     * Every board slot is set to this item at start, so it marks empty cells.
     */
    public ItemStack background = new ItemUtil(TetrisCfg.file, "GameItems.background").getItemStack();
    private int score = 0;

    /**
     * The falling piece; it is replaced by a new random one each time it is placed.
     */
    private Tetrominoe tetrominoe;

    public Tetris(Main main, Player player) {
        super(main);
        this.main = main;
        this.player = player;
        this.pDat = PlayerData.getPlayerData(player);
    }

    @Override
    public void play() {
        // 90 slots form 10 rows of 9.
        this.game = Bukkit.createInventory(player, 90, StringUtil.translate(TetrisCfg.file.getConfig().getString("GameHeader")));
        player.openInventory(game);
        // Gives the controls in the hotbar
        new ControlUtil(player.getInventory(), TetrisCfg.file).setControls();
        // The drop control is placed separately, with slot 14 as the fallback when the key is
        // missing.
        player.getInventory().setItem(TetrisCfg.file.getConfig().getInt("Controls.drop.slot", 14), new ItemUtil(TetrisCfg.file, "Controls.drop").getItemStack());
        for (int i = 0; i < game.getSize(); i++) {
            game.setItem(i, background);
        }

        TetrisTimer timer = new TetrisTimer(this);
        timer.startTimer();
        ScoreUtil.displayScore(player, score, "inv_score");
        // Clears any click recorded before the game started, so that it is not treated as a move
        // on the first tick.
        pDat.invClicked = false;
        TetrominoeFactory factory = new TetrominoeFactory(this);
        TetrisLineChecker lineChecker = new TetrisLineChecker(this);

        tetrominoe = factory.getRandomTetrominoe();
        tetrominoe.spawn();

        // Tick
        new BukkitRunnable() {
            // Ticks between automatic falls: with the default 20, currentSpeed counts down from 20
            // and the piece moves down on the 21st tick.
            final int tetrominoeBaseSpeed = TetrisCfg.file.getConfig().getInt("GameSettings.tetrominoeSpeed", 20);
            int currentSpeed = tetrominoeBaseSpeed;
            int handleClickSpeed = 0;

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());

                if (currentSpeed <= 0 && !tetrominoe.isPlaced()) {
                    currentSpeed = tetrominoeBaseSpeed;
                    tetrominoe.moveDown();
                }

                if (tetrominoe.isPlaced()) {
                    SoundUtil.NOTE_STICKS.playSound(player, 100, 1);
                    // The number of cleared lines is added to the score before the next piece is
                    // chosen.
                    score += lineChecker.removeCompleteLines();
                    ScoreUtil.displayScore(player, score, "inv_score");
                    tetrominoe = factory.getRandomTetrominoe();
                    // A false result from spawn ends the game here, returning before the end check
                    // below so that gameOver is not called twice in one run.
                    if (!tetrominoe.spawn()) {
                        SoundUtil.ANVIL_LAND.playSound(player, 60, 0);
                        gameOver(score, player, "Tetris", "points");
                        cancel();
                        return;
                    }
                    // The new piece gets the full delay before its first fall.
                    currentSpeed = tetrominoeBaseSpeed;
                }

                currentSpeed--;
                handleClickSpeed++;

                // Clicks are handled at most once every 3 ticks; a click arriving sooner is
                // discarded by the else branch rather than kept. Because the counter keeps growing
                // while idle, the first click after a pause is handled at once.
                if (pDat.invClicked && handleClickSpeed >= 3) {
                    handleClickSpeed = 0;
                    pDat.invClicked = false;
                    handleClick();
                } else {
                    pDat.invClicked = false;
                }


                // Covers both a cancel from outside and the timer running out.
                if (pDat.canceled || timer.ended()) {
                    SoundUtil.ANVIL_LAND.playSound(player, 60, 0);
                    gameOver(score, player, "Tetris", "points");
                    cancel();
                }
            }
        }.runTaskTimer(main, 0, 1);
    }

    /**
     * Applies the direction stored in the player data to the current piece; NONE performs the
     * drop.
     */
    private void handleClick() {
        switch (pDat.dir) {
            case UP: // Rotate
                SoundUtil.CLICK.playSound(player, 100, 2);
                tetrominoe.rotate();
                break;
            case DOWN:
                SoundUtil.IRONGOLEM_THROW.playSound(player, 100, 0);
                tetrominoe.moveDown();
                break;

            case LEFT:
                SoundUtil.IRONGOLEM_THROW.playSound(player, 100, 0);
                tetrominoe.moveLeft();
                break;

            case RIGHT:
                SoundUtil.IRONGOLEM_THROW.playSound(player, 100, 0);
                tetrominoe.moveRight();
                break;

            case NONE:
                SoundUtil.ITEM_PICKUP.playSound(player, 100, 0);
                tetrominoe.drop();
                break;
            default:
                break;
        }
    }
}
