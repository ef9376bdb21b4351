/*
 * Collects the UUIDs of top-scoring players and fetches each one's name and skin texture value
 * from the session server's profile endpoint. It keeps them in a synchronized map keyed by UUID.
 * cacheTop5 gathers up to five UUIDs per single-player game from either the database or the
 * high-score config, and cachePlayer handles one online player; both pass their UUIDs to
 * putTexture. putTexture is the only writer, and getPlayerHead returns null until a fetch has
 * succeeded.
 */
package com.live.bemmamin.pocketgames;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.live.bemmamin.pocketgames.tasks.AsyncTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class HeadCache {
    private final Main main;

    /**
     * Maps a UUID to (player name, texture value); synchronized because putTexture also runs from
     * scheduler async retries while getPlayerHead reads it.
     */
    private final Map<UUID, Pair<String, String>> textureMap = Collections.synchronizedMap(new HashMap<>());

    public void cacheTop5() {
        AsyncTask.supplyAsync(() -> {
            Set<UUID> uuids = new HashSet<>();

            // Fetch the uuids depending on if the database is enabled or not
            if (Variables.getInstance().getDbEnabled()) {
                // Builds one UNION query: for example, games A and B give branches reading pg__a
                // and pg__b. Each branch is wrapped in an aliased derived table so its ORDER BY
                // and LIMIT 5 apply per game, and UNION drops repeated UUIDs.
                String query = Variables.SINGLE_PLAYER_GAMES.stream()
                        .map(String::toLowerCase)
                        .map(game -> "pg__" + game)
                        .map(table -> "SELECT UUID FROM (SELECT UUID FROM " + table + " ORDER BY Score DESC LIMIT 5) as " + table + "alias")
                        .collect(Collectors.joining(" UNION "));

                try (Connection connection = main.getDatabase().getConnection();
                     PreparedStatement statement = connection.prepareStatement(query);
                     ResultSet resultSet = statement.executeQuery()) {
                    while (resultSet.next()) {
                        uuids.add(UUID.fromString(resultSet.getString("UUID")));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a database, reads ranks 1 to 5 under each top-level game key of the
                // high-score config, skipping ranks whose player entry is missing or empty.
                main.getHf().getConfig().getConfigurationSection("").getKeys(false).forEach(game ->
                        IntStream.range(1, 6).forEach(i -> {
                            String uuidString = main.getHf().getConfig().getString(game + "." + i + ".player", "");
                            if (uuidString == null || uuidString.isEmpty()) {
                                return;
                            }
                            uuids.add(UUID.fromString(uuidString));
                        }));
            }

            // Cache the texture values
            uuids.forEach(this::putTexture);
        }).complete();
    }

    /**
     * Runs under the object lock, so two callers cannot fetch the same UUID at once; the cache
     * check is repeated here for that reason.
     */
    private synchronized void putTexture(UUID uuid) {
        if (textureMap.containsKey(uuid)) {
            return;
        }

        try {
            // The UUID is sent without hyphens; the 1200-tick retries below are one minute at the
            // normal 20 ticks per second.
            String body = HttpRequest.get("https://sessionserver.mojang.com/session/minecraft/profile/" + StringUtils.replace(uuid.toString(), "-", "")).acceptJson().body();
            JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();
            if (jsonObject.has("properties")) {
                JsonObject propertiesObject = jsonObject.getAsJsonArray("properties").get(0).getAsJsonObject();
                textureMap.put(uuid, new Pair<>(jsonObject.get("name").getAsString(), propertiesObject.get("value").getAsString()));
            } else {
                Bukkit.getScheduler().runTaskLaterAsynchronously(main, () -> putTexture(uuid), 1200);
            }
        } catch (JsonParseException ignored) {
            Bukkit.getScheduler().runTaskLaterAsynchronously(main, () -> putTexture(uuid), 1200);
        } catch (IllegalStateException | NullPointerException ignored) { }
    }

    public Pair<String, String> getPlayerHead(UUID uuid) {
        return textureMap.get(uuid);
    }

    void cachePlayer(Player player) {
        // This check is only a quick test; putTexture checks again under the lock.
        if (textureMap.containsKey(player.getUniqueId())) {
            return;
        }

        AsyncTask.supplyAsync(() ->
                putTexture(player.getUniqueId())).complete();
    }

    public HeadCache(Main main) {
        this.main = main;
    }
}
