/*
 * Builds a paged menu of heads for each online player who is currently playing, drawn into the
 * viewer's open top inventory. The constructor marks the viewer's menu type and stores the player
 * list, and open draws the current page. A task running every 10 ticks redraws the page whenever
 * the list changes, and it stops once the viewer leaves this menu or starts spectating.
 * checkPlayers also refreshes pages, which setPageButtons reads, so the list is rebuilt before
 * each draw.
 */
package com.live.bemmamin.pocketgames.spectator;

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

public class SpectatorMenu {
    
    private Main main;
    private final PlayerData playerData;
    private Inventory menu;
    private int pages;
    
    public SpectatorMenu(Main main, Player player) {
        this.main = main;
        this.playerData = PlayerData.getPlayerData(player);
        playerData.setMenuType(MenuType.SPECTATOR_MENU);
        this.menu = player.getOpenInventory().getTopInventory();
        playerData.setPlayersToSpectate(checkPlayers());
    }
    
    public void open() {
        for (int i = 0; i < 54; i++) {
            menu.setItem(i,null);
        }
        
        setPageButtons();
        setSpectatePlayers();
        new BukkitRunnable() {
            @Override
            public void run() {
                if (playerData.getMenuType() == MenuType.SPECTATOR_MENU && !playerData.isSpectating()) {
                    // LinkedHashMap equality compares index-to-player pairs, so a player starting
                    // or ending a game, or shifting position in the online order, triggers a
                    // redraw.
                    if (!playerData.getPlayersToSpectate().equals(checkPlayers())) {
                        playerData.setPlayersToSpectate(checkPlayers());
                        // Clearing all 54 slots also removes the page buttons, so both the buttons
                        // and the heads are drawn again.
                        for (int i = 0; i < 54; i++) {
                            menu.setItem(i,null);
                        }
                        setPageButtons();
                        setSpectatePlayers();
                    }
                } else {
                    this.cancel();
                }
            }
        }.runTaskTimer(main,0L,10L);
    }
    
    private void setSpectatePlayers() {
        for (int i = 0; i < 45; i++) {
            // Page p shows list entries from (p-1)*45 on, in slots 0 to 44. With 50 players on
            // page 2, slots 0 to 4 get entries 45 to 49 and the loop stops at i = 5.
            if ((playerData.getPage() * 45 - 45) + i >= playerData.getPlayersToSpectate().size()) {
                break;
            }
            menu.setItem(i,ItemUtil.getSpectateHead(playerData.getPlayersToSpectate().get((playerData.getPage() * 45 - 45) + i)));
        }
    }
    private void setPageButtons() {
        SettingsFile settingsFile = main.getSf();
        
        // Next is hidden on the last page and previous on page 1, so a single page shows neither
        // button; the slots come from the settings file, defaulting to 53 and 45.
        if (playerData.getPage() != pages) {
            menu.setItem(settingsFile.getConfig().getInt("Menu.PageButtons.nextPage." + "slot",53),new ItemUtil(settingsFile.getConfig(), settingsFile.getTitle(), "Menu.PageButtons.nextPage").getItemStack());
        }
        if (playerData.getPage() != 1) {
            menu.setItem(settingsFile.getConfig().getInt("Menu.PageButtons.prevPage." + "slot",45),new ItemUtil(settingsFile.getConfig(), settingsFile.getTitle(), "Menu.PageButtons.prevPage").getItemStack());
        }
    }
    
    private LinkedHashMap<Integer, Player> checkPlayers() {
        LinkedHashMap<Integer,Player> playersToSpectate = new LinkedHashMap<>();
        // Keys count up from 0 in online order over playing players only, so they index the list
        // without gaps.
        int i = 0;
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            if (!playerData.isPlaying()) {
                continue;
            }
            playersToSpectate.put(i,player);
            i++;
        }
        // Rounded-up division with at least one page. 45 players gives 1 page, 46 gives 2, and 0
        // players gives 1 page.
        pages = Math.max(1, (playersToSpectate.size() + 44) / 45);
        return playersToSpectate;
    }
    
}
