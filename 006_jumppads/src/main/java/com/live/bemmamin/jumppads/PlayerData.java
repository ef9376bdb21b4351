/*
 * Keeps per-player launch state in a static map keyed by UUID. The state covers whether the player
 * is in flight, the falling block carrying them, flags that rate-limit the no-permission and
 * in-combat messages, and sound and flight-reset flags. Entries are created only on request with
 * createIfNotPresent and live until removePlayerData. Callers of the one-argument getters must
 * therefore handle null or an empty Optional.
 */
package com.live.bemmamin.jumppads;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerData {

    /**
     * One entry per player UUID; removePlayerData is the only method here that removes entries.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA_MAP = new HashMap<>();

    public static PlayerData getPlayerData(Player player) {
        return getOptionalPlayerData(player).orElse(null);
    }

    public static PlayerData getPlayerData(Player player, boolean createIfNotPresent) {
        return getOptionalPlayerData(player, createIfNotPresent).orElse(null);
    }

    public static Optional<PlayerData> getOptionalPlayerData(Player player) {
        return getOptionalPlayerData(player, false);
    }

    public static Optional<PlayerData> getOptionalPlayerData(Player player, boolean createIfNotPresent) {
        // computeIfAbsent returns the existing entry or stores a new one, so repeated calls never
        // replace existing state.
        return createIfNotPresent
                ? Optional.of(PLAYER_DATA_MAP.computeIfAbsent(player.getUniqueId(), k -> new PlayerData()))
                : Optional.ofNullable(PLAYER_DATA_MAP.get(player.getUniqueId()));
    }

    public static void removePlayerData(Player player) {
        PLAYER_DATA_MAP.remove(player.getUniqueId());
    }

    private boolean isLaunched = false; // if player is currently launched
    private FallingBlock fallingBlock; // if player is launched, this is the falling block they are on
    /**
     * True means the message may be sent; the start...Cooldown methods set it false and restore
     * true 20 ticks later.
     */
    private boolean sendNoPerm = true, sendInCombat = true; // cooldown for "No Permission" and "You are in Combat" messages, true to send message
    private boolean resetFlight = false; // whether flight mode should be reset
    private boolean canPlaySound = true; // controls if sound can be played

    /**
     * Suppresses the no-permission message for 20 ticks, one second at the normal 20 ticks per
     * second. Calling it again during the cooldown schedules another reset task. This method is
     * the only way to change sendNoPerm.
     */
    void startNoPermCooldown() {
        sendNoPerm = false;
        new BukkitRunnable() {
            public void run() {
                sendNoPerm = true;
            }
        }.runTaskLater(Main.getPlugin(Main.class), 20);
    }

    /**
     * Same 20-tick suppression for the in-combat message, which can also be set directly through
     * setSendInCombat.
     */
    void startInCombatCooldown() {
        sendInCombat = false;
        new BukkitRunnable() {
            public void run() {
                sendInCombat = true;
            }
        }.runTaskLater(Main.getPlugin(Main.class), 20);
    }

    public boolean isLaunched() {
        return isLaunched;
    }

    public FallingBlock getFallingBlock() {
        return fallingBlock;
    }

    public boolean isSendNoPerm() {
        return sendNoPerm;
    }

    public boolean isSendInCombat() {
        return sendInCombat;
    }

    public boolean isResetFlight() {
        return resetFlight;
    }

    public boolean isCanPlaySound() {
        return canPlaySound;
    }

    public void setLaunched(boolean launched) {
        isLaunched = launched;
    }

    public void setFallingBlock(FallingBlock fallingBlock) {
        this.fallingBlock = fallingBlock;
    }

    public void setSendInCombat(boolean sendInCombat) {
        this.sendInCombat = sendInCombat;
    }

    public void setResetFlight(boolean resetFlight) {
        this.resetFlight = resetFlight;
    }

    public void setCanPlaySound(boolean canPlaySound) {
        this.canPlaySound = canPlaySound;
    }
}
