/*
 * Reloads the plugin's settings, jump pad data and messages, then confirms to the sender.
 */
package com.live.bemmamin.jumppads.commands;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.files.JumpPadsFile;
import com.live.bemmamin.jumppads.files.MessagesFile;

import org.bukkit.entity.Player;

public class Reload extends SubCommand {

    private final Main main;

    Reload(Main main) {
        super("reload", "jumppads.reload", false);
        addAliases("rel", "r");

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        main.reloadConfig();
        // saveDefaultConfig writes the bundled config only when the file is missing.
        main.saveDefaultConfig();
        main.setJumpPadsFile(new JumpPadsFile(main));
        main.getJumpPadsFile().save();
        main.getConfigData().set();
        // Messages reload before the confirmation is sent, so it uses the new text.
        MessagesFile.reload();
        MessagesFile.getInstance().getConfigReload().send(player);
    }
}
