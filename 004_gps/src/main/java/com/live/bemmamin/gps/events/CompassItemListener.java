package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStopEvent;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.GPSUtil;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * With CompassItem.enabled, a right-click with the GPS compass ends the navigation it points along.
 */
public class CompassItemListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if (!Vars.getInstance().isCompassItemEnabled() || (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)
                || !GPSUtil.isSimilar(e.getItem(), GPSUtil.createCompassItem()))
            return;
        PlayerData playerData = PlayerData.getPlayerData(e.getPlayer());
        if (!playerData.isGpsActive()) return;
        e.setCancelled(true);

        GPSStopEvent stopEvent = new GPSStopEvent(e.getPlayer(), GPSStopEvent.StopSource.COMPASS_ITEM);
        Bukkit.getPluginManager().callEvent(stopEvent);
        if (stopEvent.isCancelled()) return;
        playerData.exitNavigation();
        MessagesFile.getInstance().getNavigationStopped().send(e.getPlayer());
    }
}
