package com.live.bemmamin.gps.playerdata;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.logic.Path;
import com.live.bemmamin.gps.utils.StringUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * The navigating player's boss bar: bossBarMessage with the remaining and total distance, its
 * progress the share of the way still left, or the compass strip when BossBarCompass is enabled.
 */
public class BossBarTracker {
    private final PlayerData playerData;
    private BossBar bossBar;

    BossBarTracker(PlayerData playerData) {
        this.playerData = playerData;
    }

    public void update() {
        Vars vars = Vars.getInstance();
        Player player = playerData.getPlayer();
        Path path = playerData.getPath();
        if (!vars.isBossBarEnabled() || player == null || path == null) return;

        double remaining = path.getRemainingDistance(player.getLocation());
        double total = Math.max(path.getTotalDistance(), remaining);
        String title = vars.isBossBarCompassEnabled() ? compassStrip(player.getLocation(), path.getCurrentTarget().getLocation())
                : vars.getBossBarMessage()
                .replace("%remainingRounded%", rounded(remaining))
                .replace("%totalRounded%", rounded(total))
                .replace("%remaining%", StringUtil.formatDouble(remaining))
                .replace("%total%", StringUtil.formatDouble(total));
        if (bossBar == null) {
            bossBar = Bukkit.createBossBar(StringUtil.translate(title), vars.getBossBarColor(), vars.getBossBarStyle());
            bossBar.addPlayer(player);
        }
        bossBar.setTitle(StringUtil.translate(title));
        bossBar.setProgress(total <= 0 ? 0 : Math.min(1, remaining / total));
    }

    public void remove() {
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar = null;
        }
    }

    private static String rounded(double value) {
        String formatted = StringUtil.formatDouble(value);
        return formatted.substring(0, formatted.length() - 3);
    }

    /**
     * totalLength slots centred on where the player looks. A full turn has four quarters of
     * separatorLength separators, each quarter starting with its cardinal letter; the slot towards
     * the target shows the target mark (the above or below mark when the target is more than
     * targetOffset blocks higher or lower).
     */
    private static String compassStrip(Location player, Location target) {
        Vars vars = Vars.getInstance();
        int slotsPerQuarter = vars.getBossBarCompassSeparatorLength() + 1;
        double degreesPerSlot = 360.0 / (4 * slotsPerQuarter);

        Location towards = player.clone();
        if (target.getWorld() == player.getWorld())
            towards.setDirection(target.toVector().subtract(player.toVector()));
        double heightDifference = target.getWorld() == player.getWorld() ? target.getY() - player.getY() : 0;
        int targetSlot = slot(towards.getYaw(), degreesPerSlot, slotsPerQuarter);
        String[] cardinals = {vars.getBossBarCompassSouth(), vars.getBossBarCompassWest(), vars.getBossBarCompassNorth(), vars.getBossBarCompassEast()};

        StringBuilder strip = new StringBuilder();
        int total = vars.getBossBarCompassTotalLength();
        for (int i = 0; i < total; i++) {
            int slot = slot(player.getYaw() + (i - total / 2) * degreesPerSlot, degreesPerSlot, slotsPerQuarter);
            if (slot == targetSlot)
                strip.append(heightDifference > vars.getBossBarCompassTargetOffset() ? vars.getBossBarCompassTargetAbove()
                        : heightDifference < -vars.getBossBarCompassTargetOffset() ? vars.getBossBarCompassTargetBelow() : vars.getBossBarCompassTarget());
            else if (slot % slotsPerQuarter == 0)
                strip.append(cardinals[slot / slotsPerQuarter]);
            else
                strip.append(vars.getBossBarCompassSeparator());
        }
        return strip.toString();
    }

    private static int slot(double yaw, double degreesPerSlot, int slotsPerQuarter) {
        return (int) Math.round((((yaw % 360) + 360) % 360) / degreesPerSlot) % (4 * slotsPerQuarter);
    }
}
