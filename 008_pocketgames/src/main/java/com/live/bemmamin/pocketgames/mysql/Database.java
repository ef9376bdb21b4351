/*
 * Stores scores and saved games in MySQL through plain JDBC. The constructor builds the URL and
 * creates the tables immediately, so it throws SQLException if the server cannot be reached. Every
 * other method opens its own connection through getConnection and closes it with
 * try-with-resources. Score writes and top-five reads are wrapped in AsyncTask, while the two
 * reset methods run directly on the caller.
 */
package com.live.bemmamin.pocketgames.mysql;

import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.tasks.AsyncTask;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * The MySQL database named in config.yml: one score table pg__<game> (UUID, Score) per
 * single-player game holding each player's best, and pg_saves (UUID, Game, Save) for saved games.
 */
public class Database {
    private final String url, username, password;

    public Database(Variables vars) throws SQLException {
        // The host, port and database come from Variables; the driver options after the question
        // mark are fixed.
        url = "jdbc:mysql://" + vars.getHost() + ":" + vars.getPort() + "/" + vars.getDatabase() + "?useSSL=false&allowPublicKeyRetrieval=true";
        username = vars.getUsername();
        password = vars.getPassword();
        createTables();
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, username, password);
    }

    private void createTables() throws SQLException {
        try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
            // IF NOT EXISTS lets this run on every start. pg_saves is keyed on (UUID, Game), so
            // each player holds at most one save per game.
            for (String game : Variables.SINGLE_PLAYER_GAMES)
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + table(game) + " (UUID VARCHAR(36) NOT NULL PRIMARY KEY, Score BIGINT NOT NULL)");
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS pg_saves (UUID VARCHAR(36) NOT NULL, Game VARCHAR(64) NOT NULL, Save LONGTEXT NOT NULL, PRIMARY KEY (UUID, Game))");
        }
    }

    private static String table(String game) {
        // Lowercases the game name, so "Sudoku" maps to pg__sudoku. Every score-table statement
        // builds its table name here.
        return "pg__" + game.toLowerCase();
    }

    /**
     * Keeps the player's best score (highest points, least time) and hands it on.
     */
    public AsyncTask<Long> addNewScore(Player player, String game, long score, String resultType) {
        // The upsert keeps the better of the stored and new scores. For time, a stored 30 and a
        // new 25 leave 25; for points, a stored 100 and a new 80 leave 100.
        String best = resultType.equals("time") ? "LEAST" : "GREATEST";
        return new AsyncTask<>(() -> {
            try (Connection connection = getConnection();
                 PreparedStatement insert = connection.prepareStatement("INSERT INTO " + table(game) + " (UUID, Score) VALUES (?, ?) ON DUPLICATE KEY UPDATE Score = " + best + "(Score, VALUES(Score))");
                 PreparedStatement select = connection.prepareStatement("SELECT Score FROM " + table(game) + " WHERE UUID = ?")) {
                insert.setString(1, player.getUniqueId().toString());
                insert.setLong(2, score);
                insert.executeUpdate();
                select.setString(1, player.getUniqueId().toString());
                try (ResultSet resultSet = select.executeQuery()) {
                    // The stored best is read back after the write and returned. The result is 0
                    // when no row is found or a SQL error occurs.
                    return resultSet.next() ? resultSet.getLong("Score") : 0L;
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return 0L;
            }
        });
    }

    /**
     * The top five as "score|uuid|score", empty ranks as "0||0".
     */
    public AsyncTask<List<String>> getHighscore(String game, String resultType) {
        return new AsyncTask<>(() -> {
            List<String> top5 = new ArrayList<>();
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement("SELECT UUID, Score FROM " + table(game) + " ORDER BY Score " + (resultType.equals("time") ? "ASC" : "DESC") + " LIMIT 5");
                 ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next())
                    top5.add(resultSet.getLong("Score") + "|" + resultSet.getString("UUID") + "|" + resultSet.getLong("Score"));
            } catch (SQLException e) {
                // On an error, the rows already read are kept, and the list is still padded to
                // five entries with "0||0".
                e.printStackTrace();
            }
            while (top5.size() < 5) top5.add("0||0");
            return top5;
        });
    }

    public void resetDatabase() {
        // All the truncates share one try block, so a failure stops the ones that remain.
        try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
            for (String game : Variables.SINGLE_PLAYER_GAMES)
                statement.executeUpdate("TRUNCATE TABLE " + table(game));
            statement.executeUpdate("TRUNCATE TABLE pg_saves");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the score table of the game named (any case); false for an unknown game.
     */
    public boolean resetTable(String game) {
        for (String g : Variables.SINGLE_PLAYER_GAMES) {
            if (!g.equalsIgnoreCase(game)) continue;
            try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
                statement.executeUpdate("TRUNCATE TABLE " + table(g));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Returns true as soon as a name matches, even if the truncate failed. The table is
            // named from the stored spelling g, not from the argument.
            return true;
        }
        return false;
    }
}
