/*
 * Ends navigation for players who stay inactive too long. The constructor starts a repeating task
 * that adds one to each navigating player's count every 20 ticks; updatePlayer resets a count to
 * zero and removePlayer drops it. Each pass also drops the counts of players who are not
 * navigating, so a new navigation starts counting from zero.
 */
package com.live.bemmamin.gps;

import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Counts, once a second (every 20 ticks), how long each navigating player has been inactive. A
 * player who has not moved for InactivityTimer.maxInactivitySeconds has the navigation ended.
 */
public class InactivityTimer {
    private final Main main;
    private final Map<UUID, Long> inactiveSeconds = new HashMap<>();

    public InactivityTimer(Main main) {
        this.main = main;

        startInactivityTimerTask();
    }

    public void updatePlayer(Player player) {
        inactiveSeconds.put(player.getUniqueId(), 0L);
    }

    public void removePlayer(Player player) {
        inactiveSeconds.remove(player.getUniqueId());
    }

    private void startInactivityTimerTask() {
        Bukkit.getScheduler().runTaskTimer(main, () -> {
            if (!Vars.getInstance().isInactivityTimerEnabled()) return;

            for (Player player : Bukkit.getOnlinePlayers()) {
                PlayerData playerData = PlayerData.getPlayerData(player);
                if (!playerData.isGpsActive()) {
                    inactiveSeconds.remove(player.getUniqueId());
                    continue;
                }
                // merge starts an absent count at 1, so with a max inactivity of 3 and no
                // updatePlayer call, the third pass (about three seconds) ends the navigation.
                long seconds = inactiveSeconds.merge(player.getUniqueId(), 1L, Long::sum);
                if (seconds >= Vars.getInstance().getMaxInactivity()) {
                    playerData.exitNavigation();
                    MessagesFile.getInstance().getMaxInactivity().send(player);
                }
            }
        }, 20, 20);
    }
}
