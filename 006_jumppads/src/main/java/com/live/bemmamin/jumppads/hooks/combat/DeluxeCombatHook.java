/*
 * Answers combat checks by delegating to one DeluxeCombatAPI instance created with the hook.
 */
package com.live.bemmamin.jumppads.hooks.combat;

import nl.marido.deluxecombat.api.DeluxeCombatAPI;

import org.bukkit.entity.Player;

public class DeluxeCombatHook implements CombatHook {

    private final DeluxeCombatAPI deluxeCombatAPI = new DeluxeCombatAPI();

    @Override
    public boolean isInCombat(Player player) {
        return deluxeCombatAPI.isInCombat(player);
    }

}
