// Stand-in for CMI's AFK manager: marking a user active.
package com.Zrips.CMI.Modules.Afk;

import com.Zrips.CMI.Containers.CMIUser;

public class AfkManager {

    public void updateUser(CMIUser user) {
        user.setLastActivity(System.currentTimeMillis());
    }
}
