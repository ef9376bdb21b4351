/*
 * Runs a catching game in a 54-slot chest view: blocks drop down random columns, and the player
 * clicks them for points before they reach the ground row, where each one that lands costs a life.
 * play() paints the scene, loads life items into the player's own inventory and starts a 2-tick
 * loop. That loop scores clicks read from PlayerData and spawns blocks faster as the score rises.
 * Each block moves in its own 1-tick task, and inventoryMap keeps each slot's scenery so vacated
 * slots can be repainted. The game ends when lives reach zero or the PlayerData canceled flag is
 * set.
 */
package com.live.bemmamin.pocketgames.games.fallingblocks;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class FallingBlocks extends Game implements IGame {
	
	private final Main main;
	private final Player player;
	private final PlayerData pDat;
	/**
	 * Holds the scenery item for each slot, filled once in play().
	 */
	private final HashMap<Integer, ItemStack> inventoryMap = new HashMap<>();
	private final ItemStack fallingBlock = new ItemUtil(FallingBlocksCfg.file, "GameItems.fallingBlock").getItemStack();
	private final ItemStack ground = new ItemUtil(FallingBlocksCfg.file, "GameItems.ground").getItemStack();
	private final ItemStack trunk = new ItemUtil(FallingBlocksCfg.file, "GameItems.trunk").getItemStack();
	private final ItemStack leaves = new ItemUtil(FallingBlocksCfg.file, "GameItems.leaves").getItemStack();
	private final ItemStack sun = new ItemUtil(FallingBlocksCfg.file, "GameItems.sun").getItemStack();
	private final ItemStack background = new ItemUtil(FallingBlocksCfg.file, "GameItems.background").getItemStack();
	
	/**
	 * Despite the names, MIN is the starting spawn interval and MAX is the floor that interval
	 * shrinks to.
	 */
	private final int gameSpeedMIN = FallingBlocksCfg.file.getConfig().getInt("GameSettings.gameSpeedMIN");
	private final int gameSpeedMAX = FallingBlocksCfg.file.getConfig().getInt("GameSettings.gameSpeedMAX");
	private Inventory game;
	private int score = 0;
	private int lives;
	
	public FallingBlocks(Main main, Player player) {
		super(main);
		this.main = main;
		this.player = player;
		pDat = PlayerData.getPlayerData(player);
	}
	
	@Override
	public void play() {
		game = Bukkit.createInventory(player, 54, StringUtil.translate(FallingBlocksCfg.file.getConfig().getString("GameHeader")));
		player.openInventory(game);
		// If the life config is broken, loadLives has already closed the view and reported the
		// error, so no loop starts.
		if (!loadLives()) {
			return;
		}
		// Rows are 9 slots wide, and slots 45 to 53 form the bottom row, the ground a block must
		// not reach.
		for (int i = 0; i < 54; i++) {
			if (Arrays.asList(7, 8, 16, 17).contains(i)) {
				inventoryMap.put(i, sun);
			} else if (Arrays.asList(11, 19, 20, 21, 24, 32, 33, 34).contains(i)) {
				inventoryMap.put(i, leaves);
			} else if (Arrays.asList(29, 38, 42).contains(i)) {
				inventoryMap.put(i, trunk);
			} else if (Arrays.asList(45, 46, 47, 48, 49, 50, 51, 52, 53).contains(i)) {
				inventoryMap.put(i, ground);
			} else {
				inventoryMap.put(i, background);
			}
			game.setItem(i, inventoryMap.get(i));
		}
		pDat.setInvClicked(false);
		pDat.setCanceled(false);
		ScoreUtil.displayScore(player, score, "inv_score");
		new BukkitRunnable() {
			private int gameSpeed = gameSpeedMIN;
			public void run() {
				pDat.addTaskId(this.getTaskId());
				if (pDat.isInvClicked()) {
					pDat.setInvClicked(false);
					// Only a slot showing the falling block scores; repainting its scenery also
					// makes that block's task stop.
					if (ItemUtil.equals(game.getItem(pDat.getSlot()), fallingBlock)) {
						game.setItem(pDat.getSlot(), inventoryMap.get(pDat.getSlot()));
						score++;
						SoundUtil.ORB_PICKUP.playSound(player, 100, 0);
						ScoreUtil.displayScore(player, score, "inv_score");
					}
				}
				if (gameSpeed > 0) {
					gameSpeed--;
				} else {
					// With MIN 20 and MAX 5, a score of 9 gives max(16, 5) = 16 passes, and a
					// score of 40 gives the floor of 5.
					gameSpeed = Math.max(gameSpeedMIN - score/2, gameSpeedMAX);
					spawnFallingBlock(gameSpeed);
				}
				
				if (lives <= 0 || pDat.isCanceled()) {
					SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
					gameOver(score, player, "FallingBlocks", "points", true);
					cancel();
				}
			}
		}.runTaskTimer(main, 0,2);
	}
	
	/**
	 * i is the current spawn interval and must be positive for nextInt.
	 */
	private void spawnFallingBlock(int i) {
        // Sets the ticks per one-row move: with i 16, MAX 5 and a roll of 7, this gives (7+5)/1.5
        // = 8.
        int speed = (int) ((new Random().nextInt(i) + gameSpeedMAX)/1.5);
        int[] column = {new Random().nextInt(9)};
        // Rerolls until a column has no block in its top three rows, and keeps looping while all
        // nine columns are busy.
        while (checkColumn(column[0])) {
            column[0] = new Random().nextInt(9);
        }
        game.setItem(column[0], fallingBlock);
        new BukkitRunnable() {
            private int counter = speed;
            public void run() {
                pDat.addTaskId(this.getTaskId());
                if (counter <= 0) {
                    counter = speed;
                    game.setItem(column[0], inventoryMap.get(column[0]));
                    column[0] = column[0] + 9;
                    // A block that reaches the ground row is not drawn there and costs a life
                    // instead.
                    if (Arrays.asList(45, 46, 47, 48, 49, 50, 51, 52, 53).contains(column[0])) {
                        lives--;
                        updateLives();
                        cancel();
                        return;
                    }
                    game.setItem(column[0], fallingBlock);
                }
                counter--;
                // A slot no longer holding the block means it was clicked, so the task stops; any
                // exception from the lookup also stops it.
                try {
                    if (!ItemUtil.equals(game.getItem(column[0]), fallingBlock)) {
                        cancel();
                    }
                } catch (Exception e) {
                    cancel();
                }
            }
        }.runTaskTimer(main, 0, 1);
    }
	
	private boolean checkColumn(int i) {
        for (Integer integer : Arrays.asList(i, i+9, i+18)) {
            if (ItemUtil.equals(game.getItem(integer), fallingBlock)) {
                return true;
            }
        }
        return false;
    }
	
	private void updateLives() {
        // lives is already decremented, so lives + 1 names the life just lost: dropping from 3 to
        // 2 clears the slot of GameItems.lives.3.
        player.getInventory().setItem(FallingBlocksCfg.file.getConfig().getInt("GameItems.lives." + (lives + 1) + ".slot"), null);
        if (lives != 0) {
            SoundUtil.NOTE_BASS.playSound(player, 100, 0);
        } else {
            pDat.setCanceled(true);
        }
    }
	
	private boolean loadLives() {
        // Entries must be numbered from 1 up to the key count; a gap or a missing slot aborts with
        // false and leaves earlier life items in place.
        for (int i = 1; i <= FallingBlocksCfg.file.getConfig().getConfigurationSection("GameItems.lives").getKeys(false).size(); i++) {
            if (!FallingBlocksCfg.file.getConfig().contains("GameItems.lives." + i)) {
                player.closeInventory();
                MessagesFile.getInstance().getSomethingWentWrong().send(player);
                StringUtil.logErrMsg("&c[File:&e FallingBlocks&c, Path: &eGameItems.lives." + i + "&c] Could not find path. Increment paths by one.");
                return false;
            }
            if (!FallingBlocksCfg.file.getConfig().contains("GameItems.lives." + i + ".slot")) {
                player.closeInventory();
                MessagesFile.getInstance().getSomethingWentWrong().send(player);
                StringUtil.logErrMsg("&c[File:&e FallingBlocks&c, Path: &eGameItems.lives." + i + ".slot&c] Could not find slot in path");
                return false;
            }
            player.getInventory().setItem(FallingBlocksCfg.file.getConfig().getInt("GameItems.lives." + i + ".slot"),
                    new ItemUtil(FallingBlocksCfg.file, "GameItems.lives." + i).getItemStack());
            lives++;
        }
        return true;
    }
	
}
