/*
 * Re-reads the plugin's files through Main and then confirms with the configured reload message.
 */
package com.live.bemmamin.pocketgames.commands.admincmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.MessagesFile;

import org.bukkit.entity.Player;

/**
 * Reads config.yml, settings, messages and every game file again.
 */
public class ReloadSub extends AbstractSubCommand {
    private final Main main;

    ReloadSub(Main main) {
        super("reload", "pocketgames.admin", false);
        this.main = main;
    }

    @Override
    public void onCommand(Player p, String[] args) {
        // Runs before the message lookup, so the confirmation is fetched from the MessagesFile
        // instance present after the reload.
        main.initialiseFiles();
        MessagesFile.getInstance().getConfigReload().send(p);
    }
}
