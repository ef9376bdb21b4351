package com.live.bemmamin.pocketgames.games.applecatch;

import com.live.bemmamin.pocketgames.Enums;
import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.files.MessagesFile;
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

public class AppleCatch extends Game implements IGame {
	private final Main main;
	private final Player p;
	private final HashMap<Integer, ItemStack> inventoryMap = new HashMap<>();
	private final ItemStack basket = new ItemUtil(AppleCatchCfg.file, "GameItems.basket").getItemStack();
	private final ItemStack grass = new ItemUtil(AppleCatchCfg.file, "GameItems.grass").getItemStack();
	private final ItemStack trunk = new ItemUtil(AppleCatchCfg.file, "GameItems.trunk").getItemStack();
	private final ItemStack leaves = new ItemUtil(AppleCatchCfg.file, "GameItems.leaves").getItemStack();
	private final ItemStack cloud = new ItemUtil(AppleCatchCfg.file, "GameItems.cloud").getItemStack();
	private final ItemStack sun = new ItemUtil(AppleCatchCfg.file, "GameItems.sun").getItemStack();
	private final ItemStack background = new ItemUtil(AppleCatchCfg.file, "GameItems.background").getItemStack();
	private final ItemStack normalApple = new ItemUtil(AppleCatchCfg.file, "GameItems.apples.normal").getItemStack();
	private final ItemStack superApple = new ItemUtil(AppleCatchCfg.file, "GameItems.apples.super").getItemStack();
	private final ItemStack godApple = new ItemUtil(AppleCatchCfg.file, "GameItems.apples.god").getItemStack();
	private Inventory game;
	private int score = 0;
	private int lives;

	public AppleCatch(Main main, Player p) {
		super(main); this.main = main; this.p = p;
	}

	@Override
	public void play() {
		// 54 slots make six rows of nine: slots 0-44 are the playing field and 45-53 the grass row
		// the basket moves along.
		game = Bukkit.createInventory(p, 54, StringUtil.translate(AppleCatchCfg.file.getConfig().getString("GameHeader")));

		p.openInventory(game);

		// Lives are loaded before controls and the field are set up, so a broken lives config
		// closes the game before anything else is drawn.
		if(!loadLives()) {
			return;
		}
		new ControlUtil(p.getInventory(), AppleCatchCfg.file).setControls();

		// Initialize the game
		for(int i = 0; i < 45; i++) {
			// The sun uses slots 7, 8, 16 and 17. Clouds that pass over them put the sun back, so
			// these slot lists must stay in step with spawnCloud.
			if(Arrays.asList(7, 8, 16, 17).contains(i)) {
				inventoryMap.put(i, sun);
			} else if(Arrays.asList(11, 19, 20, 21, 24, 32, 33, 34).contains(i)) {
				inventoryMap.put(i, leaves);
			} else if(Arrays.asList(29, 38, 42).contains(i)) {
				inventoryMap.put(i, trunk);
			} else {
				inventoryMap.put(i, background);
			}
			// inventoryMap keeps each slot's default item. Every reset and every "is this slot
			// empty" check compares against it.
			game.setItem(i, inventoryMap.get(i));
		}
		PlayerData pDat = PlayerData.getPlayerData(p);
		pDat.setDir(Enums.Direction.RIGHT);
		pDat.setInvClicked(false);
		pDat.setCanceled(false);

		ScoreUtil.displayScore(p, score, "inv_score");

		// Runs every 2 ticks. gameSpeed counts down frames in which only the basket moves. When it
		// reaches 0, one logic step runs: catch, misses, game over, spawning.
		new BukkitRunnable() {
			private final List<Integer> grassSlots = Arrays.asList(45, 46, 47, 48, 49, 50, 51, 52, 53);
			private final Random randSpawnRate = new Random();
			private int cartPos = 49;
			private int gameSpeed = AppleCatchCfg.file.getConfig().getInt("GameSettings.gameSpeed");
			private int spawnRate = AppleCatchCfg.file.getConfig().getInt("GameSettings.appleSpawnRate");
			private double totalGameCycles = 0;

			@Override
			public void run() {
				pDat.addTaskId(this.getTaskId());

				totalGameCycles += 1;
				// The basket moves at most one slot per frame, and only while a click is pending.
				// The click flag is cleared after each move.
				if( gameSpeed > 0 ) {
					gameSpeed -= 1;
					Enums.Direction dir = pDat.getDir();
					switch (dir) {
						case LEFT -> {
							if (cartPos != 45 && pDat.isInvClicked()) {
								SoundUtil.STEP_GRASS.playSound(p, 100, 0);
								cartPos--;
							}
						}
						case RIGHT -> {
							if (cartPos != 53 && pDat.isInvClicked()) {
								SoundUtil.STEP_GRASS.playSound(p, 100, 0);
								cartPos++;
							}
						}
						default -> {

						}
					}
					//Sets the whole bottom row as grass except for the cart position
					for (int i : grassSlots) {
						if (i != cartPos) {
							game.setItem(i, grass);
						}
					}
					game.setItem(cartPos, basket);

					//Resets this and lets player control movements again
					pDat.setInvClicked(false);
				} else {
					//Add points if apple is caught
					/*
					1. Check if the slot above the basket still holds its default item or not
					if it doesn't, then add the points and reset that slot to its default item
					 */
					if (!ItemUtil.equals(game.getItem(cartPos-9), inventoryMap.get(cartPos-9))) {
						SoundUtil.ORB_PICKUP.playSound(p, 100, 0);
						addPoints(game.getItem(cartPos-9));
						game.setItem(cartPos-9, inventoryMap.get(cartPos-9));
					}

					//Remove lives if apple hits the bottom
					/*
					1. Check if a slot at the bottom is equal to an apple
					2. if it is then reset the slot and subtract 1 from lives and if lives is equal to 0
					then cancel the task, and open the gameOver menu
					 */
					for(int i : Arrays.asList(36, 37, 38, 39, 40, 41, 42, 43, 44)) {
						if (!ItemUtil.equals(game.getItem(i), inventoryMap.get(i))) {
							if (ItemUtil.equals(game.getItem(i), normalApple) || (ItemUtil.equals(game.getItem(i), superApple)) || (ItemUtil.equals(game.getItem(i), godApple))) {
								game.setItem(i, inventoryMap.get(i));
								lives--;
								// No bass note on the last life, because the lose sound plays
								// below instead.
								if (lives != 0) SoundUtil.NOTE_BASS.playSound(p, 100, 0);
								updateLives();
							}
						}
					}

					if( lives <= 0 || pDat.isCanceled()  ) {
						SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
						gameOver(score, p, "AppleCatch", "points", true);
						this.cancel();
						return;
					}
					if (spawnRate == 0) {
						spawnApple(score);
						// nextInt(3) + 3 gives 3 to 5. The decrement just below makes it 2 to 4
						// more logic steps before the next apple.
						spawnRate = randSpawnRate.nextInt(3) + 3;
					}
					//Next apple spawns after 3 to 5 of these cycles
					spawnRate -= 1;
					// Example: score 9 gives 8 - 3 = 5 movement frames per logic step. The config
					// maxGameSpeed is a floor, so the value never drops below it.
					gameSpeed = 8 - (score / 3);
					if (gameSpeed <= AppleCatchCfg.file.getConfig().getInt("GameSettings.maxGameSpeed")) {
						gameSpeed = AppleCatchCfg.file.getConfig().getInt("GameSettings.maxGameSpeed");
					}
				}

				//Spawns a cloud every 20 cycles
				if (((totalGameCycles/20) == ((int) totalGameCycles/20))) {
					spawnCloud();
				}
			}
			
		}.runTaskTimer(main, 0L, 2L);
	}
	
	private void addPoints(ItemStack stack) {
		if (ItemUtil.equals(stack, normalApple)) {
			score += AppleCatchCfg.file.getConfig().getInt("GameItems.apples.normal.points");
		} else if (ItemUtil.equals(stack, superApple)) {
			score += AppleCatchCfg.file.getConfig().getInt("GameItems.apples.super.points");
		} else if (ItemUtil.equals(stack, godApple)) {
			score += AppleCatchCfg.file.getConfig().getInt("GameItems.apples.god.points");
		}
		ScoreUtil.displayScore(p, score, "inv_score");
	}
	
	private void updateLives() {
		// Called after lives was decremented, so lives + 1 is the entry just lost. Example: going
		// from 3 to 2 clears the slot of GameItems.lives.3.
		p.getInventory().setItem(AppleCatchCfg.file.getConfig().getInt("GameItems.lives." + (lives+1) + ".slot"), null);
	}
	
	/**
	 * 1. Pick a random column and make sure its top three slots are "empty" (default item or cloud)
	 * 2. Pick one of the apple types and start a repeating task whose period depends on the score
	 * - move the apple down until it reaches the bottom row of the field, then cancel the task
	 * - when the apple moves, reset the slot that had the apple
	 * - If the game is canceled, stop and cancel the task
	 */
	private void spawnApple(int score) {
		PlayerData pDat = PlayerData.getPlayerData(p);
		// The top three slots of the column must hold their default item or a cloud, otherwise no
		// apple spawns this time.
		int column = new Random().nextInt(9);
		for(int i : new ArrayList<>(Arrays.asList(column, column + 9, column + 18))) {
			if (!(ItemUtil.equals(game.getItem(i), inventoryMap.get(i)) || (ItemUtil.equals(game.getItem(i), cloud)))) return;
		}
		int speedOffset = new Random().nextInt(4);
		// Ticks per row. Example: score 0 and offset 2 give 22. Below 5 it is replaced by 5 to 8,
		// so apples never fall faster than one row per 5 ticks.
		int apple_speed = (20 - score) + speedOffset;
		if (apple_speed < 5) apple_speed = 5 + speedOffset;
		// prob is 1-100: 1-10 gives a god apple (10%), 11-30 a super apple (20%), and the rest a
		// normal apple (70%).
		int prob = new Random().nextInt(100) + 1;
		ItemStack apple = prob <= 10 ? godApple : prob <= 30 ? superApple : normalApple;
		
		new BukkitRunnable() {
			private int appleSlot = column;
			@Override
			public void run() {
				pDat.addTaskId(this.getTaskId());
				game.setItem(appleSlot, apple);
				// Restores the slot the apple just left. The top row has no slot above it.
				if (!Arrays.asList(0,1,2,3,4,5,6,7,8).contains(appleSlot)) game.setItem(appleSlot - 9, inventoryMap.get(appleSlot - 9));
				
				// The apple stops on row 36-44. The catch and miss checks in the main loop clear
				// it from there.
				if((Arrays.asList(36, 37, 38, 39, 40, 41, 42, 43, 44).contains(appleSlot)) || pDat.isCanceled()) {
					pDat.removeTaskId(this.getTaskId());
					this.cancel();
					return;
				}
				appleSlot = appleSlot + 9;
			}
			
		}.runTaskTimer(main, 0L, apple_speed);
		
	}
	
	/**
	 * Spawns a cloud unless one is still in the rightmost three columns.
	 * 
	 * 1. Randomly decide a row to spawn the cloud and a size (between 2 and 3)
	 * 2. Move the cloud to the left until it hits the left edge
	 * 3. When it passes, make sure to reset the slot that it was originally and make sure that the next slot is now a cloud
	 */
	private void spawnCloud() {
		for(int i : Arrays.asList(6, 7, 8, 15, 16, 17, 24, 25, 26)) {
			if(ItemUtil.equals(game.getItem(i), cloud)) {
				return;
			}
		}
		PlayerData pDat = PlayerData.getPlayerData(p);
		Random random = new Random();
		int width = random.nextInt(2)+2;
		int row = random.nextInt(3);
		new BukkitRunnable() {
			// Row 0 starts at slot 26 (third row) and row 2 at slot 8 (top row). The cloud moves
			// left one slot every 20 ticks.
			private int frontLoc = 26 - (row * 9);
			private final int startSlot = frontLoc;
			private boolean cancel = false;
			
			@Override
			public void run() {
				pDat.addTaskId(this.getTaskId());
				if (pDat.isCanceled() || cancel) {
					pDat.removeTaskId(this.getTaskId());
					this.cancel();
					return;
				}
				for (int i = 0; i < width; i++) {
					// Clears the slot just behind each cloud part. It becomes sun on the sun slots
					// and background elsewhere.
					if(((frontLoc + i + 1) <= startSlot) && ((frontLoc + i + 1) >= 0) && ItemUtil.equals(game.getItem(frontLoc+i+1), cloud))
						if(Arrays.asList(7, 8, 16, 17).contains(frontLoc+i+1)) {
							game.setItem(frontLoc+i+1, sun);
						} else {
							game.setItem(frontLoc+i+1, background);
						}
					// Only background or sun is overwritten, so leaves, trunk and apples are never
					// covered. The startSlot - 8 bound keeps the cloud inside its own row.
					if (((frontLoc + i) >= 0) && ((frontLoc + i) <= startSlot) && ((frontLoc + i) >= (startSlot - 8))) 
						if(ItemUtil.equals(game.getItem(frontLoc+i), background) || ItemUtil.equals(game.getItem(frontLoc+i), sun)) 
							game.setItem(frontLoc+i, cloud);
				}
				frontLoc = frontLoc - 1;
				// Ends once the whole cloud, front plus width, has moved past the row's left edge.
				// Example: row 0 ends when frontLoc + width reaches 17.
				if((frontLoc+width == 17 && row == 0) || (frontLoc+width == 8 && row == 1) ||
						(frontLoc+width == -1 && row == 2)) {
					cancel = true;
				}
			}
			
		}.runTaskTimer(main, 0L, 20L);
		
	}
	
	private boolean loadLives() { 
		// Life entries must be numbered 1..n with no gaps, each with a slot. lives starts at 0 and
		// counts one per entry loaded.
		for(int i = 1; i <= AppleCatchCfg.file.getConfig().getConfigurationSection("GameItems.lives").getKeys(false).size(); i++) {
			if(AppleCatchCfg.file.getConfig().contains("GameItems.lives." + i)) {
				if(!AppleCatchCfg.file.getConfig().contains("GameItems.lives." + i + ".slot")) {
					p.closeInventory();
					MessagesFile.getInstance().getSomethingWentWrong().send(p);
					StringUtil.logErrMsg("&c[File:&e AppleCatch&c, Path: &eGameItems.lives." + i + ".slot&c] Could not find slot in path");
					return false;
				}
				p.getInventory().setItem(AppleCatchCfg.file.getConfig().getInt("GameItems.lives." + i + ".slot"), 
						new ItemUtil(AppleCatchCfg.file, "GameItems.lives." + i).getItemStack());
				lives++;
			} else {
				p.closeInventory();
				MessagesFile.getInstance().getSomethingWentWrong().send(p);
				StringUtil.logErrMsg("&c[File:&e AppleCatch&c, Path: &eGameItems.lives." + i + "&c] Could not find path. Increment paths by one.");
				return false;
			}
		}
		return true;
	}
	
}
