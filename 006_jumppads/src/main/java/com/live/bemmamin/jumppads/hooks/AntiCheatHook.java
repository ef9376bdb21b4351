/*
 * Keeps a set of player UUIDs exempted from anti-cheat checks, as a listener that subclasses tie
 * to one anti-cheat plugin. setExempt adds or removes an entry, a player quitting always clears
 * theirs, and onDisable clears every remaining entry through setExempt so that overrides run too.
 */
package com.live.bemmamin.jumppads.hooks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public abstract class AntiCheatHook implements Listener {

    private final Set<UUID> exemptedPlayers = new HashSet<>();

    public void setExempt(Player player, boolean exempt) {
        if (exempt) {
            exemptedPlayers.add(player.getUniqueId());
        } else {
            exemptedPlayers.remove(player.getUniqueId());
        }
    }

    public void onDisable() {
        // Iterate over a copy, since setExempt removes entries from the set
        new ArrayList<>(exemptedPlayers).stream().map(Bukkit::getPlayer).forEach(player -> setExempt(player, false));
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        setExempt(event.getPlayer(), false);
    }

    /**
     * Returns the live set rather than a copy, so callers see later changes.
     */
    public Set<UUID> getExemptedPlayers() {
        return exemptedPlayers;
    }
}
