/*
 * Keeps per-player records in userdata.yml under Players, keyed by UUID, each with a name, an
 * epoch-second timestamp and a sound flag, plus a MaxInactivity setting in days. verifyPlayer
 * refreshes a record, toggleSound flips its sound flag, and checkPlayers deletes records older
 * than the allowed inactivity. Each method saves afterwards, except checkPlayers when
 * MaxInactivity is -1.
 */
package com.live.bemmamin.pocketgamesdemo.files;

import com.live.bemmamin.pocketgamesdemo.Main;
import com.live.bemmamin.pocketgamesdemo.utils.StringUtil;

import java.time.Instant;

import org.bukkit.entity.Player;

public class UserdataFile extends FileHandler {

    public UserdataFile(Main main) {
        super(main, "userdata.yml");

        setDefaults();

        save();
    }

    private void setDefaults() {
        getConfig().options().header("This file contains the userdata of players who play Pocket Games.\n" +
                "MaxInactivity is the maximum time (in days) userdata is saved for for each player.\n" +
                "Inactivity means not playing any Pocket Games. Inactivity is reset whenever a game is started.\n" +
                "Set to -1 to never delete any userdata. Set to 0 to never save.\n" +
                "If set to 0 Pocket Games will only store userdata until reload/restart.\n" +
                "It is advised that you never edit any userdata manually. Especially not the saves!\n");

        // An existing value is left alone; only a missing key gets 30 days.
        if (!getConfig().contains("MaxInactivity")) {
            getConfig().set("MaxInactivity", 30);
        }
        if (!getConfig().contains("Players")) {
            // Setting and then clearing a child leaves an empty Players section behind
            getConfig().set("Players.EmptySetInitializerDummy", 100);
            getConfig().set("Players.EmptySetInitializerDummy", null);
        }

    }

    public void checkPlayers() {
        // A value of -1 disables cleanup, so nothing is removed or saved.
        if (getConfig().getInt("MaxInactivity") == -1) return;

        long timestampNow = Instant.now().getEpochSecond();
        // The 86400L literal makes the product a long, so 30 days gives 2,592,000 seconds.
        long maxInactivity = getConfig().getInt("MaxInactivity", 30) * 86400L;

        int playersRemoved = 0;

        for (String uuid : getConfig().getConfigurationSection("Players").getKeys(false)) {
            // A record goes once timestamp plus maxInactivity is earlier than now; e.g. timestamp
            // 1,000,000 with 30 days expires after 3,592,000. With 0 days, any record older than
            // the current second is removed, and a missing timestamp reads as 0.
            if (getConfig().getLong("Players." + uuid + ".timestamp") + maxInactivity < timestampNow) {
                getConfig().set("Players." + uuid, null);
                playersRemoved++;
            }
        }

        if (playersRemoved > 0) {
            StringUtil.msgSend(null, "&7[&ePocket Games&7]&a Removed &e" + playersRemoved + "&a inactive player(s) from userdata.yml");
        }
        // save runs even when no record was removed.
        save();
    }

    public void verifyPlayer(Player p) {
        long timestamp = Instant.now().getEpochSecond();

        // Only new records get sound set to true. Existing ones keep their choice while name and
        // timestamp are refreshed, which restarts the inactivity period checkPlayers measures.
        if (!getConfig().contains("Players." + p.getUniqueId())) {
            getConfig().set("Players." + p.getUniqueId() + ".player", p.getName());
            getConfig().set("Players." + p.getUniqueId() + ".timestamp", timestamp);
            getConfig().set("Players." + p.getUniqueId() + ".sound", true);
        }
        else {
            getConfig().set("Players." + p.getUniqueId() + ".player", p.getName());
            getConfig().set("Players." + p.getUniqueId() + ".timestamp", timestamp);
        }
        save();
    }

    public void toggleSound(Player p) {
        getConfig().set("Players." + p.getUniqueId() + ".sound",
                !getConfig().getBoolean("Players." + p.getUniqueId() + ".sound", true));
        save();
    }
}
