package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;

/**
 * Scrolling the hot bar while sneaking during navigation moves the arrow nearer or farther, one
 * block a slot, between minHorizontalOffset and maxHorizontalOffset, instead of changing the slot.
 */
public class PlayerSlotChangeListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onSlotChange(PlayerItemHeldEvent e) {
        PlayerData playerData = PlayerData.getPlayerData(e.getPlayer());
        if (!playerData.isGpsActive() || !e.getPlayer().isSneaking()) return;
        e.setCancelled(true);

        // Scrolling past the end of the hot bar wraps around: 8 to 0 is one slot forward.
        int slots = Math.floorMod(e.getNewSlot() - e.getPreviousSlot() + 4, 9) - 4;
        double offset = Math.max(Vars.getInstance().getMinHorizontalOffset(),
                Math.min(Vars.getInstance().getMaxHorizontalOffset(), playerData.getHorizontalOffset() + slots));
        playerData.setHorizontalOffset(offset);
        MessagesFile.getInstance().getOffsetChanged().replace("%offset%", offset).send(e.getPlayer());
    }
}
