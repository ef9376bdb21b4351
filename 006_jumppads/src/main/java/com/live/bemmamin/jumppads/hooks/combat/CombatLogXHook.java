/*
 * Asks CombatLogX, through its combat manager, whether a player is in combat.
 */
package com.live.bemmamin.jumppads.hooks.combat;

import com.SirBlobman.combatlogx.api.ICombatLogX;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CombatLogXHook implements CombatHook {

    /**
     * Looked up once on construction; if the plugin is absent this is null and isInCombat always
     * returns false.
     */
    private final ICombatLogX combatLogX = (ICombatLogX) Bukkit.getPluginManager().getPlugin("CombatLogX");

    @Override
    public boolean isInCombat(Player player) {
        return combatLogX != null && combatLogX.getCombatManager().isInCombat(player);
    }

}
