package com.live.bemmamin.pocketgames.games.blockcrush;

import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The rules of Block Crush: three or more equal blocks in a row or column are crushed (one point
 * each), the blocks above fall into the holes and new ones drop in from the top, until no row is
 * left. Then the player may click again, or the game ends when no move is left.
 */
public class BlockCrushLogic {

    private final BlockCrush blockCrush;
    private final int speed = BlockCrushCfg.file.getConfig().getInt("GameSettings.animationSpeed", 4);

    BlockCrushLogic(BlockCrush blockCrush) {
        this.blockCrush = blockCrush;
    }

    /**
     * Drops a board without any row of three in from the top, one row per step, then lets the
     * player click.
     */
    void animation() {
        Inventory game = blockCrush.getGame();
        ItemStack[] board = new ItemStack[game.getSize()];
        for (int slot = 0; slot < board.length; slot++) {
            ItemStack tile;
            int tries = 0;
            do {
                tile = randomTile();
            } while (++tries < 20 && ((slot % 9 >= 2 && ItemUtil.equals(tile, board[slot - 1]) && ItemUtil.equals(tile, board[slot - 2]))
                    || (slot >= 18 && ItemUtil.equals(tile, board[slot - 9]) && ItemUtil.equals(tile, board[slot - 18]))));
            board[slot] = tile;
        }

        new BukkitRunnable() {
            private int row = game.getSize() / 9 - 1;

            @Override
            public void run() {
                blockCrush.getPDat().addTaskId(getTaskId());
                for (int slot = game.getSize() - 1; slot >= 9; slot--)
                    game.setItem(slot, game.getItem(slot - 9));
                for (int column = 0; column < 9; column++)
                    game.setItem(column, board[row * 9 + column]);
                if (--row < 0) {
                    blockCrush.setCanClick(true);
                    cancel();
                }
            }
        }.runTaskTimer(blockCrush.getMain(), 0, speed);
    }

    /**
     * Crushes every row of three or more, refills the board and looks again. With nothing to crush
     * the player may click, or, with no move left, the game is canceled and so ends.
     */
    void connectionCalculation() {
        Set<Integer> matched = findMatches();
        if (matched.isEmpty()) {
            if (blockCrush.getMoves() <= 0) blockCrush.getPDat().setCanceled(true);
            else blockCrush.setCanClick(true);
            return;
        }

        List<Integer> slots = new ArrayList<>(matched);
        blockCrush.handleGlow(true, slots);
        blockCrush.setScore(blockCrush.getScore() + slots.size());
        ScoreUtil.displayScore(blockCrush.getPlayer(), blockCrush.getScore(), "inv_score");
        SoundUtil.ORB_PICKUP.playSound(blockCrush.getPlayer(), 100, 1);

        new BukkitRunnable() {
            private boolean crushed = false;

            @Override
            public void run() {
                blockCrush.getPDat().addTaskId(getTaskId());
                if (!crushed) {
                    slots.forEach(slot -> blockCrush.getGame().setItem(slot, blockCrush.getBackground()));
                    crushed = true;
                } else if (!fall()) {
                    cancel();
                    connectionCalculation();
                }
            }
        }.runTaskTimer(blockCrush.getMain(), speed, speed);
    }

    /**
     * Slots of three or more equal blocks in a row or a column.
     */
    Set<Integer> findMatches() {
        Set<Integer> matched = new TreeSet<>();
        int size = blockCrush.getGame().getSize();
        for (int slot = 0; slot < size; slot++) {
            if (slot % 9 <= 6 && same(slot, slot + 1) && same(slot, slot + 2)) {
                matched.add(slot);
                matched.add(slot + 1);
                matched.add(slot + 2);
            }
            if (slot + 18 < size && same(slot, slot + 9) && same(slot, slot + 18)) {
                matched.add(slot);
                matched.add(slot + 9);
                matched.add(slot + 18);
            }
        }
        return matched;
    }

    /**
     * One step of the fall: every block above a hole moves one row down and an empty top slot gets
     * a new block. False once the board is full.
     */
    private boolean fall() {
        Inventory game = blockCrush.getGame();
        boolean moved = false;
        for (int slot = game.getSize() - 1; slot >= 9; slot--) {
            if (isBackground(slot) && !isBackground(slot - 9)) {
                game.setItem(slot, game.getItem(slot - 9));
                game.setItem(slot - 9, blockCrush.getBackground());
                moved = true;
            }
        }
        for (int slot = 0; slot < 9; slot++) {
            if (isBackground(slot)) {
                game.setItem(slot, randomTile());
                moved = true;
            }
        }
        return moved;
    }

    private boolean same(int slot, int other) {
        return !isBackground(slot) && ItemUtil.equals(blockCrush.getGame().getItem(slot), blockCrush.getGame().getItem(other));
    }

    private boolean isBackground(int slot) {
        return ItemUtil.equals(blockCrush.getGame().getItem(slot), blockCrush.getBackground());
    }

    private ItemStack randomTile() {
        List<ItemStack> tiles = blockCrush.getTiles();
        return tiles.get(ThreadLocalRandom.current().nextInt(tiles.size())).clone();
    }
}
