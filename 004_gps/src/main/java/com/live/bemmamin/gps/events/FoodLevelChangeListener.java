package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

/**
 * With disableHungerWhenActive, a navigating player does not get hungry (eating still works).
 */
public class FoodLevelChangeListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onFoodLevelChange(FoodLevelChangeEvent e) {
        if (!(e.getEntity() instanceof Player) || !Vars.getInstance().isDisableHungerWhenActive()) return;
        Player player = (Player) e.getEntity();
        if (PlayerData.getPlayerData(player).isGpsActive() && e.getFoodLevel() < player.getFoodLevel())
            e.setCancelled(true);
    }
}
