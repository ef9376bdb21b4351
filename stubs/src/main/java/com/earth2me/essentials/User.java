// Stand-in for Essentials' user: the vanish state and when it was last active.
package com.earth2me.essentials;

public class User {

    private boolean vanished;
    private long lastActivity;

    public boolean isVanished() {
        return vanished;
    }

    public void setVanished(boolean vanished) {
        this.vanished = vanished;
    }

    /** Marks the user active now (broadcast: whether Essentials would announce a return from AFK). */
    public void updateActivity(boolean broadcast) {
        lastActivity = System.currentTimeMillis();
    }
}
