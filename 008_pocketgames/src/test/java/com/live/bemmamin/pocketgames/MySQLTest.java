package com.live.bemmamin.pocketgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/**
 * Scores and saved games in MySQL. Needs the MariaDB that .ci/run starts: database, user and password
 * "pocketgames" on 127.0.0.1:3306, as config.yml names them.
 */
class MySQLTest {
    @TempDir
    File dir;
    StandIn s;

    @AfterEach
    void stop() {
        if (s != null) s.stop();
    }

    static long query(String sql, String... values) throws SQLException {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/pocketgames?useSSL=false&allowPublicKeyRetrieval=true", "pocketgames", "pocketgames");
             PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) st.setString(i + 1, values[i]);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getLong(1) : -1;
            }
        }
    }

    static String top(Player p, int slot) {
        return ChatColor.stripColor(p.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getDisplayName());
    }

    @Test
    void scoresAndSavesGoToMySQL() throws IOException, SQLException {
        new File(dir, "plugins/PocketGames").mkdirs();
        Files.writeString(new File(dir, "plugins/PocketGames/config.yml").toPath(), "MySQL:\n  enabled: true\n");
        s = StandIn.start(dir, new File("target/classes"));
        s.run("/pga reset db");
        Player alice = s.player("Alice");
        String uuid = alice.getUniqueId().toString();

        s.run("Alice: /pg play Speed Clicker");
        s.tick(70);
        s.run("Alice: click 22");
        s.tick(2);
        s.run("Alice: click 22");
        s.tick(2);
        s.run("Alice: click 74");
        s.tick(70);
        // each answer of the database comes back on the next tick
        for (int i = 0; i < 4; i++) s.tick(1);
        assertEquals(2, query("SELECT Score FROM pg__speedclicker WHERE UUID = ?", uuid));
        assertTrue(top(alice, 20).contains("Alice"), "the top five from the database");

        // 2048 is saved on close and written to the database once the menus are left
        s.run("Alice: /pg play 2048");
        s.tick(70);
        s.run("Alice: close");
        s.tick(3);
        assertEquals(1, query("SELECT COUNT(*) FROM pg_saves WHERE Game = ? AND UUID = ?", "2048", uuid));

        // loaded on join after a restart, and resumed (and so taken out) when the game starts again
        s = s.restart();
        alice = s.player("Alice");
        s.run("Alice: /pg play 2048");
        s.tick(70);
        assertEquals(0, query("SELECT COUNT(*) FROM pg_saves WHERE Game = ? AND UUID = ?", "2048", uuid));

        s.run("op Alice");
        s.run("Alice: /pga reset db");
        assertTrue(alice.getMessages().stream().anyMatch(m -> m.contains("Database has been successfully reset!")));
        assertEquals(0, query("SELECT COUNT(*) FROM pg__speedclicker"));
    }
}
