/*
 * Reloads the main config, the jump pads file and the messages, then confirms to the sender.
 */
package com.live.bemmamin.jumppads.commands.jumppads;

import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.commands.AbstractSubCommand;
import com.live.bemmamin.jumppads.files.JumpPadsFile;
import com.live.bemmamin.jumppads.files.MessagesFile;

import org.bukkit.entity.Player;

public class Reload extends AbstractSubCommand {

    private final Main main;

    Reload(Main main) {
        super("reload", "jumppads.reload", false);

        super.addAliases(
                "rel",
                "r"
        );

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        main.reloadConfig();
        main.saveDefaultConfig();
        // A new JumpPadsFile replaces the old instance; saving it also rebuilds its set of worlds
        // that contain pads.
        main.setJumpPadsFile(new JumpPadsFile(main));
        main.getJumpPadsFile().save();
        main.getConfigData().set();
        MessagesFile.reload();
        // Sent after MessagesFile.reload, so the confirmation uses the freshly loaded message
        // text.
        MessagesFile.getInstance().getConfigReload().send(player);
    }
}
