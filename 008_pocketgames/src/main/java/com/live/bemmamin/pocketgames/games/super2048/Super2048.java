/*
 * Runs 2048 on a board 9 columns wide and 6 rows high, using config items as tiles in a two-way
 * map between tile value and item. play loads the tiles, then restores a saved game or seeds two
 * random tiles. A task then polls the player's data every tick, and each click direction runs one
 * slide-and-merge pass in game and adds its points. The game ends when gameOverCheck finds no
 * empty slot and no equal neighbours, or on cancellation.
 */
package com.live.bemmamin.pocketgames.games.super2048;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.live.bemmamin.pocketgames.Enums;
import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.SaveUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Super2048 extends Game implements IGame {

    private final Main main;
    private final Player player;
    private Inventory game;
    private Integer score;
    /**
     * Maps each value to its item; the inverse turns a board item back into its value when
     * merging.
     */
    private BiMap<Integer, ItemStack> tiles;

    public Super2048(final Main main, final Player player) {
        super(main);
        this.main = main;
        this.player = player;

        // Adds the game name to the shared saveable list only if it is not already there.
        if (!Variables.getInstance().getSaveAble().contains("Super2048"))
            Variables.getInstance().getSaveAble().add("Super2048");
    }

    @Override
    public void play() {
        game = Bukkit.createInventory(player, 54, StringUtil.translate(Super2048Cfg.file.getConfig().getString("GameHeader")));
        player.openInventory(game);

        // Stops before the controls and the task are set up; loadTiles has already closed the
        // inventory.
        if (!loadTiles())
            return;

        new ControlUtil(player.getInventory(), Super2048Cfg.file).setControls();

        final PlayerData pDat = PlayerData.getPlayerData(player);
        pDat.setInvClicked(false);
        // A null score means no saved game was loaded into the board.
        score = new SaveUtil(player, main.getUf()).loadGame("Super2048", game);
        if (score == null) {
            int i = 0;
            // Tries random slots until two empty ones each get a tile, a 2 with probability 0.9
            // and a 4 otherwise.
            do {
                int slot = new Random().nextInt(54);
                if (ItemUtil.equals(game.getItem(slot), null)) {
                    game.setItem(slot, tiles.get((Math.random() < 0.9 ? 2 : 4)));
                    i++;
                }
            } while (i < 2);
            score = 0;
        }
        ScoreUtil.displayScore(player, score, "inv_score");

        new BukkitRunnable() {

            @Override
            public void run() {
                pDat.addTaskId(getTaskId());
                if (pDat.isCanceled()) {
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                    gameOver(score, player, "Super2048", "points", true);
                    cancel();
                    return;
                }
                if (pDat.isInvClicked()) {
                    pDat.setInvClicked(false);
                    // Each click runs exactly one move. The game-over check then sees the board
                    // after the new tile is added.
                    score += game(pDat.getDir());
                    ScoreUtil.displayScore(player, score, "inv_score");
                    if (gameOverCheck() || pDat.isCanceled()) {
                        SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                        gameOver(score, player, "Super2048", "points", true);
                        cancel();
                    }
                }
            }
        }.runTaskTimer(main, 0, 1L);
    }

    /**
     * Function to check if the game is over
     *
     * @return True if the game is over, false if not
     */
    private boolean gameOverCheck() {
        // Offsets to the right, left, lower and upper neighbour in the 9-wide grid.
        List<Integer> validTiles = new ArrayList<>(Arrays.asList(1, -1, 9, -9));

        // Any empty slot means a move is still possible.
        for (int i = 0; i < 54; i++)
            if (ItemUtil.equals(game.getItem(i), null))
                return false;

        // With a full board, the game is over only if no two neighbouring tiles are equal. ±1
        // stays in the row: the last tile of a row is no neighbour of the next row's first.
        for (int i = 0; i < 54; i++)
            for (int j : validTiles)
                if (i + j >= 0 && i + j <= 53 && (Math.abs(j) != 1 || (i + j) / 9 == i / 9))
                    if (!ItemUtil.equals(game.getItem(i + j), null))
                        if (ItemUtil.equals(game.getItem(i), game.getItem(i + j)))
                            return false;

        return true;
    }

    /**
     * The main logic of the game
     *
     * @param dir The direction the player wants to move the tiles in
     * @return The score of the move
     */
    private int game(Enums.Direction dir) {
        // Snapshot used after the pass to tell whether the move changed the board.
        final ItemStack[] before = game.getContents();
        boolean empty = false;
        int points = 0;
        boolean soundPlayed = false;

        int add = 0;
        List<Integer> dirTiles = null;
        int step = 0, extraLines = 0;
        // UP and DOWN walk the 9 columns (6 + extraLines), each with 6 slots, starting at the top
        // or bottom row. LEFT and RIGHT walk the 6 rows (step 9), each with 9 slots (6 + add).
        // dirTiles lists one line's slots in stacking order, so index 0 is the edge the tiles move
        // toward.
        if (dir == Enums.Direction.UP) {
            dirTiles = new ArrayList<>(Arrays.asList(0, 9, 18, 27, 36, 45));
            step = 1;
            extraLines = 3;
        } else if (dir == Enums.Direction.DOWN) {
            dirTiles = new ArrayList<>(Arrays.asList(45, 36, 27, 18, 9, 0));
            step = 1;
            extraLines = 3;
        } else if (dir == Enums.Direction.RIGHT) {
            dirTiles = new ArrayList<>(Arrays.asList(8, 7, 6, 5, 4, 3, 2, 1, 0));
            step = 9;
            add = 3;
        } else {
            assert dir == Enums.Direction.LEFT;
            dirTiles = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8));
            step = 9;
            add = 3;
        }
        // Each line's tiles are lifted off in order into blocks, merged into done, and written
        // back from the leading edge.
        for (int i = 0; i < 6 + extraLines; i++) {
            List<ItemStack> blocks = new ArrayList<>();
            List<ItemStack> done = new ArrayList<>();
            for (int j = 0; j < 6 + add; j++) {
                if (!ItemUtil.equals(game.getItem(dirTiles.get(j) + (i * step)), null)) {
                    blocks.add(game.getItem(dirTiles.get(j) + (i * step)));
                    game.setItem(dirTiles.get(j) + (i * step), null);
                }
            }
            // Equal neighbours merge into the item for double the value, and the second is nulled
            // so it can't merge again. Example [2,2,4]: j=1 merges into 4, then j=2 compares null
            // with 4 and adds null and 4. That gives [4,4] once the nulls are removed, for 4
            // points.
            for (int j = 0; j < blocks.size(); j++)
                if (j == 0) {
                    if (blocks.size() == 1)
                        done.add(blocks.get(j));
                } else if (blocks.size() >= j + 1)
                    if (ItemUtil.equals(blocks.get(j - 1), blocks.get(j))) {
                        if (!soundPlayed) {
                            SoundUtil.ITEM_PICKUP.playSound(player, 100, 0);
                            soundPlayed = true;
                        }
                        done.add(tiles.get(tiles.inverse().get(blocks.get(j - 1)) * 2));
                        points += tiles.inverse().get(blocks.get(j - 1)) * 2;
                        blocks.set(j, null);
                    } else {
                        done.add(blocks.get(j - 1));
                        if (blocks.size() == j + 1)
                            done.add(blocks.get(j));
                    }
            if (!done.isEmpty()) {
                List<ItemStack> rem = new ArrayList<>();
                for (ItemStack item : done)
                    if (ItemUtil.equals(item, null))
                        rem.add(item);
                done.removeAll(rem);
                for (int j = 0; j < done.size(); j++)
                    game.setItem(dirTiles.get(j) + (i * step), done.get(j));
            }
        }
        // A new tile appears only if the move changed the board, and only when an empty slot
        // exists, so the random search below can finish.
        if (!Arrays.equals(before, game.getContents())) {
            SoundUtil.IRONGOLEM_THROW.playSound(player, 100, 0);
            for (int i = 0; i < 54; i++) {
                empty = ItemUtil.equals(game.getItem(i), null);
                if (empty) break;
            }
            if (empty)
                do {
                    // Retries random slots until an empty one is found; empty is reused as the
                    // found flag.
                    int slot = new Random().nextInt(54);
                    if (ItemUtil.equals(game.getItem(slot), null)) {
                        game.setItem(slot, tiles.get((Math.random() < 0.9 ? 2 : 4)));
                        empty = true;
                    } else
                        empty = false;
                } while (!empty);
        }
        return points;
    }

    /**
     * A function to load the tiles configuration
     *
     * @return True if everything was a success, false otherwise
     */
    private boolean loadTiles() {
        // Guava's BiMap throws IllegalArgumentException when an item is already bound to another
        // value. This is reported as identical tiles: the inventory is closed, the player is told,
        // and false is returned.
        tiles = HashBiMap.create();

        // Powers of two from 2 to 2^30, each read from GameItems.tiles.<value>.
        for (int i : Arrays.asList(2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048,
                4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288, 1048576,
                2097152, 4194304, 8388608, 16777216, 33554432, 67108864, 134217728, 268435456,
                536870912, 1073741824))
            try {
                tiles.put(i, new ItemUtil(Super2048Cfg.file, "GameItems.tiles." + i).getItemStack());
            } catch (IllegalArgumentException ex) {
                player.closeInventory();
                MessagesFile.getInstance().getSomethingWentWrong().send(player);
                StringUtil.logErrMsg("&c[File:&e Super2048&c, Path: &eGameItems.tiles." + i + "&c] Identical tiles detected. Ending game.");
                return false;
            }

        return true;
    }
}
