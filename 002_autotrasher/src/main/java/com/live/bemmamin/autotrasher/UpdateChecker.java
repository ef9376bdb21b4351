/*
 * The URL is read each time checkForUpdate is called, but the network read runs on an async
 * scheduler task so the server thread never waits on it. Only the first line of the response is
 * used, and it is compared part by part as numbers against the version in the plugin description.
 * Any failure, from the connection to parsing, is logged as a warning rather than thrown.
 */
package com.live.bemmamin.autotrasher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;

/**
 * Asks the address in config.yml (updateChecker.url, off when empty) for the newest version, as
 * plain text, and tells the console when it is newer than the running one.
 */
public class UpdateChecker {

    private final Main main;

    public UpdateChecker(Main main) {
        this.main = main;
    }

    public void checkForUpdate() {
        final String url = Variables.getInstance().getUpdateCheckerUrl();
        if (url == null || url.isEmpty())
            return;

        Bukkit.getScheduler().runTaskAsynchronously(main, () -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
                // Only the first line counts, and trimming drops whitespace around it, so "2.1.0 "
                // still compares cleanly.
                final String latest = reader.readLine().trim();
                final String current = main.getDescription().getVersion();

                if (isNewer(latest, current))
                    Bukkit.getConsoleSender().sendMessage("[" + main.getName() + "] A new version is available: " + latest + " (running " + current + ")");
            } catch (Exception ex) {
                main.getLogger().warning("Could not check for updates: " + ex.getMessage());
            }
        });
    }

    private static boolean isNewer(final String latest, final String current) {
        final String[] a = latest.split("\\."), b = current.split("\\.");
        // The first differing part decides, and missing parts count as 0: "2.1.0" against "2.0.0"
        // is newer at index 1, while "2.1" equals "2.1.0".
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            final int x = part(a, i), y = part(b, i);
            if (x != y)
                return x > y;
        }
        return false;
    }

    private static int part(final String[] parts, final int i) {
        // A part that is not a number, such as "0-beta", throws NumberFormatException, which the
        // catch in checkForUpdate logs.
        return i < parts.length ? Integer.parseInt(parts[i]) : 0;
    }
}
