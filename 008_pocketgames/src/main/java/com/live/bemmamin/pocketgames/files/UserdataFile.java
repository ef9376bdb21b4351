/*
 * Keeps per-player records in userdata.yml under Players, keyed by UUID. Each record holds the
 * player's name, a timestamp in epoch seconds, a sound flag and an optional challengeable flag.
 * verifyPlayer stamps the current time, checkPlayers deletes records older than MaxInactivity
 * days, and the toggle methods flip flags. Every public method first reads UserDataFile.enabled
 * through getSf(); when it is false, nothing is changed and the two challengeable methods answer
 * true. Each change is saved straight away.
 */
package com.live.bemmamin.pocketgames.files;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.time.Instant;

import org.bukkit.entity.Player;

public class UserdataFile extends FileHandler {

	public UserdataFile(Main plugin) {
		super(plugin, "userdata.yml");
		setDefaults();
		save();
	}

	private void setDefaults() {
		getConfig().options().header("This file contains the userdata of players who play Pocket Games.\n"
				+ "MaxInactivity is the maximum time (in days) userdata is saved for for each player.\n"
                + "Inactivity means not playing any Pocket Games. Inactivity is reset whenever a game is started.\n"
				+ "Set to -1 to never delete any userdata. Set to 0 to never save.\n"
				+ "If set to 0 Pocket Games will only store userdata until reload/restart.\n"
                + "It is advised that you never edit any userdata manually. Especially not the saves!\n");

		// The default of 30 matches the fallback that checkPlayers uses when reading
		// MaxInactivity.
		if (!getConfig().contains("MaxInactivity")) getConfig().set("MaxInactivity", 30);
		if (!getConfig().contains("Players")) {
            // Setting a child key and then nulling it leaves an empty Players section behind.
            // checkPlayers calls getConfigurationSection("Players").getKeys on this section, so it
            // must exist.
            getConfig().set("Players.EmptySetInitializerDummy", 100);
            getConfig().set("Players.EmptySetInitializerDummy", null);
        }
	}

	public void checkPlayers() {
		if (!Main.getPlugin(Main.class).getSf().getConfig().getBoolean("UserDataFile.enabled", true)) return;

		//Disable checking inactive players if config option set to -1
		if (getConfig().getInt("MaxInactivity") == -1) return;

		long now = Instant.now().getEpochSecond();
		// Days are turned into seconds to match the epoch-second timestamps. For example, 30 ×
		// 86400 = 2,592,000 seconds.
		long maxLength = getConfig().getInt("MaxInactivity", 30) * 86400L;
		int deleteCount = 0;

		for (String s : getConfig().getConfigurationSection("Players").getKeys(false)) {
			// A record is removed once its last timestamp plus the allowed span is earlier than
			// now. With MaxInactivity set to 0, any record stamped before the current second goes.
			// A record with no timestamp reads as 0, so it is removed as well.
			if (getConfig().getLong("Players." + s + ".timestamp") + maxLength < now) {
				getConfig().set("Players." + s, null);
				deleteCount++;
			}
		}

		if (deleteCount > 0) StringUtil.msgSend(null, "&7[&ePocket Games&7]&a Removed &e" + deleteCount + "&a inactive player(s) from userdata.yml");

		// The file is saved even when nothing was deleted.
		save();
	}

	public void verifyPlayer(Player player) {
		if (!Main.getPlugin(Main.class).getSf().getConfig().getBoolean("UserDataFile.enabled", true)) return;

		long now = Instant.now().getEpochSecond();

		// New records start with sound on. Existing records only get a fresh name and timestamp,
		// so their sound and challengeable flags stay as they were.
		if (!getConfig().contains("Players." + player.getUniqueId())) {
            //Create new entry for player
            getConfig().set("Players." + player.getUniqueId() + ".player", player.getName());
            getConfig().set("Players." + player.getUniqueId() + ".timestamp", now);
            getConfig().set("Players." + player.getUniqueId() + ".sound", true);
        } else {
			//Update existing entry for player
            getConfig().set("Players." + player.getUniqueId() + ".player", player.getName());
            getConfig().set("Players." + player.getUniqueId() + ".timestamp", now);
        }

		save();
	}

	public void toggleSound(Player player) {
		if (!Main.getPlugin(Main.class).getSf().getConfig().getBoolean("UserDataFile.enabled", true)) return;

		// A missing sound flag reads as true, so the first toggle stores false.
		getConfig().set("Players." + player.getUniqueId() + ".sound", !getConfig().getBoolean("Players." + player.getUniqueId() + ".sound", true));
		save();
	}
	
	public boolean toggleChallengeable(Player player) {
		// Returns the new state after flipping it; a missing flag reads as true, so the first call
		// returns false. When user data is off, it returns true without storing anything, the same
		// answer isChallengeable gives.
		if (!Main.getPlugin(Main.class).getSf().getConfig().getBoolean("UserDataFile.enabled", true)) return true;

        boolean isChallengeable = !getConfig().getBoolean("Players." + player.getUniqueId() + ".challengeable", true);
        getConfig().set("Players." + player.getUniqueId() + ".challengeable", isChallengeable);
		save();
        return isChallengeable;
	}
	
	public boolean isChallengeable(Player player) {
		if (!Main.getPlugin(Main.class).getSf().getConfig().getBoolean("UserDataFile.enabled", true)) return true;
		else return getConfig().getBoolean("Players." + player.getUniqueId() + ".challengeable", true);
	}
}
