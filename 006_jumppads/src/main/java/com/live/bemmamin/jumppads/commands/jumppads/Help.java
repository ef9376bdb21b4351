/*
 * Prints the command help as a block of chat lines, each built with JsonBuilder, giving each
 * sub-command's usage with hover text and a click action. Clicking a line for a command that needs
 * nothing more runs it at once. Lines for commands that need arguments, or that remove data, only
 * place the command in the chat box.
 */
package com.live.bemmamin.jumppads.commands.jumppads;

import com.live.bemmamin.jumppads.commands.AbstractSubCommand;
import com.live.bemmamin.jumppads.utils.JsonMessage;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

public class Help extends AbstractSubCommand {

    Help() {
        // Not player-only, so non-player senders can reach it too.
        super("help", "jumppads.help", false);

        addAliases("h");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        new JsonMessage.JsonBuilder(player, "&9&m&l----------------------------------").sendMessage();
        new JsonMessage.JsonBuilder(player, " &7&oBelow is a list of all JumpPads commands:").sendMessage();
        // RUN_COMMAND runs the help command again as soon as the line is clicked.
        new JsonMessage.JsonBuilder(player, " &7&l● &e/jp [help]").hoverMessage("&eOpens this help page.", "", "&7Click to run command.").clickEvent("/jumppads help").action(ClickEvent.Action.RUN_COMMAND).sendMessage();
        // The suggested text ends with a space, so the player can type the power right after it.
        new JsonMessage.JsonBuilder(player, " &7&l● &e/jp create <power> [angle]").hoverMessage("&eCreate a JumpPad by looking at any plate or slime block.", "&eUse this to edit existing JumpPads as well.", "", "&7Click to suggest command.").clickEvent("/jumppads create ").action(ClickEvent.Action.SUGGEST_COMMAND).sendMessage();
        // Lists the attributes AttributeSet accepts; leaving the value blank resets or removes the
        // attribute.
        new JsonMessage.JsonBuilder(player, " &7&l● &e/jp set <attribute> [value...]").hoverMessage("&eSet an attribute on the targeted JumpPad.", "&eLeave [value...] blank to remove the attribute.", "", "&eAttributes:", "  &7&l● &aPower [power]", "  &7&l● &aAngle [angle]", "  &7&l● &aDirection", "  &7&l● &aPermission [permission]", "  &7&l● &aColor [color code]", "  &7&l● &aParticle [particle type]", "  &7&l● &aSound [sound type] [volume] [pitch]", "", "&7Click to suggest command").clickEvent("/jumppads set ").action(ClickEvent.Action.SUGGEST_COMMAND).sendMessage();
        // Delete is only suggested, not run, so a click alone cannot remove a pad.
        new JsonMessage.JsonBuilder(player, " &7&l● &e/jp delete").hoverMessage("&eLook at a valid JumpPad to delete it.", "", "&7Click to suggest command.").clickEvent("/jumppads delete").action(ClickEvent.Action.SUGGEST_COMMAND).sendMessage();
        // Info, list and reload have no required arguments, so their lines run the command
        // directly.
        new JsonMessage.JsonBuilder(player, " &7&l● &e/jp info").hoverMessage("&eGet info of the currently targeted JumpPad.", "", "&7Click to run command.").clickEvent("/jumppads info").action(ClickEvent.Action.RUN_COMMAND).sendMessage();
        new JsonMessage.JsonBuilder(player, " &7&l● &e/jp list [page]").hoverMessage("&eShow a list of all jumppads.", "", "&7Click to run command.").clickEvent("/jumppads list").action(ClickEvent.Action.RUN_COMMAND).sendMessage();
        new JsonMessage.JsonBuilder(player, " &7&l● &e/jp reload").hoverMessage("&eReload the configuration files.", "", "&7Click to run command.").clickEvent("/jumppads reload").action(ClickEvent.Action.RUN_COMMAND).sendMessage();
        new JsonMessage.JsonBuilder(player, " &7&oHover over any command to see usage!").sendMessage();
        new JsonMessage.JsonBuilder(player, "&9&m&l----------------------------------").sendMessage();
    }
}
