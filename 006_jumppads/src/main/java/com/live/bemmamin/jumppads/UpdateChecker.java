/*
 * Asks the update address (config "updateCheckerUrl", answering the newest version as plain text;
 * none when empty) for the newest version when updateCheckerEnabled is on, and compares it with
 * the running one.
 * A newer version is told to the console, and to each joining player, only to holders of
 * jumppads.update when updateCheckerPermissionOnly is on.
 */
package com.live.bemmamin.jumppads;

import com.live.bemmamin.jumppads.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

class UpdateChecker implements Listener {

    private static final String PREFIX = "&7[&eJump Pads&7] ";
    private final Main main;
    private String newestVersion;

    UpdateChecker(Main main) {
        this.main = main;
    }

    void checkForUpdate() {
        String address = main.getConfig().getString("updateCheckerUrl", "");
        if (!ConfigData.isUpdateCheckerEnabled() || address.isEmpty()) return;
        Bukkit.getScheduler().runTaskAsynchronously(main, () -> {
            String newest;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    newest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                }
            } catch (IOException | IllegalArgumentException e) {
                Bukkit.getScheduler().runTask(main, () -> StringUtil.msgSend(null, PREFIX + "&cCould not check for updates: " + e.getMessage()));
                return;
            }
            Bukkit.getScheduler().runTask(main, () -> result(newest));
        });
    }

    private void result(String newest) {
        String current = main.getDescription().getVersion();
        if (compare(newest, current) <= 0) {
            StringUtil.msgSend(null, PREFIX + "&aYou are running the newest version (" + current + ").");
            return;
        }
        newestVersion = newest;
        StringUtil.msgSend(null, updateMessage());
        Bukkit.getServer().getPluginManager().registerEvents(this, main);
    }

    private String updateMessage() {
        return PREFIX + "&aVersion &e" + newestVersion + "&a is available; this server runs &e" + main.getDescription().getVersion() + "&a.";
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!ConfigData.isUpdateCheckerPermissionOnly() || player.hasPermission("jumppads.update"))
            StringUtil.msgSend(player, updateMessage());
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. 1.10 > 1.9; non-digits are ignored.
     */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("[^0-9]", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
