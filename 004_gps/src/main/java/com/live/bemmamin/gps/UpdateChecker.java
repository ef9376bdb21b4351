package com.live.bemmamin.gps;

import com.live.bemmamin.gps.files.MessagesFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Asks the address set in config.yml (updateCheckerUrl) for the latest version, a plain-text body,
 * and tells the console, and later joining players, when it differs from the running version.
 */
public class UpdateChecker {
    private final Main main;
    private volatile String latestVersion;

    public UpdateChecker(Main main) {
        this.main = main;
    }

    public void checkForUpdate() {
        String address = main.getConfig().getString("updateCheckerUrl", "");
        if (!Vars.getInstance().isUpdateCheckerEnabled() || address.isEmpty()) return;

        Bukkit.getScheduler().runTaskAsynchronously(main, () -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8))) {
                String version = reader.readLine();
                if (version == null || version.trim().isEmpty() || version.trim().equals(main.getDescription().getVersion())) return;
                latestVersion = version.trim();
                Bukkit.getScheduler().runTask(main, () -> sendUpdateMessage(null));
            } catch (IOException e) {
                main.getLogger().warning("Could not check for updates: " + e.getMessage());
            }
        });
    }

    public boolean isUpdateAvailable() {
        return latestVersion != null;
    }

    /**
     * Every player is told, or with updateCheckerPermissionOnly only holders of gps.update. A null
     * player is the console.
     */
    public void sendUpdateMessage(Player player) {
        if (!isUpdateAvailable() || !Vars.getInstance().isUpdateCheckerEnabled()) return;
        if (player != null && Vars.getInstance().isUpdateCheckerPermissionOnly() && !player.hasPermission("gps.update")) return;
        MessagesFile.getInstance().getUpdateAvailable().replace("%version%", latestVersion)
                .replace("%current%", main.getDescription().getVersion()).send(player);
    }
}
