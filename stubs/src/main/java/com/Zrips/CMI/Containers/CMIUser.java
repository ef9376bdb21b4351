// Stand-in for CMI's user: the player and when it was last active.
package com.Zrips.CMI.Containers;

import org.bukkit.entity.Player;

public class CMIUser {
    private final Player player;
    private long lastActivity;

    public CMIUser(Player player) {
        this.player = player;
    }

    public void setLastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }
}
