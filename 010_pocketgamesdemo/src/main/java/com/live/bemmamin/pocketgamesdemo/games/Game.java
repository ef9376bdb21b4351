/*
 * Runs the single-player game flow: checking a requested game and the player's permissions,
 * playing a countdown in a 54-slot inventory, creating the game class by reflection, and then
 * handling game over. At game over it flashes the board, ranks the score in a five-place highscore
 * table, runs reward commands and shows a result screen. Per-player state lives in PlayerData:
 * scheduled task IDs (cancelled as a group at game over), the playing flag, the menu type and
 * queued commands. Timers run on the Bukkit scheduler, so each step happens on a later server tick
 * than the call that scheduled it.
 */
package com.live.bemmamin.pocketgamesdemo.games;

import com.live.bemmamin.pocketgamesdemo.Main;
import com.live.bemmamin.pocketgamesdemo.MenuType;
import com.live.bemmamin.pocketgamesdemo.Perms;
import com.live.bemmamin.pocketgamesdemo.PlayerData;
import com.live.bemmamin.pocketgamesdemo.Variables;
import com.live.bemmamin.pocketgamesdemo.files.FileHandler;
import com.live.bemmamin.pocketgamesdemo.files.MessagesFile;
import com.live.bemmamin.pocketgamesdemo.utils.ItemUtil;
import com.live.bemmamin.pocketgamesdemo.utils.SoundUtil;
import com.live.bemmamin.pocketgamesdemo.utils.StringUtil;
import com.live.bemmamin.pocketgamesdemo.utils.gameUtils.SaveUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class Game {

	/**
	 * Plugin instance, used for scheduling and for the configurations reached through main.sf,
	 * main.rf, main.hf and main.uf.
	 */
	private Main main;

	public Game(Main main) {
		this.main = main;
	}

	// Checks if game exists and is enabled and player has perms then starts
	// countdown
	@SuppressWarnings("deprecation")
	public Boolean startCheck(String game, Player p, Boolean permission, Boolean inventory, Boolean skipCount) {
		// A name matches a game if it equals that game's GameHeader, passed through
		// StringUtil.transStrip with all spaces removed, ignoring case. For example, a header that
		// strips to "Snake Game" matches "snakegame".
		for (String g : Variables.singlePlayerGames) {
			if (game.equalsIgnoreCase(
					StringUtil.transStrip(new FileHandler(g, File.separator + "GameConfigurations").getConfig()
							.getString("GameHeader")).replaceAll(" ", ""))) {
				// Disabled games act as unknown unless the player holds the bypass permission.
				if (!new FileHandler(g, File.separator + "GameConfigurations").getConfig().getBoolean("Enabled")
						&& !p.hasPermission(Perms.bypassEnabled)) {
					StringUtil.msgSend(p, MessagesFile.unknownGame);
					return false;
				}
				// Access is refused only when the permission flag is set and the player has
				// neither the per-game node nor the general "pocketgames.game" node. The chat
				// message is skipped for inventory clicks, and the method then returns the
				// inventory flag instead of false.
				if (!p.hasPermission("pocketgames.game." + g.toLowerCase()) && permission
						&& !p.hasPermission("pocketgames.game")) {
					if (!inventory) {
						StringUtil.msgSend(p, MessagesFile.noPerm);
					}
					return inventory;
				}

				if (inventory && !skipCount) {// Only play click sound if countdown is not being skipped and is opened
												// via inventory click
					SoundUtil.CLICK.playSound(p, 100F, 0F);
				}

				// The countdown schedules the game itself, so this call returns before play
				// begins.
				countdown(p, g, skipCount);
				return false;
			}
		}

		// Nothing matched: report an unknown game, but only for command use, not inventory clicks.
		if (!inventory) {
			StringUtil.msgSend(p, MessagesFile.unknownGame);
		}
		return false;
	}

	/**
	 * Opens the game inventory and either starts at once, which first deletes the player's save
	 * for this game, or draws a 3-2-1 countdown with one frame per second.
	 */
	private void countdown(Player p, String title, Boolean skipCount) {
		Inventory game = Bukkit.createInventory(p, 54, StringUtil.translate(new FileHandler(title,
				File.separator + "GameConfigurations").getConfig().getString("GameHeader")));

		// Reset Inventory
		for (int i = 0; i < 54; i++) {
			game.setItem(i, null);
		}

		p.openInventory(game);

		// Reset Bottom Inventory
		for (int i = 9; i < 36; i++) {
			p.getOpenInventory().getBottomInventory().setItem(i, null);
		}

		PlayerData pDat = PlayerData.getPlayerData(p);

		if (skipCount) {
			new SaveUtil(p, main.uf).deleteSave(title);
			pDat.canceled = false;

			startGame(p, game, title);
			return;
		}

		final FileConfiguration settings = main.sf.getConfig();

		// Slot indexes of each digit's shape on the 9-column grid. Slot 22 is row 2, column 4.
		List<Integer> one = Arrays.asList(3, 4, 13, 22, 31, 39, 40, 41);
		List<Integer> two = Arrays.asList(3, 4, 5, 14, 21, 22, 23, 30, 39, 40, 41);
		List<Integer> three = Arrays.asList(3, 4, 5, 14, 21, 22, 23, 32, 39, 40, 41);
		List<Integer> underline;

		// With no underline row, each digit moves down one row (+9 slots) to sit centred. For
		// example, slot 3 becomes 12 and slot 41 becomes 50.
		if (!settings.getBoolean("Countdown.Underline.enabled")) {
			for (int i = 0; i < one.size(); i++) {
				one.set(i, one.get(i) + 9);
			}
			for (int i = 0; i < two.size(); i++) {
				two.set(i, two.get(i) + 9);
			}
			for (int i = 0; i < three.size(); i++) {
				three.set(i, three.get(i) + 9);
			}
			underline = Collections.emptyList();
		} else {
			underline = Arrays.asList(45, 46, 47, 48, 49, 50, 51, 52, 53);
		}

		// Fires every 20 ticks (one second at the normal tick rate). Its task ID is stored in
		// PlayerData so gameOver can cancel it.
		new BukkitRunnable() {
			int count = 3;

			@Override
			public void run() {
				pDat.addTaskId(this.getTaskId());

				// A disabled countdown forces the first run straight to the finishing branch, so
				// the game starts with no delay.
				if (!settings.getBoolean("Countdown.enabled")) {
					count = 0;
				}

				List<Integer> numberInt = new ArrayList<Integer>();

				// Count 0 matches no case, so the last frame draws only filler or empty slots
				// before the game starts.
				switch (this.count) {
				case 3:
					SoundUtil.NOTE_PLING.playSound(p, 100F, 0F);
					numberInt.addAll(three);
					numberInt.addAll(underline);
					break;
				case 2:
					SoundUtil.NOTE_PLING.playSound(p, 100F, 1F);
					numberInt.addAll(two);
					numberInt.addAll(underline);
					break;
				case 1:
					SoundUtil.NOTE_PLING.playSound(p, 100F, 2F);
					numberInt.addAll(one);
					numberInt.addAll(underline);
					break;
				}

				// Redraws all 54 slots every frame so the previous digit is cleared. Underline
				// slots get the underline item only when that option is on.
				for (int i = 0; i < 54; i++) {
					if (numberInt.contains(i)) {
						if (underline.contains(i) && settings.getBoolean("Countdown.Underline.enabled")) {
							game.setItem(i, new ItemUtil(main.sf.getConfig(), main.sf.getTitle(), "Countdown.Underline")
									.getItemStack());
						} else {
							game.setItem(i, new ItemUtil(main.sf.getConfig(), main.sf.getTitle(), "Countdown.Numbers")
									.getItemStack());
						}
					} else {
						if (settings.getBoolean("Countdown.Filler.enabled")) {
							game.setItem(i, new ItemUtil(main.sf.getConfig(), main.sf.getTitle(), "Countdown.Filler")
									.getItemStack());
						} else {
							game.setItem(i, null);
						}
					}
				}

				// Runs 3, 2, 1 and then 0, so the game starts on the fourth tick of the timer.
				if (this.count <= 0) {
					this.cancel();
					pDat.canceled = false;
					pDat.invClicked = false;

					startGame(p, game, title);
					return;
				}

				this.count--;
			}
		}.runTaskTimer(main, 0L, 20L);
	}

	// Starts the player on specified game and makes it look like the player opened
	// the game by clicking the game itself
	private void startGame(Player p, Inventory game, String title) {
		// Java class names cannot begin with a digit, so the game named 2048 is looked up as
		// _2048.
		if (title.equals("2048")) {
			title = title.replace("2048", "_2048");
		}
		game.clear();
		try {
			// The class name comes from the title. For example, "Snake" resolves to
			// ...games.snake.Snake.
			Class<?> clazz = Class
					.forName("com.live.bemmamin.pocketgamesdemo.games." + title.toLowerCase() + "." + title);
			try {
				Constructor<?> constructor = clazz.getConstructors()[0]; // Sets the constructor to the first one in
																			// each class
				try {
					// Every game class is expected to take (Main, Player) in its first public
					// constructor and to have a public no-argument play method.
					Object object = constructor.newInstance(new Object[] { main, p }); // Creates new instance of each
																						// class
					object.getClass().getMethod("play").invoke(object); // Retrieves the play method in each class
																		// and
																		// invokes it
					PlayerData playerData = PlayerData.getPlayerData(p);
					// The open inventory title is recorded after play() has run, so it reflects
					// whatever inventory the game opened.
					playerData.isPlaying = true;
					playerData.menuType = MenuType.SINGLE_PLAYER_GAME;
					playerData.currentGameString = p.getOpenInventory().getTopInventory().getTitle();
				} catch (InstantiationException | IllegalAccessException | InvocationTargetException
						| ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends a game: stops the player's scheduled tasks, flashes the final board, then replaces it
	 * with a result screen showing highscores and the score. The type is "points" (higher is
	 * better) or "time" (lower is better).
	 */
	protected void gameOver(long score, Player p, String gameTitle, String type) {
		final Inventory game = p.getOpenInventory().getTopInventory();
		PlayerData pDat = PlayerData.getPlayerData(p);
		pDat.isPlaying = false;

		final FileConfiguration sf = main.sf.getConfig();

		// Cancels every task the game registered, so no game timer keeps changing the inventory
		// during the animation.
		for (Integer task : pDat.taskIDs) {
			Bukkit.getScheduler().cancelTask(task);
		}

		pDat.taskIDs.clear();
		pDat.canceled = false;
		pDat.invClicked = false;
		pDat.slot = 0;

		// Toggles the board every 5 ticks between empty and the snapshot taken here. i counts down
		// from 10, so the result screen opens on the eleventh run, about 2.5 seconds later.
		new BukkitRunnable() {
			ItemStack[] contents = game.getContents();
			int i = 10;

			@Override
			public void run() {
				pDat.addTaskId(this.getTaskId());

				List<ItemStack> content = new ArrayList<ItemStack>();
				for (ItemStack invContent : game.getContents()) {
					if (invContent != null) {
						content.add(invContent);
					}
				}

				if (!content.isEmpty()) {
					game.clear();
				} else {
					game.setContents(contents);
				}

				if (this.i <= 0) {

					this.cancel();
					// A fresh inventory with the same name replaces the flashing one.
					Inventory gameInv = Bukkit.createInventory(p, 54, game.getName());
					p.openInventory(gameInv);

					if (sf.getBoolean("GameOver.border.enabled")) {
						List<Integer> border = new ArrayList<Integer>();

						// Border slots are a comma-separated list, with spaces allowed around
						// commas, such as "0, 1, 2".
						for (String s : Arrays.asList(sf.getString("GameOver.border.slots").split("\\s*,\\s*"))) {
							border.add(Integer.parseInt(s));
						}

						for (int i = 0; i < 54; i++) {
							if (border.contains(i)) {
								gameInv.setItem(i,
										new ItemUtil(main.sf.getConfig(), main.sf.getTitle(), "GameOver.border")
												.getItemStack());
							}
						}
					}

					// Updates the highscore table and draws the player heads. It returns 0 when
					// the score was placed, which selects lore2; otherwise it returns the score
					// needed to enter the table, which selects lore1.
					final long minMaxScore = highscoreUpdateYML(gameInv, score, p, gameTitle, type);

					String loreGet;

					if (minMaxScore != 0) {
						loreGet = "lore1";
					} else {
						loreGet = "lore2";
					}

					scoreCmdRewards(gameTitle, score, p);

					List<String> lore = new ArrayList<String>();

					if (!sf.getStringList("GameOver.Result." + type + "." + loreGet).isEmpty()) {
						for (String l : sf.getStringList("GameOver.Result." + type + "." + loreGet)) {
							// %points% or %time%, depending on type, becomes the score.
							// %minPoints% and %maxTime% both take the threshold value.
							l = l.replaceAll("%" + type + "%", String.valueOf(score));
							l = l.replaceAll("%minPoints%", String.valueOf(minMaxScore));
							l = l.replaceAll("%maxTime%", String.valueOf(minMaxScore));
							l = StringUtil.translate(l);
							lore.add(l);
						}
					}

					ItemStack is = new ItemUtil(main.sf.getConfig(), main.sf.getTitle(), "GameOver.Result." + type)
							.getItemStack();
					ItemMeta im = is.getItemMeta();
					im.setLore(lore);
					is.setItemMeta(im);
					gameInv.setItem(sf.getInt("GameOver.Result." + type + ".slot"), is);

					if (sf.getBoolean("Hotbar.PlayAgain.enabled")) {
						p.getInventory().setItem(sf.getInt("Hotbar.PlayAgain.slot"),
								new ItemUtil(main.sf.getConfig(), main.sf.getTitle(), "Hotbar.PlayAgain").getItemStack());
					}

					p.updateInventory();
				}
				this.i--;
			}
		}.runTaskTimer(main, 0L, 5L);
	}

	/**
	 * Runs the commands of the single highest reward tier whose key is less than or equal to the
	 * score. Keys that are not numbers are logged and skipped.
	 */
	private void scoreCmdRewards(String gameString, long score, Player p) {
		FileConfiguration rewardsFile = main.rf.getConfig();

		PlayerData pDat = PlayerData.getPlayerData(p);

		List<Long> scores = new ArrayList<Long>();

		for (String string : rewardsFile.getConfigurationSection(gameString + ".scoreRewards").getKeys(false)) {
			try {
				scores.add(Long.parseLong(string));
			} catch (NumberFormatException e) {
				StringUtil.logErrMsg("&c" + gameString + ".scoreRewards." + string + " is not a number.");
			}
		}
		// Sorting and then reversing gives descending order. With tiers 100, 50 and 10 and a score
		// of 70, only tier 50 runs, because of the break below.
		Collections.sort(scores);
		Collections.reverse(scores);

		for (Long val : scores) {
			if (val <= score) {
				for (String cmd : rewardsFile.getStringList(gameString + ".scoreRewards." + val + ".rewards")) {
					cmd = cmd.replaceAll("%player%", p.getName());
					cmd = cmd.replaceAll("%score%", String.valueOf(score));
					cmd = cmd.replaceAll("%time%", String.valueOf(score));
					cmd = cmd.replaceAll("%game%",
							new FileHandler(gameString, File.separator + "GameConfigurations").getConfig()
									.getString("GameHeader"));
					cmd = cmd.replaceAll("%game_noColor%", StringUtil.transStrip(
							new FileHandler(gameString, File.separator + "GameConfigurations").getConfig()
									.getString("GameHeader")));
					// Each entry has the form "flag, command". The flag "true" (any case) queues
					// the command on PlayerData; anything else runs it right away from the
					// console.
					String[] split = cmd.split(", ");

					if (Boolean.valueOf(split[0])) {
						pDat.queuedCommands.add(split[1]);
					} else {
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), split[1]);
					}
				}
				break;
			}
		}
	}

	/**
	 * Collects highscore reward commands: for place i when def is false, or the default rewards
	 * when def is true. Global rewards are included unless the game sets excludeFromGlobal.
	 */
	private void highscoreCmdRewards(String gameString, long score, int i, Player p, Boolean def) {
		FileConfiguration rewardsFile = main.rf.getConfig();
		List<String> rewards = new ArrayList<String>();

		PlayerData pDat = PlayerData.getPlayerData(p);

		if (!def) {
			if (!rewardsFile.getBoolean(gameString + ".excludeFromGlobal", false)) {
				rewards.addAll(rewardsFile.getStringList("GlobalRewards." + i + ".rewards"));
			}
			rewards.addAll(rewardsFile.getStringList(gameString + "." + i + ".rewards"));
		} else {
			if (!rewardsFile.getBoolean(gameString + ".excludeFromGlobal", false)) {
				rewards.addAll(rewardsFile.getStringList("GlobalRewards.default.rewards"));
			}
			rewards.addAll(rewardsFile.getStringList(gameString + ".default.rewards"));
		}

		for (String cmd : rewards) {
			cmd = cmd.replaceAll("%player%", p.getName());
			cmd = cmd.replaceAll("%score%", String.valueOf(score));
			cmd = cmd.replaceAll("%time%", String.valueOf(score));
			cmd = cmd.replaceAll("%game%",
					new FileHandler(gameString, File.separator + "GameConfigurations").getConfig()
							.getString("GameHeader"));
			cmd = cmd.replaceAll("%game_noColor%",
					StringUtil.transStrip(new FileHandler(gameString, File.separator + "GameConfigurations").getConfig()
							.getString("GameHeader")));
			String[] split = cmd.split(", ");

			if (Boolean.valueOf(split[0])) {
				pDat.queuedCommands.add(split[1]);
			} else {
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), split[1]);
			}
		}
	}

	/**
	 * Keeps five ranked places under gameString.1 to gameString.5, shifting lower entries down
	 * when a new score enters. It draws places 1 to 5 as heads in slots 20 to 24 and returns the
	 * entry threshold, or 0 if the score was placed.
	 */
	private long highscoreUpdateYML(Inventory game, long score, Player p, String gameString, String type) {
		FileConfiguration highscoreFile = main.hf.getConfig();

		String uuidString = p.getUniqueId().toString();

		List<Long> scores = new ArrayList<Long>();
		long minMaxVal = 0;

		for (int i = 1; i < 6; i++) {
			scores.add(highscoreFile.getLong(gameString + "." + i + ".score"));
		}

		if (Objects.equals(type, "points")) {

			// Points example: table [90, 80, 70, 60, 50] with a score of 75. The first place
			// beaten is 3, places 4 and 5 take the old 3 and 4, and the table becomes [90, 80, 75,
			// 70, 60].
			if (scores.get(4) < score && score >= highscoreFile.getLong(gameString + ".minimum_score")) {
				for (int i = 1; i < 6; i++) {
					if (scores.get(i - 1) < score) {
						for (int k = 5; k > i; k--) {
							highscoreFile.set(gameString + "." + k + ".player",
									highscoreFile.get(gameString + "." + (k - 1) + ".player"));
							highscoreFile.set(gameString + "." + k + ".score",
									highscoreFile.get(gameString + "." + (k - 1) + ".score"));
						}
						highscoreFile.set(gameString + "." + i + ".player", uuidString);
						highscoreFile.set(gameString + "." + i + ".score", score);
						highscoreCmdRewards(gameString, score, i, p, false);

						break;
					}
				}
			} else {
				if (score >= highscoreFile.getLong(gameString + ".minimum_score")) {
					highscoreCmdRewards(gameString, score, 0, p, true);
				}
				// The threshold is one above fifth place when that beats the minimum, otherwise
				// the minimum itself. For example, a fifth place of 50 with a minimum of 10 gives
				// 51.
				if (highscoreFile.getLong(gameString + ".5.score") > highscoreFile.getLong(gameString + ".minimum_score")) {
					minMaxVal = highscoreFile.getLong(gameString + ".5.score") + 1;
				} else {
					minMaxVal = highscoreFile.getLong(gameString + ".minimum_score");
				}
			}

		} else if (Objects.equals(type, "time")) {

			// For time a lower score ranks higher, and a stored 0 is treated as an empty place
			// that any qualifying time fills.
			if ((scores.get(4) > score || scores.get(4) == 0) && score <= highscoreFile.getLong(gameString + ".maximum_time")) {
				for (int i = 1; i < 6; i++) {
					if (scores.get(i - 1) > score || scores.get(i - 1) == 0) {
						for (int k = 5; k > i; k--) {
							highscoreFile.set(gameString + "." + k + ".player",
									highscoreFile.get(gameString + "." + (k - 1) + ".player"));
							highscoreFile.set(gameString + "." + k + ".score",
									highscoreFile.get(gameString + "." + (k - 1) + ".score"));
						}
						highscoreFile.set(gameString + "." + i + ".player", uuidString);
						highscoreFile.set(gameString + "." + i + ".score", score);
						highscoreCmdRewards(gameString, score, i, p, false);

						break;
					}
				}
			} else {
				if (score <= highscoreFile.getLong(gameString + ".maximum_time")) {
					highscoreCmdRewards(gameString, score, 0, p, true);
				}
				// The threshold is one below fifth place when fifth place is set and under the
				// maximum time; otherwise it is the maximum time.
				if (highscoreFile.getLong(gameString + ".5.score") < highscoreFile.getLong(gameString + ".maximum_time")
						&& highscoreFile.getLong(gameString + ".5.score") > 0) {
					minMaxVal = highscoreFile.getLong(gameString + ".5.score") - 1;
				} else {
					minMaxVal = highscoreFile.getLong(gameString + ".maximum_time");
				}
			}

		}
		main.hf.save();

		for (int i = 0; i < 5; i++) {
			String name;

			// An empty player entry gives a null name for ItemUtil.getPlayerHead.
			if (!highscoreFile.getString(gameString + "." + (i + 1) + ".player").isEmpty()) {
				UUID uuid = UUID.fromString(highscoreFile.getString(gameString + "." + (i + 1) + ".player"));
				name = Bukkit.getOfflinePlayer(uuid).getName();
			} else {
				name = null;
			}

			int place = i + 1;

			game.setItem(20 + i, ItemUtil.getPlayerHead(name, highscoreFile.getLong(gameString + "." + (i + 1) + ".score"), place));
		}

		p.updateInventory();

		return minMaxVal;
	}

	@SuppressWarnings("deprecation")
	public Boolean showHighscoreGUI(String game, Player p, Boolean permission, Boolean inventory) {
		FileConfiguration sf = main.sf.getConfig();
		FileConfiguration highscoreFile = main.hf.getConfig();

		for (String g : Variables.singlePlayerGames) {
			if (game.equalsIgnoreCase(
					StringUtil.transStrip(new FileHandler(g, File.separator + "GameConfigurations").getConfig()
							.getString("GameHeader")).replaceAll(" ", ""))) {
				if (!new FileHandler(g, File.separator + "GameConfigurations").getConfig().getBoolean("Enabled")
						&& !p.hasPermission(Perms.bypassEnabled)) {
					StringUtil.msgSend(p, MessagesFile.unknownGame);
					return false;
				}
				if (!p.hasPermission("pocketgames.game." + g.toLowerCase()) && permission
						&& !p.hasPermission("pocketgames.game")) {
					if (!inventory) {
						StringUtil.msgSend(p, MessagesFile.noPerm);
					}
					return inventory;
				}

				final Inventory highscore = Bukkit.createInventory(null, 45, StringUtil.translate(
						new FileHandler(g, File.separator + "GameConfigurations").getConfig().getString("GameHeader")));

				for (int i = 0; i < 45; i++) {
					highscore.setItem(i, null);
				}

				p.openInventory(highscore);

				if (sf.getBoolean("Highscore.border.enabled")) {
					List<Integer> border = new ArrayList<Integer>();

					for (String s : Arrays.asList(sf.getString("Highscore.border.slots").split("\\s*,\\s*"))) {
						border.add(Integer.parseInt(s));
					}

					for (int i = 0; i < 45; i++) {
						if (border.contains(i)) {
							highscore.setItem(i,
									new ItemUtil(main.sf.getConfig(), main.sf.getTitle(), "Highscore.border")
											.getItemStack());
						}
					}
				}

				for (int i = 0; i < 5; i++) {
					String name;

					if (!highscoreFile.getString(g + "." + (i + 1) + ".player").isEmpty()) {
						name = Bukkit.getOfflinePlayer(UUID.fromString(highscoreFile.getString(g + "." + (i + 1) + ".player")))
								.getName();
					} else {
						name = null;
					}

					// A missing score reads as 0.
					long score = highscoreFile.getLong(g + "." + (i + 1) + ".score", 0);

					highscore.setItem(20 + i, ItemUtil.getPlayerHead(name, score, i+1));
				}
				p.updateInventory();

				return false;
			}
		}

		if (!inventory) {
			StringUtil.msgSend(p, MessagesFile.unknownGame);
		}
		return false;
	}
	
	/**
	 * Counts players whose open top inventory has a title listed in Variables.guiList. It returns
	 * true while that count is below maxPlayers, or always when maxPlayers is 0.
	 */
	public static boolean playerIsPlaying() {
		int openGames = 0;
		
		for (Player p : PlayerData.getMap().keySet()) {
			if (Variables.guiList.contains(p.getOpenInventory().getTopInventory().getTitle())) {
				openGames++;
			}
		}
		
		return (openGames < Variables.maxPlayers || Variables.maxPlayers == 0);
	}
}
