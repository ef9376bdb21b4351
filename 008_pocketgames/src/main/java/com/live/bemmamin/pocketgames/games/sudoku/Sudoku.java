/*
 * Runs Sudoku on an 81-slot board inventory and puts a picker of number banners 1 to 9 in the
 * player's own inventory. A task polls the player's data every tick. A picker click selects a
 * number. A board click places that number through SudokuLogic if it accepts the move, and
 * otherwise erases a tile that was not generated. The game is won once no background item is left
 * on the board, and elapsed ticks are scored as seconds.
 */
package com.live.bemmamin.pocketgames.games.sudoku;

import com.live.bemmamin.pocketgames.Enums;
import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The base file of Sudoku
 */
public class Sudoku extends Game implements IGame {
    private final Main main;
    private final Player player;

    private final PlayerData playerData;

    /**
     * Board inventory, null until play runs.
     */
    private Inventory game;
    private ItemStack background = new ItemUtil(SudokuCfg.file, "GameItems.background").getItemStack();
    private DyeColor baseColorPlayer,
            numberColorPlayer,
            baseColorGenerated,
            numberColorGenerated;
    /**
     * Number chosen from the picker, 1 to 9 after a picker click and 0 before any.
     */
    private int selectedNumber = 0;
    private DyeColor numberColorPlayerSelected;
    /**
     * Elapsed ticks; divided by 20 for seconds, because the task runs once per tick.
     */
    private int time = 0;

    public Sudoku(final Main main, final Player player) {
        super(main);
        this.main = main;
        this.player = player;
        this.playerData = PlayerData.getPlayerData(player);
    }

    /**
     * Main run function of Sudoku
     */
    @Override
    public void play() {
        game = Bukkit.createInventory(player, 81,
                StringUtil.translate(SudokuCfg.file.getConfig().getString("GameHeader")));
        player.openInventory(game);

        // Must run before the picker row is drawn, because ScoreUtil.numbers uses these colours.
        initColors();

        for (int i = 0; i < game.getSize(); i++)
            game.setItem(i, background);

        // Set numbers in the first row of the player's inventory above the hotbar
        for (int i = 9; i < 18; i++)
            player.getInventory().setItem(i, ScoreUtil.numbers(baseColorPlayer, numberColorPlayer, i - 8));

        // Created after the board is filled with background, and given this instance.
        SudokuLogic sudokuLogic = new SudokuLogic(this);

        new BukkitRunnable() {
            @Override
            public void run() {
                playerData.addTaskId(getTaskId());
                ScoreUtil.displayScore(player, time / 20, "inv_time");

                // End Game gives up: like a lost Minesweeper, the time is past the maximum.
                if (playerData.isCanceled()) {
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                    gameOver(main.getHf().getConfig().getLong("Sudoku.maximum_time") + 1, player, "Sudoku", "time", true);
                    cancel();
                    return;
                }

                // The flag is cleared first so each click is handled once. The direction tells
                // which inventory was clicked: UP is the board and DOWN is the picker row.
                if (playerData.isInvClicked()) {
                    playerData.setInvClicked(false);

                    if (playerData.getDir() == Enums.Direction.UP) {
                        // An accepted move places the selected number. Otherwise a slot that is
                        // not a generated tile is erased, and clicks on generated tiles do
                        // nothing.
                        if (sudokuLogic.isValidMove(playerData.getSlot(), selectedNumber)) {
                            sudokuLogic.placeMove(playerData.getSlot(), selectedNumber);
                            SoundUtil.ITEM_PICKUP.playSound(player, 1, 1);
                        } else if (!sudokuLogic.generatedTilesContains(playerData.getSlot())) {
                            sudokuLogic.eraseMove(playerData.getSlot());
                            SoundUtil.DIG_SAND.playSound(player, 1, 1);
                        }
                    } else if (playerData.getDir() == Enums.Direction.DOWN) {
                        // Picker slots 9 to 17 map to numbers 1 to 9, so slot 13 selects 5.
                        selectedNumber = playerData.getSlot() - 8;
                        glowSelected(playerData.getSlot());
                    }

                    // Checked only after a click: the board is complete when no slot still holds
                    // the background item.
                    if (!game.contains(background)) {
                        SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.win")).playSound(player, 1, 1);
                        gameOver(time / 20, player, "Sudoku", "time", true);
                        cancel();
                    }
                }
                // Incremented after everything else, so the first tick shows 0 seconds.
                time++;
            }
        }.runTaskTimer(main, 0, 1L);
    }

    /**
     * Function to glow the selected number slot in the player's inventory
     *
     * @param slot The slot to glow
     */
    private void glowSelected(int slot) {
        selectedNumber = slot - 8;
        // Redraws the whole picker in the normal colour to clear the old highlight, then redraws
        // the clicked slot in the selected colour.
        for (int i = 9; i < 18; i++)
            player.getInventory().setItem(i, ScoreUtil.numbers(baseColorPlayer, numberColorPlayer, i - 8));

        SoundUtil.CLICK.playSound(player, 1, 1);
        player.getInventory().setItem(slot, ScoreUtil.numbers(baseColorPlayer, numberColorPlayerSelected, slot - 8));

        // Sends the changed player-inventory items to the client.
        player.updateInventory();
    }

    /**
     * Function to grab the colors of all the banners from the config file
     */
    private void initColors() {
        // Each colour is read by its DyeColor name. An unknown name (IllegalArgumentException) or
        // a null value falls back to a fixed colour and logs the config path.
        try {
            baseColorPlayer = DyeColor.valueOf(SudokuCfg.file.getConfig().getString("GameItems.Banner.Player.baseColor", "WHITE"));
        } catch (IllegalArgumentException | NullPointerException ex) {
            baseColorPlayer = DyeColor.WHITE;
            StringUtil.logErrMsg("&c[File:&e Sudoku&c, Path: &eGameItems.Banner.Player.baseColor&c] Invalid color value. Using default.");
        }
        try {
            numberColorPlayer = DyeColor.valueOf(SudokuCfg.file.getConfig().getString("GameItems.Banner.Player.numberColor", "BLACK"));
        } catch (IllegalArgumentException | NullPointerException ex) {
            numberColorPlayer = DyeColor.BLACK;
            StringUtil.logErrMsg("&c[File:&e Sudoku&c, Path: &eGameItems.Banner.Player.numberColor&c] Invalid color value. Using default.");
        }

        try {
            numberColorPlayerSelected = DyeColor.valueOf(SudokuCfg.file.getConfig().getString("GameItems.Banner.Player.numberColorSelected", "BLUE"));
        } catch (IllegalArgumentException | NullPointerException ex) {
            numberColorPlayerSelected = DyeColor.BLUE;
            StringUtil.logErrMsg("&c[File:&e Sudoku&c, Path: &eGameItems.Banner.Player.numberColorSelected&c] Invalid color value. Using default.");
        }

        try {
            baseColorGenerated = DyeColor.valueOf(SudokuCfg.file.getConfig().getString("GameItems.Banner.Generated.baseColor", "WHITE"));
        } catch (IllegalArgumentException | NullPointerException ex) {
            baseColorGenerated = DyeColor.RED;
            StringUtil.logErrMsg("&c[File:&e Sudoku&c, Path: &eGameItems.Banner.Generated.baseColor&c] Invalid color value. Using default.");
        }
        try {
            numberColorGenerated = DyeColor.valueOf(SudokuCfg.file.getConfig().getString("GameItems.Banner.Generated.numberColor", "RED"));
        } catch (IllegalArgumentException | NullPointerException ex) {
            numberColorGenerated = DyeColor.BLACK;
            StringUtil.logErrMsg("&c[File:&e Sudoku&c, Path: &eGameItems.Banner.Generated.numberColor&c] Invalid color value. Using default.");
        }
    }

    /**
     * Standard Getters and Setters
     */
    public Inventory getGame() {
        return game;
    }

    public void setGame(Inventory game) {
        this.game = game;
    }

    public ItemStack getBackground() {
        return background;
    }

    public void setBackground(ItemStack background) {
        this.background = background;
    }

    public DyeColor getBaseColorPlayer() {
        return baseColorPlayer;
    }

    public DyeColor getNumberColorPlayer() {
        return numberColorPlayer;
    }

    public DyeColor getBaseColorGenerated() {
        return baseColorGenerated;
    }

    public DyeColor getNumberColorGenerated() {
        return numberColorGenerated;
    }

}
