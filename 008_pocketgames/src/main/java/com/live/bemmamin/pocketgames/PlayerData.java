/*
 * Holds one mutable state object per player, keyed by UUID in a static map and created on first
 * request by getPlayerData(Player). The state covers game input (direction, click type, slot), the
 * current game and menu with paging, spectating, duel invites and the ids of scheduled tasks. The
 * class has no removal method of its own; entries leave only through the map returned by
 * getPlayerData(). Getters hand out the live lists and maps rather than copies, so every caller
 * reads and changes the same collections.
 */
package com.live.bemmamin.pocketgames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.scheduler.BukkitTask;

public final class PlayerData {

    /**
     * Shared by all callers; keyed by UUID, and getPlayer turns the key back into a Player.
     */
    private final static HashMap<UUID, PlayerData> playerData = new HashMap<>();
    /**
     * Holds each id at most once, kept that way by addTaskId.
     */
    private final List<Integer> taskIDs = new ArrayList<>();
    private final List<String> queuedCommands = new ArrayList<>();
    private final UUID uuid;
    private Enums.Direction dir;
    private ClickType clickType;
    private boolean canceled;
    private boolean invClicked = false;
    private int slot = 0;
    private boolean isPlaying = false;
    private String currentGameString;
    private Enums.MenuType menuType = Enums.MenuType.MAIN_MENU;
    private boolean isSpectating = false;
    /**
     * LinkedHashMap iterates in insertion order, so entries are read back in the order they were
     * put.
     */
    private Map<Integer, Player> playersToSpectate = new LinkedHashMap<>();
    private boolean invulnerable = false;
    /**
     * Pages count from 1, while slot starts at 0.
     */
    private int page = 1;
    private BukkitTask animationTask = null;
    private Player duelInviteBy;
    private String duelInviteGame;
    private String clickedGame;
    private Map<Integer, Player> challengeablePlayers = new LinkedHashMap<>();
    /**
     * Stays 0 until setLastDuelInviteSent is called.
     */
    private long lastDuelInviteSent = 0;
    private int duelExpireTaskId;
    private int heldItemSlot;

    private PlayerData(UUID uuid){
        this.uuid = uuid;
    }

    public static PlayerData getPlayerData(Player player){
        // computeIfAbsent creates at most one instance per UUID, so repeated calls for the same
        // player return the same object and see earlier changes.
        return playerData.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerData(player.getUniqueId()));
    }

    public void addTaskId(int id){
        // contains is a linear scan of the list, checked before adding.
        if (!this.taskIDs.contains(id)) this.taskIDs.add(id); //just to be sure it never adds the same integer more than once
    }

    public void removeTaskId(int id){
        try {
            // Integer.valueOf selects remove(Object), which removes the value rather than an
            // index; with the list [7, 3], removeTaskId(3) removes the 3, whereas remove(3) with
            // an int would name index 3. An id not in the list leaves it unchanged.
            this.taskIDs.remove(Integer.valueOf(id));
        } catch (IndexOutOfBoundsException e){
        }
    }

    /**
     * Bukkit.getPlayer(UUID) returns null when the player is not online, so callers must check
     * before use.
     */
    public Player getPlayer() { return Bukkit.getPlayer(this.uuid); }

    /**
     * Returns the live list; changes made through it bypass the no-duplicate check in addTaskId.
     */
    public List<Integer> getTaskIDs() { return this.taskIDs; }

    public List<String> getQueuedCommands() { return this.queuedCommands; }

    public Enums.Direction getDir() { return this.dir; }

    public ClickType getClickType() { return this.clickType; }

    public boolean isCanceled() { return this.canceled; }

    public boolean isInvClicked() { return this.invClicked; }

    public int getSlot() { return this.slot; }

    public boolean isPlaying() { return this.isPlaying; }

    public String getCurrentGameString() { return this.currentGameString; }

    public Enums.MenuType getMenuType() { return this.menuType; }

    public boolean isSpectating() { return this.isSpectating; }

    public Map<Integer, Player> getPlayersToSpectate() { return this.playersToSpectate; }

    public boolean isInvulnerable() { return this.invulnerable; }

    public int getPage() { return this.page; }

    public BukkitTask getAnimationTask() { return this.animationTask; }

    public Player getDuelInviteBy(){ return this.duelInviteBy; }

    public String getDuelInviteGame(){ return this.duelInviteGame; }

    public String getClickedGame() { return this.clickedGame; }

    public Map<Integer, Player> getChallengeablePlayers() { return this.challengeablePlayers; }

    public long getLastDuelInviteSent() { return this.lastDuelInviteSent; }

    public int getDuelExpireTaskId(){ return this.duelExpireTaskId; }

    public int getHeldItemSlot() { return this.heldItemSlot; }


    public void setDir(Enums.Direction dir) { this.dir = dir; }

    public void setClickType(ClickType ct) { this.clickType = ct; }

    public void setCanceled(boolean canceled) { this.canceled = canceled; }

    public void setInvClicked(boolean invClicked) { this.invClicked = invClicked; }

    public void setSlot(int slot) { this.slot = slot; }

    public void setPlaying(boolean playing) { this.isPlaying = playing; }

    public void setCurrentGameString(String currentGameString) { this.currentGameString = currentGameString; }

    public void setMenuType(Enums.MenuType menuType) {  this.menuType = menuType; }

    public void setSpectating(boolean spectating) { this.isSpectating = spectating; }

    /**
     * Replaces the reference, so maps handed out earlier by getPlayersToSpectate no longer reflect
     * this object's state.
     */
    public void setPlayersToSpectate(Map<Integer, Player> playersToSpectate) {this.playersToSpectate = playersToSpectate; }

    public void setInvulnerable(boolean invulnerable) {this.invulnerable = invulnerable; }

    public void setPage(int page) { this.page = page; }

    public void setAnimationTask(BukkitTask animationTask) { this.animationTask = animationTask; }

    public void setDuelInviteBy(Player duelInviteBy) { this.duelInviteBy = duelInviteBy; }

    public void setDuelInviteGame(String duelInviteGame) { this.duelInviteGame = duelInviteGame; }

    public void setClickedGame(String clickedGame) { this.clickedGame = clickedGame; }

    /**
     * Replaces the reference; maps returned earlier by getChallengeablePlayers stay detached from
     * this object.
     */
    public void setChallengeablePlayers(Map<Integer, Player> challengeablePlayers) {
        this.challengeablePlayers = challengeablePlayers;
    }

    public void setLastDuelInviteSent(long lastDuelInviteSent) { this.lastDuelInviteSent = lastDuelInviteSent; }

    public void setDuelExpireTaskId(int duelExpireTaskId) { this.duelExpireTaskId = duelExpireTaskId; }

    public void setHeldItemSlot(int heldItemSlot) { this.heldItemSlot = heldItemSlot; }


    /**
     * Returns the live static map, so removals or inserts through it affect every later
     * getPlayerData(Player) lookup.
     */
    public static HashMap<UUID, PlayerData> getPlayerData() {
        return playerData;
    }
}
