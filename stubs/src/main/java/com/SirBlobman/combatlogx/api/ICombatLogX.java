// Stand-in for CombatLogX's plug-in API: its combat manager.
package com.SirBlobman.combatlogx.api;

public interface ICombatLogX {

    ICombatManager getCombatManager();
}
