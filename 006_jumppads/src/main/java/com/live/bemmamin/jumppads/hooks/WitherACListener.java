/*
 * Cancels WitherAC fly violations for players in the inherited exemption set; every other check
 * type passes through untouched.
 */
package com.live.bemmamin.jumppads.hooks;

import com.gmail.olexorus.witherac.api.CheckType;
import com.gmail.olexorus.witherac.api.ViolationEvent;

import org.bukkit.event.EventHandler;

public class WitherACListener extends AntiCheatHook {

    @EventHandler
    public void onViolation(ViolationEvent event) {
        if (event.getType() != CheckType.FLY) return;
        if (getExemptedPlayers().contains(event.getPlayer().getUniqueId()))
            event.setCancelled(true);
    }

}
