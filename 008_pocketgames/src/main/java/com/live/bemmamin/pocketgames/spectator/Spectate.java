/*
 * Mirrors one player's inventory view onto another player's screen so the second can watch a game.
 * startSpectating opens a spectator view sized like the watched player's top inventory. A task
 * then runs every tick and copies that inventory and part of the bottom one into the watcher's
 * view. When the watched player stops playing, the task cancels, clears the spectating flag and
 * sends the watcher back to the spectator menu.
 */
package com.live.bemmamin.pocketgames.spectator;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.MainGUI;
import com.live.bemmamin.pocketgames.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class Spectate {
    
    private Main main;
    private final Player player;
    private final PlayerData pData;
    private final Player spectated;
    private final PlayerData sData;
    
    public Spectate(Main main, Player player, Player spectated) {
        this.main = main;
        this.player = player;
        this.pData = PlayerData.getPlayerData(player);
        this.spectated = spectated;
        this.sData = PlayerData.getPlayerData(spectated);
    }
    
    public void startSpectating() {
        // The view must open first, because the task's field initializers capture the watcher's
        // open inventories when the task object is created just below.
        new MainGUI(main, player, spectated.getOpenInventory().getTopInventory().getSize()).spectatorView();
        
        new BukkitRunnable() {
            Inventory topInv = player.getOpenInventory().getTopInventory();
            Inventory bottomInv = player.getOpenInventory().getBottomInventory();
            
            // The first run only lowers delay to 0, so the spectating flag is set from the second
            // run on.
            int delay = 1;
            
            public void run() {
                pData.addTaskId(getTaskId());
                if (delay == 0) {
                    pData.setSpectating(true);
                } else {
                    delay--;
                }
                
                if (!sData.isPlaying()) {
                    cancel();
                    pData.setSpectating(false);
                    new MainGUI(main, player).menu();
                    new SpectatorMenu(main, player).open();
                    return;
                }
                
                for (int i = 0; i < spectated.getOpenInventory().getTopInventory().getSize(); i++) {
                    topInv.setItem(i,spectated.getOpenInventory().getTopInventory().getItem(i));
                }
                // Slots 9 to 35 are the main storage rows of a player inventory, so the hotbar
                // slots 0 to 8 are not copied.
                for (int i = 9; i < 36; i++) {
                    bottomInv.setItem(i, spectated.getOpenInventory().getBottomInventory().getItem(i));
                }
                player.updateInventory();
            }
        }.runTaskTimer(main, 0L, 1L);
    }
    
}
