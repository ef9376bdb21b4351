package com.live.bemmamin.pocketgames.utils.gameUtils;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Pair;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

/**
 * The head shown for a highscore rank, named and described by Highscore.top in settings.yml. A
 * player whose skin the HeadCache holds gets it; a null player is an empty rank.
 */
public class SkullUtil {

    public static ItemStack getSkullFromPlayer(OfflinePlayer player, long score, int place) {
        if (player == null) return ItemUtil.getPlayerHead(null, score, place);

        Pair<String, String> cached = Main.getPlugin(Main.class).getHeadCache().getPlayerHead(player.getUniqueId());
        String name = cached != null ? cached.getKey() : player.getName();
        ItemStack head = ItemUtil.getPlayerHead(name != null ? name : player.getUniqueId().toString(), score, place);
        return cached != null ? ItemUtil.setTexture(head, cached.getValue()) : head;
    }
}
