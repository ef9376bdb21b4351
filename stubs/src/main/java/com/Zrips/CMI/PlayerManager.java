// Stand-in for CMI's player manager: one user per player.
package com.Zrips.CMI;

import com.Zrips.CMI.Containers.CMIUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerManager {
    private final Map<UUID, CMIUser> users = new HashMap<>();

    public CMIUser getUser(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), uuid -> new CMIUser(player));
    }
}
