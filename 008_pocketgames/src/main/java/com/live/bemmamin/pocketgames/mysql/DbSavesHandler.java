/*
 * Keeps each player's saved games in a map from UUID to a map of game name to save text, filled
 * from pg_saves when first needed. Every read and write goes through getSaves, which loads the
 * player's map on first access. saveGame changes only memory. uploadSave writes every entry back,
 * and deleteSave removes the row first and then the entry. A failed query prints its stack trace
 * and leaves the map as it was.
 */
package com.live.bemmamin.pocketgames.mysql;

import com.live.bemmamin.pocketgames.Main;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Saved games in MySQL: loaded into memory on join, changed there while playing, and written back
 * when the player leaves the menus or the server. A deleted save leaves the database at once.
 */
public class DbSavesHandler {
    private static DbSavesHandler instance;
    /**
     * A missing key means the player's saves are not in memory, either not yet loaded or dropped
     * on quit, so getSaves loads them again.
     */
    private final Map<UUID, Map<String, String>> saves = new ConcurrentHashMap<>();

    public static DbSavesHandler getInstance() {
        instance = instance == null ? new DbSavesHandler() : instance;
        return instance;
    }

    private Database database() {
        // Looked up from the plugin on every call, so each query uses whatever Database the plugin
        // holds at that moment.
        return Main.getPlugin(Main.class).getDatabase();
    }

    public void loadSaves(Player player) {
        // Rows are collected into a fresh map, which replaces the stored one only after the query
        // has fully succeeded.
        Map<String, String> playerSaves = new HashMap<>();
        try (Connection connection = database().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT Game, Save FROM pg_saves WHERE UUID = ?")) {
            statement.setString(1, player.getUniqueId().toString());
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) playerSaves.put(resultSet.getString("Game"), resultSet.getString("Save"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Nothing is stored on failure, so the next getSaves retries the query and meanwhile
            // gets a new map that is not kept.
            return;
        }
        Map<String, String> unsaved = saves.get(player.getUniqueId());
        // Entries already in memory override the database rows: if the database has 2048→A and
        // memory has 2048→B, the player keeps B.
        if (unsaved != null) playerSaves.putAll(unsaved);
        saves.put(player.getUniqueId(), playerSaves);
    }

    private Map<String, String> getSaves(Player player) {
        if (!saves.containsKey(player.getUniqueId())) loadSaves(player);
        // getOrDefault covers a failed load, where the key is still absent after loadSaves.
        return saves.getOrDefault(player.getUniqueId(), new HashMap<>());
    }

    public void uploadSave(Player player, boolean quitting) {
        try (Connection connection = database().getConnection();
             PreparedStatement statement = connection.prepareStatement("INSERT INTO pg_saves (UUID, Game, Save) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE Save = VALUES(Save)")) {
            // Runs one statement per game. When the insert hits an existing key, only Save is
            // replaced, so repeated uploads update rows rather than adding new ones.
            for (Map.Entry<String, String> save : getSaves(player).entrySet()) {
                statement.setString(1, player.getUniqueId().toString());
                statement.setString(2, save.getKey());
                statement.setString(3, save.getValue());
                statement.executeUpdate();
            }
            // The map is dropped only after every row was written. If a write throws, the saves
            // stay in memory and are merged into the next load.
            if (quitting) saves.remove(player.getUniqueId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getSave(Player player, String game) {
        // Null when the player has no save for that game.
        return getSaves(player).get(game);
    }

    public void saveGame(Player player, String game, String save) {
        // Reaches the database only on the next uploadSave.
        getSaves(player).put(game, save);
    }

    public void deleteSave(Player player, String game) {
        try (Connection connection = database().getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM pg_saves WHERE UUID = ? AND Game = ?")) {
            statement.setString(1, player.getUniqueId().toString());
            statement.setString(2, game);
            statement.executeUpdate();
            // The entry is removed only after the DELETE succeeded, so a failure leaves the save
            // both in memory and in the table.
            getSaves(player).remove(game);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
