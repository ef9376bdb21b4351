/*
 * Common check that combat plugin adapters implement to report whether a player is fighting.
 */
package com.live.bemmamin.jumppads.hooks.combat;

import org.bukkit.entity.Player;

public interface CombatHook {

    boolean isInCombat(Player player);

}
