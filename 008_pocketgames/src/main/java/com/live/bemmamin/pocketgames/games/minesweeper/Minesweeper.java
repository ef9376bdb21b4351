/*
 * Runs one Minesweeper round inside a 54-slot chest inventory. A Board wraps that inventory, and a
 * repeating task polls the player's PlayerData each tick. A click recorded there, with its slot
 * and click type, is applied to the board, and then the click flag is cleared. The round ends when
 * PlayerData is marked canceled, either here on a mine or a finished board, or from outside. The
 * score passed to gameOver is elapsed seconds.
 */
package com.live.bemmamin.pocketgames.games.minesweeper;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class Minesweeper extends Game implements IGame {
    private final Main main;
    private final Player player;
    private final PlayerData playerData;

    private Board board;

    public Minesweeper(Main instance, Player p) {
        super(instance);
        this.main = instance;
        this.player = p;
        this.playerData = PlayerData.getPlayerData(player);
    }

    @Override
    public void play() {
        //Initialize empty board
        Inventory inv = Bukkit.createInventory(player, 54, StringUtil.translate(MinesweeperCfg.getFile().getConfig().getString("GameHeader")));
        player.openInventory(inv);
        board = new Board(inv);
        // The board must be initialised before its tiles are drawn into the inventory.
        board.init();
        board.updateTiles();

        //Run game -- main game loop
        final long start = System.currentTimeMillis();
        new BukkitRunnable() {
            // Only set when isGameOver reports true; otherwise the ending counts as a loss.
            private boolean won = false;

            @Override
            public void run() {
                playerData.addTaskId(this.getTaskId());

                // Whole seconds since the round began, e.g. 61,500 ms shows as 61.
                ScoreUtil.displayScore(player, (int) ((System.currentTimeMillis() - start) / 1000), "inv_time");

                if(playerData.isInvClicked()) {
                    Tile tile = board.getTile(playerData.getSlot());
                    if(playerData.getClickType().isRightClick()) {
                        // Only covered tiles can be flagged: a flagged tile becomes unflagged, a
                        // covered unflagged tile becomes flagged, and an uncovered tile stays
                        // unflagged.
                        tile.setFlagged(!tile.isFlagged() && tile.isCovered());
                        board.updateTile(tile);
                    }
                    else if(!tile.isFlagged()) { //LeftClick
                        if(tile.isMine()) {
                            board.showMines();
                            playerData.setCanceled(true);
                        }
                        else {
                            board.uncover(tile);
                            board.updateTiles();
                        }
                    }
                    // Checked after every click, right clicks included.
                    if(board.isGameOver()) {
                        won = true;
                        board.showMines();
                        playerData.setCanceled(true);
                    }
                }
                // Cleared every tick so each recorded click is handled only once.
                playerData.setInvClicked(false); //Reset listener var

                //Game is ended by a mine, a win or an outside cancel
                if(playerData.isCanceled()) {
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds." + (won ? "win" : "lose"))).playSound(player, 1, 1);
                    // A loss is recorded as one second past the configured maximum, e.g.
                    // maximum_time 300 gives 301.
                    gameOver(won ? (System.currentTimeMillis() - start) / 1000 : main.getHf().getConfig().getLong("Minesweeper.maximum_time") + 1, player, "Minesweeper", "time", true);
                    cancel();
                }
            }
        }.runTaskTimer(main, 0L, 1);
    }
}
