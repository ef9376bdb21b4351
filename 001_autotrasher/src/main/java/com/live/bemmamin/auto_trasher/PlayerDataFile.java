/*
 * Binds player_data.yml through FileHandler and writes a fresh default entry for a player under
 * Players.<uuid>.
 */
package com.live.bemmamin.auto_trasher;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDataFile extends FileHandler {

    PlayerDataFile(Main main) {
        super(main, "player_data.yml");
    }

    void newPlayer(Player p) {
        UUID uuid = p.getUniqueId();
        player_data.set("Players." + uuid + ".Player",String.valueOf(p.getName()));
        player_data.set("Players." + uuid + ".Active", false);
        // Holds GUI_Size - 1 empty slots; with a GUI_Size of 27, the array has 26 null entries.
        player_data.set("Players." + uuid + ".Trash",  new ItemStack[ConfigData.GUI_Size - 1]);
    }

}
