/*
 * Runs a timed tic-tac-toe session in a 27-slot chest inventory. The 3x3 board sits in the middle
 * three columns (slots 3-5, 12-14, 21-23), and border items fill every other slot. play builds the
 * inventory and starts a TTTTimer, then polls every tick for a click flag and slot held in
 * PlayerData. A click on a free board cell becomes the player's move. TTTBoard then picks the
 * computer's reply through minimax, which is sometimes swapped for a random free cell. Each
 * finished board is scored and replaced through newGame until the timer ends or the player data is
 * marked canceled.
 */
package com.live.bemmamin.pocketgames.games.tictactoe;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import static java.util.Arrays.asList;

public class TicTacToe extends Game implements IGame {
    private final Main main;
    private final Player player;
    private final PlayerData pDat;
    private final ItemStack border = new ItemUtil(TicTacToeCfg.file, "GameItems.border").getItemStack();
    private final ItemStack board = new ItemUtil(TicTacToeCfg.file, "GameItems.board").getItemStack();
    private final ItemStack xPlayer = new ItemUtil(TicTacToeCfg.file, "GameItems.playerItem").getItemStack();
    private final ItemStack oAI = new ItemUtil(TicTacToeCfg.file, "GameItems.AI_Item").getItemStack();
    /**
     * Percentage compared against Math.random()*100 on each computer turn; for example, 25 swaps
     * the best move for a random one on about a quarter of turns, and 0 never does.
     */
    private final int randomMove = TicTacToeCfg.file.getConfig().getInt("GameSettings.AI_ChanceOfRandomMove");
    private TTTBoard tttBoard;
    private Inventory game;
    /**
     * Boards won in this session; it is shown as the score and passed to gameOver when the session
     * ends.
     */
    private int gamesWon;

    public TicTacToe(Main main, Player player){
        super(main);

        this.main = main;
        this.player = player;
        this.pDat = PlayerData.getPlayerData(player);
    }

    @Override
    public void play() {
        game = Bukkit.createInventory(this.player, 3*9, StringUtil.translate(TicTacToeCfg.file.getConfig().getString("GameHeader")));
        player.openInventory(game);

        // Border goes on every slot outside the nine board cells; newGame fills those cells.
        for (int i = 0; i < game.getSize(); i++)
            if (!asList(3, 4, 5, 12, 13, 14, 21, 22, 23).contains(i))
                game.setItem(i, border);

        TTTTimer timer = new TTTTimer(this);
        timer.startTimer();
        ScoreUtil.displayScore(this.player, this.gamesWon, "inv_score");
        // newGame needs game to exist already, since it writes board items into the inventory.
        newGame();

        new BukkitRunnable() {
            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                if (pDat.isInvClicked()){
                    pDat.setInvClicked(false);
                    // Only a slot still showing the board item counts as a free cell, so clicks on
                    // border, X or O items are ignored.
                    if (!ItemUtil.equals(game.getItem(pDat.getSlot()), board)) return;
                    SoundUtil.ITEM_PICKUP.playSound(player, 100, 0.5f);
                    tttBoard.placeMove(pDat.getSlot());
                    game.setItem(pDat.getSlot(), xPlayer);

                    // This check runs right after the player's move, so the computer never replies
                    // on a finished board; hasWon(2) decides between the win sound plus a point
                    // and the lose sound.
                    if (tttBoard.isGameOver()){
                        if (tttBoard.hasWon(2)){
                            SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.win")).playSound(player, 1, 1);
                            gamesWon ++;
                            ScoreUtil.displayScore(player, gamesWon, "inv_score");
                        } else {
                            SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                        }
                        newGame();
                        return;
                    }

                    tttBoard.minimax(0, 1);

                    TTTPoint computersMove = tttBoard.getComputersMove();

                    // Occasionally replace the best move with a random free cell
                    if (Math.random() * 100 < randomMove){
                        // The best move's cell is set back to 0 before getAvailableStates so it
                        // stays in the draw, and the drawn cell is then marked 1 directly on the
                        // array.
                        tttBoard.getBoard()[computersMove.getX()][computersMove.getY()] = 0;
                        List<TTTPoint> availableStates = tttBoard.getAvailableStates();
                        computersMove = availableStates.get(ThreadLocalRandom.current().nextInt(availableStates.size()));
                        tttBoard.getBoard()[computersMove.getX()][computersMove.getY()] = 1;
                    }

                    tttBoard.placeMove(computersMove, 1);
                    game.setItem(computersMove.getSlot(), oAI);

                    // Same end check after the computer's move; returning after newGame skips the
                    // session-end check until the next tick.
                    if (tttBoard.isGameOver()){
                        if (tttBoard.hasWon(2)) {
                            SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.win")).playSound(player, 1, 1);
                            gamesWon ++;
                            ScoreUtil.displayScore(player, gamesWon, "inv_score");
                        } else {
                            SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                        }
                        newGame();
                        return;
                    }

                }
                // Reached on ticks with no click, with an ignored click, or after a move that did
                // not end the board; the session ends with the win sound and gamesWon as the final
                // score.
                if (pDat.isCanceled() || timer.ended()){
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.win")).playSound(player, 1, 1);
                    gameOver(gamesWon, player, "TicTacToe", "points", true);
                    this.cancel();
                }
            }
        }.runTaskTimer(main, 0, 1L);
    }

    /**
     * Replaces the model with a new TTTBoard and puts the board item back on all nine cells, which
     * clears the old X and O items.
     */
    private void newGame(){
        this.tttBoard = new TTTBoard();

        for (int i = 0; i < game.getSize(); i++)
            if (asList(3, 4, 5, 12, 13, 14, 21, 22, 23).contains(i))
                game.setItem(i, board);
    }

    public Main getMain() { return main; }

    public Player getPlayer() { return player; }

    public PlayerData getPDat() { return pDat; }
}
