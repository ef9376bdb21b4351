/*
 * Runs a two-player game inside chest inventories. The constructor opens either one shared
 * inventory or one per player, stores each player's PlayerData and an InactivityTimer, and marks
 * the player as playing. A subclass keeps its repeating task through setMainGameLoop, reads moves
 * through playerClicked, manages turns with setPlayerTurn and setPlayerInput, and calls
 * playerChecks to detect a player leaving or timing out. endGameAndShowWinner cancels that task,
 * clears the playing flags, and shows a 36-slot end screen to every player still in the game.
 */
package com.live.bemmamin.pocketgames.multiplayer;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Enums.MenuType;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.files.FileHandler;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitTask;

public abstract class MultiplayerGame implements IGame {

    /**
     * Repeating task set by the subclass; endGameAndShowWinner cancels it and sets it to null, so
     * null means no loop is running.
     */
    private BukkitTask mainGameLoop;
    /**
     * Translated GameHeader; isInGame compares the open view's title with it, so any inventory
     * created with this title counts as the game.
     */
    private final String title;
    private final int size;
    /**
     * In shared mode the single inventory is stored under a null key, so getPlayerInventory
     * returns null for every player.
     */
    private final Map<Player, Inventory> gameInventories = new HashMap<>();
    private final Map<Player, PlayerData> players = new HashMap<>();
    /**
     * One timer per player, created but not started in the constructor; getInactivityTimer expects
     * a participating player.
     */
    private final Map<Player, InactivityTimer> timers = new HashMap<>();
    private final Main main;
    /**
     * Written only by setPlayerTurn, which also starts that player's timer.
     */
    private Player playerTurn;
    /**
     * When false, both playerClicked methods still consume the click flag but report no click.
     */
    private boolean playerInput = true;

    /**
     * @param main            Main class
     * @param file            Game config file
     * @param size            Size of Game inventory
     * @param sharedInventory (true: shared / false: not shared)
     * @param players         Either 1 or at least two
     */
    public MultiplayerGame(Main main, FileHandler file, int size, boolean sharedInventory, Player... players) {
        this.main = main;
        this.title = StringUtil.translate(file.getConfig().getString("GameHeader"));
        this.size = size;

        // A shared inventory has no holder, while a per-player inventory is held by its own
        // player.
        if (sharedInventory)
            gameInventories.put(null, Bukkit.createInventory(null, size, title));

        for (Player player : players) {
            if (!sharedInventory)
                gameInventories.put(player, Bukkit.createInventory(player, size, title));

            this.players.put(player, PlayerData.getPlayerData(player));
            // Clears any click left over from a menu so it is not read as a first move.
            this.players.get(player).setInvClicked(false);

            this.players.get(player).setCurrentGameString(title);

            this.timers.put(player, new InactivityTimer(main, player, file));

            // Opens the player's own inventory, or the one under the null key in shared mode.
            player.openInventory(gameInventories.get(!sharedInventory ? player : null));
            // Set after opening, since opening a plugin view starts at the main menu type, and
            // closing the menu the player was in ends play.
            this.players.get(player).setPlaying(true);
            this.players.get(player).setMenuType(MenuType.MULTIPLAYER_GAME);
            // The end-game and restart hotbar items, built from the settings file, are taken out
            // of the player's own inventory.
            player.getInventory().remove(new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Hotbar.EndGame").getItemStack());
            player.getInventory().remove(new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Hotbar.Restart").getItemStack());
        }
    }

    /**
     * @param main            Main class
     * @param file            Game config file
     * @param sharedInventory (true: shared / false: not shared)
     * @param players         Either 1 or at least two
     */
    public MultiplayerGame(Main main, FileHandler file, boolean sharedInventory, Player... players) {
        // Defaults to a 54-slot, six-row inventory.
        this(main, file, 54, sharedInventory, players);
    }

    protected void setMainGameLoop(BukkitTask task) {
        mainGameLoop = task;
    }

    protected BukkitTask getMainGameLoop() {
        return mainGameLoop;
    }

    public Inventory getSharedInventory() {
        // In shared mode the map holds exactly one inventory, so the first value is that
        // inventory.
        return new ArrayList<>(gameInventories.values()).get(0);
    }

    protected Inventory getPlayerInventory(Player player) {
        return gameInventories.get(player);
    }

    protected List<Player> getPlayers() {
        // A copy of the keys, in HashMap order rather than the order the players were passed in.
        return new ArrayList<>(players.keySet());
    }

    public PlayerData getPlayerData(Player player) {
        return players.get(player);
    }

    protected Main getMain() {
        return main;
    }

    /**
     * @return player who clicked
     */
    protected Player playerClicked() {
        // Returns the first clicked player in HashMap order and clears only that flag, so a second
        // player's click in the same tick is reported on a later call. The timer is reset even
        // while input is blocked.
        for (Map.Entry<Player, PlayerData> entrySet : players.entrySet()) {
            // checks if player clicked inventory
            if (entrySet.getValue().isInvClicked()) {
                getInactivityTimer(entrySet.getValue().getPlayer()).reset();
                entrySet.getValue().setInvClicked(false);
                return playerInput ? entrySet.getValue().getPlayer() : null;
            }
        }
        return null;
    }

    /**
     * checks which player clicked
     *
     * @param resetOther resets all other players (useful to avoid clicking glitch)
     * @return true if given player clicked
     */
    protected boolean playerClicked(Player player, boolean resetOther) {
        boolean clicked = false;

        for (Map.Entry<Player, PlayerData> entrySet : players.entrySet()) {
            // Only the given player's flag is read and cleared; with resetOther every other flag
            // is cleared too, so a stale click cannot be read later.
            if (entrySet.getKey().equals(player)) {
                clicked = entrySet.getValue().isInvClicked();

                if (clicked)
                    getInactivityTimer(player).reset();

                entrySet.getValue().setInvClicked(false);
            }
            if (resetOther)
                entrySet.getValue().setInvClicked(false);
        }
        // With input blocked this returns false, even though the click was consumed and the timer
        // reset.
        return playerInput && clicked;
    }

    protected Player getPlayerTurn() {
        return playerTurn;
    }

    protected void setPlayerTurn(Player playerTurn) {
        // Only the new turn player's timer is started here; the other timers keep their state.
        getInactivityTimer(playerTurn).start();
        this.playerTurn = playerTurn;
    }

    protected void setInAllInventories(int slot, ItemStack item) {
        // Writes one inventory in shared mode, or each player's copy otherwise.
        for (Inventory inventory : gameInventories.values())
            inventory.setItem(slot, item);
    }

    protected void updateInventories() {
        // Resends each player's view to their client.
        players.keySet().forEach(Player::updateInventory);
    }

    protected int getInventorySize() {
        return size;
    }

    protected void playSoundAll(SoundUtil sound, float volume, float pitch) {
        for (Player player : getPlayers())
            sound.playSound(player, volume, pitch);
    }

    /**
     * player input would be ignore after the player made a move until it's the other players turn
     */
    protected void setPlayerInput(boolean input) {
        playerInput = input;
    }

    protected boolean getPlayerInput() {
        return playerInput;
    }


    // timer stuffs
    private InactivityTimer getInactivityTimer(Player player) {
        return timers.get(player);
    }


    protected void resetInactivityTimers() {
        // Resets the timers of every participant.
        for (Player player : getPlayers())
            getInactivityTimer(player).reset();
    }

    /**
     * starts the inactivity timer for each player
     */
    protected void startInactivityTimers() {
        for (Player player : getPlayers())
            getInactivityTimer(player).start();
    }

    /**
     * @return player who had the timer run out
     */
    private Player getInactivePlayer() {
        for (Player player : getPlayers()) {
            // Returns the first player in map order whose remaining time is zero or less.
            if (this.timers.get(player).getRemainingTime() <= 0)
                return player;
        }
        return null;
    }

    /**
     * checks if given player still has the game inventory open
     */
    private boolean isInGame(Player player) {
        // Only the title is compared, so the end screen, which reuses the title, also counts as in
        // game.
        return player.getOpenInventory().getTopInventory().getTitle().equals(title);
    }


    // end game stuff
    private boolean anyPlayerLeft() {
        for (Player player : players.keySet()) {
            // True as soon as any participant's open view has a different title.
            if (!isInGame(player))
                return true;
        }
        return false;
    }

    /**
     * @return false if game is still running
     */
    protected boolean playerChecks(Player player1, Player player2) {
        if (anyPlayerLeft()) {
            // If player1 left, player2 wins; otherwise player1 wins. When both have left, player2
            // is named the winner.
            endGameAndShowWinner(!isInGame(player1) ? player2 : player1);
            return true;
        }

        if (getInactivePlayer() != null) {
            // Equal remaining times mean both ran out together. For example, both at 0 ends the
            // game with no winner and a Tie head.
            if (getInactivityTimer(player1).getRemainingTime() == getInactivityTimer(player2).getRemainingTime())
                endGameAndShowWinner(null);
            else
                endGameAndShowWinner(getInactivePlayer().equals(player1) ? player2 : player1);
            return true;
        }

        // False means the game goes on.
        return false;
    }

    protected void endGameAndShowWinner(Player winner) {
        // Cancelling first keeps the loop from running against the end screen.
        if (mainGameLoop != null)
            mainGameLoop.cancel();
        
        mainGameLoop = null;

        // The game is over for both, also for a player who already left it.
        players.values().forEach(playerData -> playerData.setPlaying(false));

        // Resetting the timers stops any of them from reporting inactivity after the game.
        resetInactivityTimers();

        // One end screen shared by the remaining players. It carries the game title, so isInGame
        // still holds for them.
        Inventory inventory = Bukkit.createInventory(null, 36, title);

        for (Player player : players.keySet()) {
            // Players who already left are not pulled back into the end screen.
            if (!isInGame(player))
                continue;

            player.openInventory(inventory);

            ItemStack background = new ItemUtil(main.getSf(), "Multiplayer.endScreen.background").getItemStack();

            for (int i = 0; i < 36; i++) {
                // Slots 10 to 16 hold banner letters only when winnerBanner is enabled; otherwise
                // they get the background.
                if (Arrays.asList(10, 11, 12, 13, 14, 15, 16).contains(i) && main.getSf().getConfig().getBoolean("Multiplayer.endScreen.winnerBanner")) {
                    inventory.setItem(i, WinnerBanner.getLetter(i));
                } else if (i == 22) {
                    // Slot 22 shows the winner's head and name, or an ownerless head named Tie
                    // when winner is null.
                    ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
                    SkullMeta im = (SkullMeta) head.getItemMeta();
                    if (winner != null) im.setOwner(winner.getName());
                    im.setDisplayName(StringUtil.translate("&a" + (winner != null ? winner.getName() : "Tie")));
                    head.setItemMeta(im);
                    inventory.setItem(i, head);
                } else {
                    inventory.setItem(i, background);
                }
            }
            player.getInventory().remove(new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Hotbar.EndGame").getItemStack());
            player.getInventory().remove(new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Hotbar.Restart").getItemStack());
        }
        // Runs one tick later, after the open calls above, so every client's view is refreshed.
        Bukkit.getScheduler().scheduleSyncDelayedTask(main, this::updateInventories, 1L);
    }
}
