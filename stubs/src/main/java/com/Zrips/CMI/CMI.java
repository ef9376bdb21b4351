// Stand-in for the CMI plug-in's main class: its player and AFK managers only.
package com.Zrips.CMI;

import com.Zrips.CMI.Modules.Afk.AfkManager;

public class CMI {
    private static final CMI instance = new CMI();
    private final PlayerManager playerManager = new PlayerManager();
    private final AfkManager afkManager = new AfkManager();

    public static CMI getInstance() {
        return instance;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public AfkManager getAfkManager() {
        return afkManager;
    }
}
