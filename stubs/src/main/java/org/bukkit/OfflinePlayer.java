// Stand-in for Bukkit's org.bukkit.OfflinePlayer: a player known by name and UUID, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    void setOp(boolean value);
}
