/*
 * Lists heads of online players that the selecting player may challenge in the game stored as
 * clickedGame in PlayerData, using the player's open top inventory. checkPlayers builds the list
 * and sets the page count. listChallengeablePlayers draws the list, then starts a task every 10
 * ticks that rebuilds the list and redraws only when it has changed. The task stops once the
 * player leaves this menu type or starts playing.
 */
package com.live.bemmamin.pocketgames.multiplayer;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Enums.MenuType;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.files.SettingsFile;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.util.LinkedHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class MultiplayerPlayerSelector {

    private Main main;
    private Player player;
    private final PlayerData playerData;
    private final Inventory menu;
    private int pages;

    public MultiplayerPlayerSelector(Main main, Player player) {
        this.main = main;
        this.player = player;
        this.playerData = PlayerData.getPlayerData(player);
        this.menu = player.getOpenInventory().getTopInventory();
        // Filling the list here also sets pages before the first draw.
        this.playerData.setChallengeablePlayers(checkPlayers());
    }

    public void listChallengeablePlayers() {
        playerData.setMenuType(MenuType.MULTIPLAYER_PLAYER_SELECTOR);

        for (int i = 0; i < 54; i++)
            menu.setItem(i, null);

        setPageButtons();
        setChallengeablePlayers();

        new BukkitRunnable() {
            @Override
            public void run() {
                // Any other menu type, or the start of a game, cancels the refresh task.
                if (playerData.getMenuType() == MenuType.MULTIPLAYER_PLAYER_SELECTOR && !playerData.isPlaying()) {

                    // Maps compare index-to-player entries, so a change in membership or order
                    // triggers a redraw; the second call also recomputes pages.
                    if (!playerData.getChallengeablePlayers().equals(checkPlayers())) {
                        playerData.setChallengeablePlayers(checkPlayers());

                        // All slots are cleared, then the page buttons and head slots are redrawn.
                        for (int i = 0; i < 54; i++) menu.setItem(i, null);

                        setPageButtons();
                        setChallengeablePlayers();
                    }

                } else
                    cancel();
            }
        }.runTaskTimer(main, 0L, 10L);
    }

    private void setChallengeablePlayers() {
        // Heads fill slots 0 to 44, which leaves the last row for the page buttons.
        for (int i = 0; i < 45; i++) {
            // List index is page*45-45+slot; on page 2, slot 0 reads index 45. Drawing stops at
            // the first index past the end.
            if (playerData.getPage() * 45 - 45 + i >= playerData.getChallengeablePlayers().size()) return;
            menu.setItem(i, ItemUtil.getMultiplayerHead(playerData.getChallengeablePlayers().get(playerData.getPage() * 45 - 45 + i)));
        }
    }

    private void setPageButtons() {
        SettingsFile settingsFile = main.getSf();

        if (playerData.getPage() != pages)
            menu.setItem(settingsFile.getConfig().getInt("Menu.PageButtons.nextPage.slot", 53),
                    new ItemUtil(settingsFile.getConfig(), settingsFile.getTitle(), "Menu.PageButtons.nextPage").getItemStack());

        if (playerData.getPage() != 1)
            menu.setItem(settingsFile.getConfig().getInt("Menu.PageButtons.prevPage.slot", 45),
                    new ItemUtil(settingsFile.getConfig(), settingsFile.getTitle(), "Menu.PageButtons.prevPage").getItemStack());
    }

    /**
     * Keys run from 0 upward, so entries can be looked up by position. For example, 46 players
     * give (46+44)/45 = 2 pages, and 0 players still give 1 page.
     */
    private LinkedHashMap<Integer, Player> checkPlayers() {
        LinkedHashMap<Integer, Player> challengeablePlayers = new LinkedHashMap<>();

        int i = 0;

        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            // ignore itself
            if (player.equals(this.player)) continue;

            PlayerData playerData = PlayerData.getPlayerData(player);

            // A candidate must not be playing and must hold the multiplayer permission plus either
            // the lowercased game-specific permission or the general multiplayergame permission.
            if (!playerData.isPlaying() &&
                    player.hasPermission("pocketgames.multiplayer") && (player.hasPermission("pocketgames.multiplayergame." + this.playerData.getClickedGame().toLowerCase()) || player.hasPermission("pocketgames.multiplayergame"))) {
                challengeablePlayers.put(i, player);
                i++;
            }
        }

        // The number of pages is size/45 rounded up, with at least 1 page.
        pages = Math.max(1, (challengeablePlayers.size() + 44) / 45);

        return challengeablePlayers;
    }
}
