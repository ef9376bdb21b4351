// Stand-in for Bukkit's org.bukkit.boss.BossBar (made by Server.createBossBar): its players keep it in getBossBars(); a shown title prints as "[NAME boss bar] title".
package org.bukkit.boss;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class BossBar {
    private String title;
    private BarColor color;
    private BarStyle style;
    private final Set<BarFlag> flags = EnumSet.noneOf(BarFlag.class);
    private double progress = 1.0;
    private boolean visible = true;
    private final List<Player> players = new ArrayList<>();

    public BossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        this.title = title;
        this.color = color;
        this.style = style;
        this.flags.addAll(List.of(flags));
    }

    public String getTitle() { return title; }

    public void setTitle(String title) {
        boolean changed = title == null ? this.title != null : !title.equals(this.title);
        this.title = title;
        if (changed && visible) {
            players.forEach(this::show);
        }
    }

    public BarColor getColor() { return color; }
    public void setColor(BarColor color) { this.color = color; }
    public BarStyle getStyle() { return style; }
    public void setStyle(BarStyle style) { this.style = style; }
    public void addFlag(BarFlag flag) { flags.add(flag); }
    public void removeFlag(BarFlag flag) { flags.remove(flag); }
    public boolean hasFlag(BarFlag flag) { return flags.contains(flag); }
    public double getProgress() { return progress; }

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
            if (visible) {
                show(player);
            }
        }
    }

    public void removePlayer(Player player) {
        players.remove(player);
        player.getBossBars().remove(this);
    }

    public void removeAll() {
        new ArrayList<>(players).forEach(this::removePlayer);
    }

    public List<Player> getPlayers() { return new ArrayList<>(players); }
    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) {
        boolean shown = visible && !this.visible;
        this.visible = visible;
        if (shown) {
            players.forEach(this::show);
        }
    }

    private void show(Player player) {
        System.out.println("[" + player.getName() + " boss bar] " + ChatColor.stripColor(title));
    }
}
