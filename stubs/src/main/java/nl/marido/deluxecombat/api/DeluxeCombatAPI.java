// Stand-in for DeluxeCombat's API: whether a player is tagged by the DeluxeCombat stand-in.
package nl.marido.deluxecombat.api;

import nl.marido.deluxecombat.DeluxeCombat;

import org.bukkit.entity.Player;

public class DeluxeCombatAPI {

    public boolean isInCombat(Player player) {
        return DeluxeCombat.isTagged(player);
    }
}
