/*
 * Runs a two-player Connect Four match in a shared inventory laid out as rows of nine slots. play
 * picks a random first mover, paints the board and starts a per-tick loop that waits for the
 * current player's click on an empty cell. dropPiece then animates the piece falling and asks
 * checkStreaks whether the mover has four in a row. The game then ends as a win or a draw, or
 * input reopens and the turn passes.
 */
package com.live.bemmamin.pocketgames.multiplayer.connect4;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.multiplayer.MultiplayerGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Connect4 extends MultiplayerGame {

    private ItemStack background = new ItemUtil(Connect4Cfg.file, "GameItems.background").getItemStack();
    private ItemStack border = new ItemUtil(Connect4Cfg.file, "GameItems.border").getItemStack();
    private ItemStack red = new ItemUtil(Connect4Cfg.file, "GameItems.red").getItemStack();
    private ItemStack yellow = new ItemUtil(Connect4Cfg.file, "GameItems.yellow").getItemStack();
    /**
     * Ticks between each one-row step of a falling piece, which is 3 unless the config sets it.
     */
    private long dropSpeed = Connect4Cfg.file.getConfig().getLong("GameSettings.dropSpeed", 3L);
    private Player player1, player2;

    public Connect4(Main main, Player... players) {
        super(main, Connect4Cfg.file, true, players);
    }

    @Override
    public void play() {
        // player1 always moves first and plays red, so this one pick decides both who starts and
        // who gets which colour.
        int random = ThreadLocalRandom.current().nextInt(2);
        player1 = getPlayers().get(random);
        player2 = getPlayers().get((random == 0) ? 1 : 0);

        for (int slot = 0; slot < getInventorySize(); slot++) {
            // Slots 0 and 8 of each row are border, which leaves columns 1 to 7 as the board.
            if (Arrays.asList(0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 53).contains(slot))
                getSharedInventory().setItem(slot, border);
            else
                getSharedInventory().setItem(slot, background);
        }
        setPlayerTurn(player1);

        setMainGameLoop(new BukkitRunnable() {
            public void run() {
                playerChecks(player1, player2);
                if (playerClicked(getPlayerTurn(), true)) {
                    // A click on a cell that already holds a piece is ignored.
                    if (!getSharedInventory().getItem(getPlayerData(getPlayerTurn()).getSlot()).equals(background))
                        return;
                    playSoundAll(SoundUtil.ITEM_PICKUP, 100F, 0F);
                    resetInactivityTimers();
                    dropPiece();
                }
            }
        }.runTaskTimer(getMain(), 0, 1));
    }

    private void dropPiece() {
        // Blocks further clicks while the piece falls. Input is turned back on when it lands and
        // the game goes on.
        setPlayerInput(false);
        new BukkitRunnable() {
            // Starts at the clicked slot and moves down nine slots, one row, each step. A click on
            // slot 3 visits 3, 12, 21, 30, 39 and 48.
            int startCol = getPlayerData(getPlayerTurn()).getSlot();

            public void run() {
                // Stops the animation once the main loop has been cleared, so a piece does not
                // keep moving after the game ends.
                if (getMainGameLoop() == null) {
                    cancel();
                    return;
                }

                // Clears the cell the piece just left. For a top-row click the first index is
                // negative and is skipped.
                if (startCol - 9 > 0)
                    getSharedInventory().setItem(startCol - 9, background);

                getSharedInventory().setItem(startCol, getPlayerTurn().equals(player1) ? red : yellow);
                playSoundAll(SoundUtil.DIG_SAND, 60F, 1F);

                // The piece lands when the next row would pass the bottom or already holds a
                // non-background item. At 48 the next slot, 57, exceeds 52.
                if (startCol + 9 > 52 || !getSharedInventory().getItem(startCol + 9).equals(background)) {
                    cancel();
                    List<Integer> streak = checkStreaks(startCol);

                    if (!checkStreaks(startCol).isEmpty()) {
                        streak.forEach(e -> getSharedInventory().setItem(e, ItemUtil.addGlow(getSharedInventory().getItem(e))));
                        updateInventories();
                        SoundUtil.LEVEL_UP.playSound(getPlayerTurn(), 100F, 0F);
                        SoundUtil.ANVIL_LAND.playSound(getPlayerTurn().equals(player1) ? player2 : player1, 100F, 0F);
                        // The end screen waits 40 ticks so both players see the glowing streak,
                        // and input stays off meanwhile.
                        Bukkit.getScheduler().runTaskLater(getMain(), () -> endGameAndShowWinner(getPlayerTurn()), 40L);
                        return;
                    } else if (!getSharedInventory().contains(background)) {
                        endGameAndShowWinner(null);
                        return;
                    }
                    setPlayerInput(true);
                    setPlayerTurn(getPlayerTurn().equals(player1) ? player2 : player1);
                }
                startCol += 9;
            }
        }.runTaskTimer(getMain(), 0L, dropSpeed);
    }

    /**
     * Scans the whole board and compares every cell with the item just dropped, so only the
     * mover's pieces count. It returns the first four matching slots, or an empty list.
     */
    private List<Integer> checkStreaks(int landingSpot) {
        List<Integer> border = Arrays.asList(0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 53), streak = new ArrayList<>();
        ItemStack droppedPiece = getSharedInventory().getItem(landingSpot);

        for (int slot = 1; slot < 53; slot++) {
            // A border slot resets the run, so a horizontal streak cannot wrap from one row into
            // the next.
            if (border.contains(slot)) {
                streak = new ArrayList<>();
                slot += 1;
            }
            if (!getSharedInventory().getItem(slot).equals(droppedPiece))
                streak = new ArrayList<>();
            else
                streak.add(slot);

            if (streak.size() == 4)
                return streak;
        }
        for (int col = 1; col < 8; col++) {
            streak = new ArrayList<>();
            for (int row = 0; row < 6; row++) {
                int slot = row * 9 + col;
                if (!getSharedInventory().getItem(slot).equals(droppedPiece))
                    streak = new ArrayList<>();
                else
                    streak.add(slot);

                if (streak.size() == 4)
                    return streak;
            }
        }
        // Down-right diagonals step by 10, and the start slots pick each diagonal with at least
        // four cells. From 4 the walk is 4, 14, 24, 34 and stops at border 44.
        for (Integer start : Arrays.asList(19, 10, 1, 2, 3, 4)) {//TopLeft to BottomRight
            int slot = start;
            streak = new ArrayList<>();
            do {
                if (!getSharedInventory().getItem(slot).equals(droppedPiece))
                    streak = new ArrayList<>();
                else
                    streak.add(slot);

                if (streak.size() == 4)
                    return streak;

                slot += 10;
            } while (slot < 53 && slot != 44);
        }
        // Down-left diagonals step by 8 and stop past 52 or on border slots. From 25 the walk is
        // 25, 33, 41, 49.
        for (Integer start : Arrays.asList(25, 16, 7, 6, 5, 4)) {//TopRight to BottomLeft
            int slot = start;
            streak = new ArrayList<>();
            do {
                if (!getSharedInventory().getItem(slot).equals(droppedPiece))
                    streak = new ArrayList<>();
                else
                    streak.add(slot);

                if (streak.size() == 4)
                    return streak;

                slot += 8;
            } while (slot < 53 && !Arrays.asList(36, 44, 45).contains(slot));
        }
        return new ArrayList<>();
    }
}
