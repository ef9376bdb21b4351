/*
 * Keeps a last-activity timestamp per player UUID, set by updatePlayer and cleared by
 * removePlayer, and starts two repeating main-thread tasks from the constructor. The first task
 * runs every 20 ticks and drops players idle past the configured limit. The second runs at the
 * same rate and refreshes AFK state for players viewing a game GUI.
 */
package com.live.bemmamin.pocketgames;

import com.Zrips.CMI.CMI;
import com.earth2me.essentials.Essentials;
import com.live.bemmamin.pocketgames.files.MessagesFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Tracks the last activity of players. When a player has not logged any activity within the configured
 * time span, the player's open game inventory is closed and the player stops being tracked.
 * Optionally keeps players in a game inventory from being marked AFK by Essentials or CMI.
 */
class InactivityTimer {
    private final Main main;
    private final Map<UUID, Long> timedPlayers = new HashMap<>();

    InactivityTimer(Main main) {
        this.main = main;

        startInactivityTimerTask();
        startOverrideAFKPluginsTask();
    }

    void updatePlayer(Player player) {
        timedPlayers.put(player.getUniqueId(), System.currentTimeMillis());
    }

    void removePlayer(Player player) {
        timedPlayers.remove(player.getUniqueId());
    }

    private void startInactivityTimerTask() {
        Bukkit.getScheduler().runTaskTimer(main, () -> {
            List<UUID> uuids = new ArrayList<>();
            // Expired UUIDs are gathered in a list and removed after the loop, since removing from
            // the HashMap inside forEach would throw ConcurrentModificationException. While the
            // timer is disabled, no entry is removed.
            timedPlayers.forEach((uuid, time) -> {
                if (!Variables.getInstance().isInactivityTimerEnabled() || timedPlayers.isEmpty()) {
                    return;
                }

                // Elapsed time is truncated to whole seconds, so 59,999 ms counts as 59; expiry
                // happens once it reaches the configured maximum.
                long timeSinceLastUpdate = (System.currentTimeMillis() - time) / 1000;
                if (timeSinceLastUpdate < Variables.getInstance().getMaxInactivity()) {
                    return;
                }

                // Offline players, and players without a game GUI open, are dropped from tracking
                // without a message.
                Player player = Bukkit.getPlayer(uuid);
                if (player != null && Variables.getInstance().guiListContainsView(player.getOpenInventory())) {
                    player.closeInventory();
                    MessagesFile.getInstance().getMaxInactivity()
                            .send(player);
                }
                uuids.add(uuid);
            });
            uuids.forEach(timedPlayers::remove);
        }, 0, 20);
    }

    private void startOverrideAFKPluginsTask() {
        Bukkit.getScheduler().runTaskTimer(main, () -> {
            if (!Variables.getInstance().isOverrideAFKPlugins()) {
                return;
            }

            Plugin essentials = Bukkit.getPluginManager().getPlugin("Essentials");
            Plugin cmi = Bukkit.getPluginManager().getPlugin("CMI");
            if (essentials == null && cmi == null) {
                return;
            }

            // Each online player with a game GUI open gets Essentials activity refreshed and, if
            // CMI has a user for them, CMI's AFK state updated.
            Bukkit.getOnlinePlayers().stream()
                    .filter(player -> Variables.getInstance().guiListContainsView(player.getOpenInventory()))
                    .forEach(player -> {
                        Optional.ofNullable(essentials)
                                .ifPresent(plugin -> ((Essentials) plugin).getUser(player)
                                        .updateActivity(false));

                        Optional.ofNullable(cmi)
                                .flatMap(plugin -> Optional.ofNullable(CMI.getInstance().getPlayerManager().getUser(player)))
                                .ifPresent(cmiUser -> CMI.getInstance().getAfkManager().updateUser(cmiUser));
                    });
        }, 0, 20);
    }
}
