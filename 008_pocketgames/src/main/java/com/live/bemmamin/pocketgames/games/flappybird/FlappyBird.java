/*
 * Runs a flying game in a 54-slot chest view: the bird stays in column 2, rising a row per click
 * and falling a row on a timer, while tubes with a gap slide in from the right. play() paints the
 * scenery into inventoryMap, places the bird at slot 20 and starts a 1-tick loop that handles
 * flaps, gravity, collisions and scoring and spawns a tube every 52 ticks. Each tube runs its own
 * 13-tick task and reports hitting the bird through the PlayerData canceled flag, which the main
 * loop turns into a game over. Any slot that differs from its scenery counts as an obstacle.
 */
package com.live.bemmamin.pocketgames.games.flappybird;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class FlappyBird extends Game implements IGame {
	
	private final Main main;
	private final Player p;
	private final HashMap<Integer, ItemStack> inventoryMap = new HashMap<>();
	private final ItemStack bird = new ItemUtil(FlappyBirdCfg.file, "GameItems.bird").getItemStack();
	private final ItemStack column = new ItemUtil(FlappyBirdCfg.file, "GameItems.column").getItemStack();
	private final ItemStack trunk = new ItemUtil(FlappyBirdCfg.file, "GameItems.trunk").getItemStack();
	private final ItemStack leave = new ItemUtil(FlappyBirdCfg.file, "GameItems.leaves").getItemStack();
	private final ItemStack background = new ItemUtil(FlappyBirdCfg.file, "GameItems.background").getItemStack();
	private final ItemStack sun = new ItemUtil(FlappyBirdCfg.file, "GameItems.sun").getItemStack();
	private Inventory game;
	private int score = 0;
	
	public FlappyBird(Main main, Player p) {
		super(main);
		this.main = main;
		this.p = p;
	}
	
	@Override
	public void play() {
		game = Bukkit.createInventory(p, 54, StringUtil.translate(FlappyBirdCfg.file.getConfig().getString("GameHeader")));
		p.openInventory(game);
		new ControlUtil(p.getInventory(), FlappyBirdCfg.file).setControls();
		for (int i = 0; i < 54; i++) {
			if (Arrays.asList(7, 8, 16, 17).contains(i)) {
				inventoryMap.put(i, sun);
			} else if (Arrays.asList(13, 19, 21, 27, 28, 29, 22, 23, 34, 27, 42, 43, 44).contains(i)) {
				inventoryMap.put(i, leave);
			} else if (Arrays.asList(31, 37, 40, 46, 49, 52).contains(i)) {
				inventoryMap.put(i, trunk);
			} else {
				inventoryMap.put(i, background);
			}
			game.setItem(i, inventoryMap.get(i));
		}
		PlayerData pDat = PlayerData.getPlayerData(p);
		game.setItem(20, bird);
		// Lists the bird's possible slots from top to bottom; these are scanned for a tube when
		// scoring.
		ArrayList<Integer> birdColumn = new ArrayList<>(Arrays.asList(2, 11, 20, 29, 38, 47));
		pDat.setInvClicked(false);
		ScoreUtil.displayScore(p, score, "inv_score");
		
		new BukkitRunnable() {
			
			// birdLoc is the bird's slot, birdFall counts ticks until it drops, and gameSpeed
			// counts ticks until the next tube, so the first tick spawns one.
			private int birdLoc = 20;
			private int birdFall = 7;
			private int gameSpeed = 0;
			
			public void run() {
				pDat.addTaskId(this.getTaskId());
				if (gameSpeed > 0) {
					if (pDat.isInvClicked()) {
						SoundUtil.ENDERDRAGON_WINGS.playSound(p, 100, 1);
						birdFall = 9;
						// At slot 2, the top row, a flap only delays the drop.
						if (birdLoc != 2) {
							game.setItem(birdLoc, inventoryMap.get(birdLoc));
							birdLoc = birdLoc - 9;
							// A non-scenery slot above is a tube: the bird is redrawn where it was
							// and the game ends.
							if (!ItemUtil.equals(game.getItem(birdLoc), inventoryMap.get(birdLoc))) {
								game.setItem(birdLoc + 9, bird);
								SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
								gameOver(score, p, "FlappyBird", "points", true);
								cancel();
								return;
							}
							game.setItem(birdLoc, bird);
						}
						pDat.setInvClicked(false);
					}
					// Gravity stops at slot 47, the bottom row.
					if (birdFall <= 0 && birdLoc != 47) {
						birdFall = 7;
						game.setItem(birdLoc, inventoryMap.get(birdLoc));
						birdLoc = birdLoc + 9;
						if (!ItemUtil.equals(game.getItem(birdLoc), inventoryMap.get(birdLoc))) {
							game.setItem(birdLoc - 9, bird);
							SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
							gameOver(score, p, "FlappyBird", "points", true);
							cancel();
							return;
						}
						game.setItem(birdLoc, bird);
					}
					birdFall--;
					gameSpeed--;

					if (pDat.isCanceled()) {
						pDat.setCanceled(false);
						SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
						gameOver(score, p, "FlappyBird", "points", true);
						cancel();
						return;
					}
					// Halfway between spawns, a tube piece in the bird's column scores one point,
					// and break limits this to one point per scan.
					if (gameSpeed == 26) {
						for (Integer integer : birdColumn) {
							if (!ItemUtil.equals(game.getItem(integer), inventoryMap.get(integer))) {
								if (ItemUtil.equals(game.getItem(integer), column)) {
									SoundUtil.ORB_PICKUP.playSound(p, 60, 0);
									score++;
									ScoreUtil.displayScore(p, score, "inv_score");
									break;
								}
							}
						}
					}
				} else {
					spawnTube();
					// Tubes move one column every 13 ticks, so 52 ticks between spawns keeps them
					// four columns apart.
					gameSpeed = 52;
				}
			}
		}.runTaskTimer(main, 0, 1);
	}
	
	private void spawnTube() {
		PlayerData pDat = PlayerData.getPlayerData(p);
		List<Integer> startColumn = new ArrayList<>(Arrays.asList(8, 17, 26, 35, 44, 53));
		ArrayList<Integer> endColumn = new ArrayList<>(Arrays.asList(0, 9, 18, 27, 36, 45));
		int nextInt = new Random().nextInt(startColumn.size());
		// Removes a random row and, for inner rows, also the one above: nextInt 3 drops slot 35
		// and then 26, leaving 8, 17, 44 and 53; indices 0 and 5 leave a one-row gap.
		startColumn.remove(nextInt);
		if (nextInt != 0 && nextInt != 5) {
			startColumn.remove(nextInt - 1);
		}
		new BukkitRunnable() {
			// cancel is raised once the tube is drawn in column 0, so the next run wipes that
			// column and stops.
			private Boolean firstRun = true;
			private Boolean cancel = false;
			public void run() {
				pDat.addTaskId(this.getTaskId());
				if (cancel || pDat.isCanceled()) {
					for (Integer integer : endColumn) {
						game.setItem(integer, inventoryMap.get(integer));
					}
					pDat.removeTaskId(this.getTaskId());
					cancel();
					return;
				}
				// A target slot not showing scenery, other than 45, holds the bird, so the tube
				// flags a game over.
				for (Integer integer : startColumn) {
					if (!ItemUtil.equals(game.getItem(integer), inventoryMap.get(integer))) {
						if (integer != 45) {
							pDat.setCanceled(true);
							cancel();
							return;
						}
					}
				}
				for (int i = 0; i < startColumn.size(); i++) {
					// Each piece erases the slot it was in, one to the right, before drawing
					// itself.
					if (!firstRun) {
						game.setItem(startColumn.get(i) + 1, inventoryMap.get(startColumn.get(i)+1));
					}
					game.setItem(startColumn.get(i), column);
					if (!endColumn.contains(startColumn.get(i))) {
						startColumn.set(i, startColumn.get(i) - 1);
					} else {
						cancel = true;
					}
				}
				firstRun = false;
			}
		}.runTaskTimer(main, 0, 13);
	}
}
