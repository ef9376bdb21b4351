// Stand-in for CombatLogX's combat manager: whether a player is tagged.
package com.SirBlobman.combatlogx.api;

import org.bukkit.entity.Player;

public interface ICombatManager {

    boolean isInCombat(Player player);
}
