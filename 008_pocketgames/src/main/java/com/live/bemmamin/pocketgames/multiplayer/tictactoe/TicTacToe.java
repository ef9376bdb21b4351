/*
 * Runs a two-player tic-tac-toe match on one inventory both players share, with a 3 by 3 board in
 * the middle columns of three rows. play() draws the board, picks the starting player at random
 * and schedules a task that runs every tick. When the player whose turn it is clicks an empty
 * board slot, it places that player's mark, checks for a line and then for a full board, and
 * otherwise hands the turn over. isPlayer1 is the shared turn flag, and player1, the starter,
 * always plays X.
 */
package com.live.bemmamin.pocketgames.multiplayer.tictactoe;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.multiplayer.MultiplayerGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class TicTacToe extends MultiplayerGame {

    private ItemStack border = new ItemUtil(TicTacToeCfg.file, "GameItems.border").getItemStack(),
            board = new ItemUtil(TicTacToeCfg.file, "GameItems.board").getItemStack(),
            X = new ItemUtil(TicTacToeCfg.file, "GameItems.X").getItemStack(),
            O = new ItemUtil(TicTacToeCfg.file, "GameItems.O").getItemStack();
    private Player player1, player2;
    private boolean isPlayer1 = true;
    /**
     * Maps board row and column to inventory slot as 3 + 9 × row + column, so the centre [1][1] is
     * 13 and [1][2] is 14.
     */
    private int[][] boardSlots = {
            {3, 4, 5},
            {12, 13, 14},
            {21, 22, 23}};

    public TicTacToe(Main main, Player... players) {
        super(main, TicTacToeCfg.file, 27, true, players);
    }

    @Override
    public void play() {
        // we add content to the inventory here. This part is called on every play() call of the game
        for(int i = 0; i < getInventorySize(); i++) {
            if(Arrays.asList(3, 4, 5, 12, 13, 14, 21, 22, 23).contains(i))
                getSharedInventory().setItem(i, board);
            else
                getSharedInventory().setItem(i, border);
        }

        // set the starting player
        int idx = ThreadLocalRandom.current().nextInt(2);
        // Whoever is drawn as player1 moves first and plays X, since isPlayer1 starts true.
        player1 = getPlayers().get(idx);
        player2 = getPlayers().get(idx == 0 ? 1 : 0);
        setPlayerTurn(player1);

        // start the main game loop
        setMainGameLoop(new BukkitRunnable() {
            @Override
            public void run() {
                // check if any player quit
                if(playerChecks(player1, player2))
                    return;

                // check if current player clicked
                if(playerClicked(getPlayerTurn(), true)) {
                    // check if item is empty slot and if it is, allow player to set
                    ItemStack item = getSharedInventory().getItem(getPlayerData(getPlayerTurn()).getSlot());
                    // Border slots and slots already holding X or O fail this test, so the click
                    // is ignored and the same player keeps the turn.
                    if(!item.equals(board))
                        return;

                    SoundUtil.ITEM_PICKUP.playSound(getPlayerTurn(), 100, 0);
                    getSharedInventory().setItem(getPlayerData(getPlayerTurn()).getSlot(), isPlayer1 ? X : O);

                    // check if player won
                    Player winner = checkWinner();
                    // Only the mover can have just completed a line, so checking right after each
                    // placement finds the first win.
                    if(winner != null) {
                        SoundUtil.LEVEL_UP.playSound(winner.equals(player1) ? player1 : player2, 60, 0);
                        SoundUtil.ANVIL_LAND.playSound(winner.equals(player1) ? player2 : player1, 60, 0);

                        endGameAndShowWinner(winner);
                        cancel();
                        return;
                    }

                    // check if board is full, otherwise let other player play
                    if(boardIsFull()) {
                        playSoundAll(SoundUtil.ANVIL_LAND, 100, 0);
                        SoundUtil.ANVIL_LAND.playSound(player1, 100, 0);
                        SoundUtil.ANVIL_LAND.playSound(player2, 100, 0);
                        endGameAndShowWinner(null);
                        cancel();
                        return;
                    }

                    // change turn
                    isPlayer1 = !isPlayer1;
                    setPlayerTurn(isPlayer1 ? player1 : player2);
                }
            }
        }.runTaskTimer(getMain(), 0, 1));
    }

    /**
     * Returns false as soon as any board slot still holds the empty board item; with all nine
     * filled it returns true.
     */
    private boolean boardIsFull() {
        for(int i : Arrays.asList(3, 4, 5, 12, 13, 14, 21, 22, 23)) {
            if(getSharedInventory().getItem(i).equals(board))
                return false;
        }
        return true;
    }

    /**
     * Checks both diagonals and then each row i and column i, first for X and then for O; the mark
     * found maps back to its owner, X to player1 and O to player2.
     */
    private Player checkWinner() {
        for(ItemStack item : Arrays.asList(X, O)) {
            if((getSharedInventory().getItem(boardSlots[0][0]).equals(item) && getSharedInventory().getItem(boardSlots[1][1]).equals(item) && getSharedInventory().getItem(boardSlots[2][2]).equals(item)) ||
                    (getSharedInventory().getItem(boardSlots[0][2]).equals(item) && getSharedInventory().getItem(boardSlots[1][1]).equals(item) && getSharedInventory().getItem(boardSlots[2][0]).equals(item)))
                return item.equals(X) ? player1 : player2;

            for(int i = 0; i < 3; i++) {
                if((getSharedInventory().getItem(boardSlots[i][0]).equals(item) && getSharedInventory().getItem(boardSlots[i][1]).equals(item) && getSharedInventory().getItem(boardSlots[i][2]).equals(item)) ||
                        (getSharedInventory().getItem(boardSlots[0][i]).equals(item) && getSharedInventory().getItem(boardSlots[1][i]).equals(item) && getSharedInventory().getItem(boardSlots[2][i]).equals(item)))
                    return item.equals(X) ? player1 : player2;
            }
        }
        return null;
    }
}
