// Stand-in for Bukkit's org.bukkit.boss.BossBar (made by Server.createBossBar): its players keep it in getBossBars(); a shown title prints as "[NAME boss bar] title".
package org.bukkit.boss;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bar by printing its stripped title when a player joins it or the title changes.
 */
public class BossBar {
    private String title;
    private double progress = 1.0;
    private final List<Player> players = new ArrayList<>();

    /**
     * Colour, style and flags are ignored; Bukkit keeps them.
     */
    public BossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        this.title = title;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) {
        boolean changed = title == null ? this.title != null : !title.equals(this.title);
        this.title = title;
        if (changed) {
            players.forEach(this::show);
        }
    }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
            player.getBossBars().add(this);
            show(player);
        }
    }

    public void removePlayer(Player player) {
        players.remove(player);
        player.getBossBars().remove(this);
    }

    public void removeAll() {
        new ArrayList<>(players).forEach(this::removePlayer);
    }

    private void show(Player player) {
        System.out.println("[" + player.getName() + " boss bar] " + ChatColor.stripColor(title));
    }
}
