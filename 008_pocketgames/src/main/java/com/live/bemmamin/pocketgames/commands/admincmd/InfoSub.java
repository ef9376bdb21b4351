/*
 * Reports the plugin's name and version, how many single-player and multiplayer games are
 * registered, and whether the database is enabled, as one coloured line.
 */
package com.live.bemmamin.pocketgames.commands.admincmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import org.bukkit.entity.Player;

/**
 * The plugin's version, its games and whether MySQL is in use.
 */
public class InfoSub extends AbstractSubCommand {
    private final Main main;

    InfoSub(Main main) {
        // Sub-command "info", gated by the admin permission; the third argument matches the other
        // admin sub-commands.
        super("info", "pocketgames.admin", false);
        this.main = main;
    }

    @Override
    public void onCommand(Player p, String[] args) {
        // The game counts are the sizes of the two game lists in Variables, so they follow
        // whatever those lists hold at call time.
        StringUtil.msgSend(p, "%prefix% &e" + main.getDescription().getName() + " &av" + main.getDescription().getVersion()
                + "&e, games: &a" + Variables.SINGLE_PLAYER_GAMES.size() + "&e, multiplayer games: &a" + Variables.MULTIPLAYER_GAMES.size()
                + "&e, MySQL: &a" + (Variables.getInstance().getDbEnabled() ? "enabled" : "disabled"));
    }
}
