/*
 * Runs a 2048 game inside a 54-slot chest inventory, with the 4x4 board in slots 10–13, 19–22,
 * 28–31 and 37–40 and a filler item in the frame slots around it. play builds the tile table,
 * restores a saved board or deals two starting tiles, then polls every tick for a move that the
 * player's PlayerData has flagged. Each move goes through game, which slides and merges every row
 * or column and returns the points earned; gameOverCheck then decides whether the run ends. The
 * tiles BiMap is shared state: it maps a number to its item and, inverted, an item back to its
 * number.
 */
package com.live.bemmamin.pocketgames.games._2048;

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

public class _2048 extends Game implements IGame {
    private final Main main;
    private final Player p;
    private final ItemStack filler = new ItemUtil(_2048Cfg.file, "GameItems.filler").getItemStack();
    private Inventory game;
    private Integer score;
    /**
     * Tile value to configured item; values must be unique items so the inverse lookup in game can
     * recover a tile's number.
     */
    private BiMap<Integer, ItemStack> tiles;

    public _2048(Main main, Player p) {
        super(main);
        this.main = main;
        this.p = p;
        // The contains check keeps the shared save list free of duplicate entries when several
        // games are created.
        if (!Variables.getInstance().getSaveAble().contains("2048")) {
            Variables.getInstance().getSaveAble().add("2048");
        }
    }

    @Override
    public void play() {
        this.game = Bukkit.createInventory(this.p, 54, StringUtil.translate(_2048Cfg.file.getConfig().getString("GameHeader")));
        this.p.openInventory(this.game);
        // On failure loadTiles has already closed the inventory and reported the error, so the
        // game simply never starts.
        if (!this.loadTiles()) {
        } else {
            (new ControlUtil(this.p.getInventory(), _2048Cfg.file)).setControls();
            PlayerData pDat = PlayerData.getPlayerData(this.p);
            pDat.setInvClicked(false);
            // loadGame yields the saved score and refills the inventory, or null when there is no
            // saved game, which triggers a fresh board below.
            this.score = (new SaveUtil(this.p, this.main.getUf())).loadGame("2048", this.game);
            if (this.score == null) {
                for (Integer i : Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14, 15, 16, 17, 18, 23, 24, 25, 26, 27, 32, 33, 34, 35, 36, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53)) {
                    this.game.setItem(i, this.filler);
                }

                List<Integer> boardSlots = new ArrayList<>(Arrays.asList(10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40, 41));
                int spawned = 0;

                // Place the two starting tiles on random empty slots
                do {
                    // Random slots are retried until two empty ones are hit; frame slots hold
                    // filler and are never empty, so only board cells receive tiles.
                    int nextInt = (new Random()).nextInt(boardSlots.size());
                    if (this.game.getItem(boardSlots.get(nextInt)) == null) {
                        this.game.setItem(boardSlots.get(nextInt), this.tiles.get(Math.random() < 0.9D ? 2 : 4));
                        ++spawned;
                    }
                } while(spawned < 2);

                this.score = 0;
            }

            ScoreUtil.displayScore(this.p, this.score, "inv_score");
            (new BukkitRunnable() {
                public void run() {
                    pDat.addTaskId(this.getTaskId());
                    if (pDat.isCanceled()) {
                        SoundUtil.valueOf(_2048.this.main.getSf().getConfig().getString("Sounds.lose")).playSound(_2048.this.p, 1.0F, 1.0F);
                        _2048.this.gameOver(_2048.this.score, _2048.this.p, "2048", "points", true);
                        this.cancel();
                    } else if (pDat.isInvClicked()) {
                        pDat.setInvClicked(false);
                        // A click only sets the flag and direction; the move itself is applied
                        // here, once per flagged click.
                        _2048.this.score = _2048.this.score + _2048.this.game(pDat.getDir());
                        ScoreUtil.displayScore(_2048.this.p, _2048.this.score, "inv_score");
                        if (_2048.this.gameOverCheck()) {
                            SoundUtil.valueOf(_2048.this.main.getSf().getConfig().getString("Sounds.lose")).playSound(_2048.this.p, 1.0F, 1.0F);
                            _2048.this.gameOver(_2048.this.score, _2048.this.p, "2048", "points", true);
                            this.cancel();
                        }
                    }

                }
            }).runTaskTimer(this.main, 0L, 1L);
        }
    }

    /**
     * Returns false as soon as a board cell is empty; a full board is lost only when no tile
     * matches the item one slot left, right, above or below it.
     */
    private boolean gameOverCheck() {
        List<Integer> boardSlots = new ArrayList<>(Arrays.asList(10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40));
        List<Integer> directions = new ArrayList<>(Arrays.asList(1, -1, 9, -9));

        for (Integer slot : boardSlots) {
            if (this.game.getItem(slot) == null) {
                return false;
            }
        }

        // The game continues while any tile has an equal neighbour
        for (Integer slot : boardSlots) {
            for (Integer d : directions) {
                // Offsets of 1 and 9 reach horizontal and vertical neighbours in the 9-wide
                // inventory; at the board edge they land on frame slots.
                if (ItemUtil.equals(this.game.getItem(slot), this.game.getItem(slot + d))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Each direction picks the four slots of the first line in travel order, front first, plus the
     * step to the next line: UP and DOWN walk the columns (step 1), LEFT and RIGHT walk the rows
     * (step 9). Tiles are packed toward the first listed slot.
     */
    private int game(Enums.Direction dir) {
        List<Integer> boardSlots = new ArrayList<>(Arrays.asList(10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40, 41));
        ItemStack[] contents = this.game.getContents();
        List<Integer> slots;
        byte step;
        if (dir == Enums.Direction.UP) {
            slots = new ArrayList<>(Arrays.asList(10, 19, 28, 37));
            step = 1;
        } else if (dir == Enums.Direction.DOWN) {
            slots = new ArrayList<>(Arrays.asList(37, 28, 19, 10));
            step = 1;
        } else if (dir == Enums.Direction.RIGHT) {
            slots = new ArrayList<>(Arrays.asList(13, 12, 11, 10));
            step = 9;
        } else {
            assert dir == Enums.Direction.LEFT;

            slots = new ArrayList<>(Arrays.asList(10, 11, 12, 13));
            step = 9;
        }

        int addScore = 0;
        byte mergeSoundPlayed = 0;
        boolean hasEmpty = false;

        // Line m is the first line's slots shifted by m * step, so m = 2 with step 9 is slots
        // 28–31.
        for(int m = 0; m < 4; ++m) {
            List<ItemStack> notNullStacks = new ArrayList<>();
            List<ItemStack> sortedStacks = new ArrayList<>();

            int i;
            // Tiles are lifted out in travel order and their slots cleared, so gaps vanish before
            // merging.
            for(i = 0; i < 4; ++i) {
                if (this.game.getItem(slots.get(i) + m * step) != null) {
                    notNullStacks.add(this.game.getItem(slots.get(i) + m * step));
                    this.game.setItem(slots.get(i) + m * step, null);
                }
            }

            // Compares each tile with the one before it. For 2,2,2,2: index 1 merges into 4 and is
            // nulled; index 2 is compared with that null, so a null placeholder goes in; index 3
            // merges into another 4, giving 4,4 once nulls are stripped. A merged tile is never
            // merged again.
            for(i = 0; i < notNullStacks.size(); ++i) {
                if (i == 0) {
                    if (notNullStacks.size() == 1) {
                        sortedStacks.add(notNullStacks.get(i));
                    }
                } else if (notNullStacks.size() >= i + 1) {
                    if (ItemUtil.equals(notNullStacks.get(i - 1), notNullStacks.get(i))) {
                        if (mergeSoundPlayed == 0) {
                            SoundUtil.ITEM_PICKUP.playSound(this.p, 100.0F, 0.0F);
                            mergeSoundPlayed = 1;
                        }

                        // The inverse map turns the item back into its number, which is doubled
                        // and mapped to the next tile's item; the same doubled value is added to
                        // the score.
                        sortedStacks.add(this.tiles.get(this.tiles.inverse().get(notNullStacks.get(i - 1)) * 2));
                        addScore += this.tiles.inverse().get(notNullStacks.get(i - 1)) * 2;
                        notNullStacks.set(i, null);
                    } else {
                        sortedStacks.add(notNullStacks.get(i - 1));
                        // The last tile has no successor to pair with, so it is added here unless
                        // it was consumed by a merge.
                        if (notNullStacks.size() == i + 1) {
                            sortedStacks.add(notNullStacks.get(i));
                        }
                    }
                }
            }

            if (!sortedStacks.isEmpty()) {
                // Drops the null placeholders left by merges so the remaining tiles are written
                // into consecutive slots from the front.
                List<ItemStack> equalitiesToDelete = new ArrayList<>();

                for (ItemStack stacks : sortedStacks) {
                    if (ItemUtil.equals(stacks, null)) {
                        equalitiesToDelete.add(stacks);
                    }
                }

                sortedStacks.removeAll(equalitiesToDelete);

                for(i = 0; i < sortedStacks.size(); ++i) {
                    this.game.setItem(slots.get(i) + m * step, sortedStacks.get(i));
                }
            }
        }

        // The snapshot taken before the move shows whether anything slid or merged; only a changed
        // board plays the move sound and spawns one new tile.
        if (!Arrays.equals(contents, this.game.getContents())) {
            SoundUtil.IRONGOLEM_THROW.playSound(this.p, 100.0F, 0.0F);

            for (Integer slot : boardSlots) {
                hasEmpty = this.game.getItem(slot) == null;
                if (hasEmpty) {
                    break;
                }
            }

            if (hasEmpty) {
                byte spawned = 0;

                do {
                    int nextInt = (new Random()).nextInt(boardSlots.size());
                    if (this.game.getItem(boardSlots.get(nextInt)) == null) {
                        // Each new tile is a 2 with 90% chance and a 4 otherwise.
                        this.game.setItem(boardSlots.get(nextInt), this.tiles.get(Math.random() < 0.9D ? 2 : 4));
                        spawned = 1;
                    }
                } while(spawned == 0);
            }
        }

        return addScore;
    }

    /**
     * HashBiMap rejects a value already bound to another key with IllegalArgumentException, so two
     * tiles configured as the same item abort the game.
     */
    private boolean loadTiles() {
        this.tiles = (BiMap) HashBiMap.create();

        for (Integer tile : Arrays.asList(2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432, 67108864, 134217728, 268435456, 536870912, 1073741824)) {
            try {
                this.tiles.put(tile, (new ItemUtil(_2048Cfg.file, "GameItems.tiles." + tile)).getItemStack());
            } catch (IllegalArgumentException e) {
                this.p.closeInventory();
                MessagesFile.getInstance().getSomethingWentWrong().send(this.p);
                StringUtil.logErrMsg("&c[File:&e 2048&c, Path: &eGameItems.tiles." + tile + "&c] Identical tiles detected. Ending game.");
                return false;
            }
        }

        return true;
    }
}
