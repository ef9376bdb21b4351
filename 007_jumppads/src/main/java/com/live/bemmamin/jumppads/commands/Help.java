/*
 * Prints the command list as clickable chat lines built with JsonBuilder, each showing usage and
 * carrying a hover tooltip and a click action. Lines are sent one at a time in the order written,
 * framed by two divider lines. Colour and format codes use "&", such as &e for yellow, &l bold and
 * &m strikethrough.
 */
package com.live.bemmamin.jumppads.commands;

import com.live.bemmamin.jumppads.utils.JsonMessage.JsonBuilder;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

public class Help extends SubCommand {

    Help() {
        // Not player-only, so the dispatcher lets the console reach it as well.
        super("help", "jumppads.help", false);
        addAliases("h");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // A line with no hover or click action is sent as plain formatted text.
        new JsonBuilder(player, "&9&m&l----------------------------------")
                .sendMessage();

        new JsonBuilder(player, " &7&oBelow is a list of all JumpPads commands:")
                .sendMessage();

        // Each hover string becomes one tooltip line, and the empty string leaves a blank line
        // between the description and the click hint.
        new JsonBuilder(player, " &7&l● &e/jp [help]")
                .hoverMessage(
                        "&eOpens this help page.",
                        "",
                        "&7Click to run command.")
                        .clickEvent("/jumppads help")
                        .action(ClickEvent.Action.RUN_COMMAND)
                        .sendMessage();

        // SUGGEST_COMMAND places the text in the player's chat box without sending it; the
        // trailing space leaves the cursor ready for the power argument.
        new JsonBuilder(player, " &7&l● &e/jp create <power> [angle]")
                .hoverMessage(
                        "&eCreate a JumpPad by looking at any plate or slime block.",
                        "&eUse this to edit existing JumpPads as well.",
                        "",
                        "&7Click to suggest command.")
                        .clickEvent("/jumppads create ")
                        .action(ClickEvent.Action.SUGGEST_COMMAND)
                        .sendMessage();

        // The hover lists the attribute names that the set sub-command accepts; it also takes
        // short aliases such as "p" or "dir" that are not shown here.
        new JsonBuilder(player, " &7&l● &e/jp set <attribute> [value...]")
                .hoverMessage(
                        "&eSet an attribute on the targeted JumpPad.",
                        "&eLeave [value...] blank to remove the attribute.",
                        "",
                        "&eAttributes:",
                        "  &7&l● &aPower [power]",
                        "  &7&l● &aAngle [angle]",
                        "  &7&l● &aDirection",
                        "  &7&l● &aPermission [permission]",
                        "  &7&l● &aColor [color code]",
                        "  &7&l● &aParticle [particle type]",
                        "  &7&l● &aSound [sound type] [volume] [pitch]",
                        "",
                        "&7Click to suggest command")
                        .clickEvent("/jumppads set ")
                        .action(ClickEvent.Action.SUGGEST_COMMAND)
                        .sendMessage();
        
        // Delete uses SUGGEST_COMMAND, so a click removes nothing until the player sends the text.
        new JsonBuilder(player, " &7&l● &e/jp delete")
                .hoverMessage(
                        "&eLook at a valid JumpPad to delete it.",
                        "",
                        "&7Click to suggest command.")
                        .clickEvent("/jumppads delete")
                        .action(ClickEvent.Action.SUGGEST_COMMAND)
                        .sendMessage();

        // RUN_COMMAND sends the command as soon as the line is clicked, which suits info, list and
        // reload because they need no arguments.
        new JsonBuilder(player, " &7&l● &e/jp info")
                .hoverMessage(
                        "&eGet info of the currently targeted JumpPad.",
                        "",
                        "&7Click to run command.")
                        .clickEvent("/jumppads info")
                        .action(ClickEvent.Action.RUN_COMMAND)
                        .sendMessage();

        // Clicking runs list with no page number, which shows page 1.
        new JsonBuilder(player, " &7&l● &e/jp list [page]")
                .hoverMessage(
                        "&eShow a list of all jumppads.",
                        "",
                        "&7Click to run command.")
                        .clickEvent("/jumppads list")
                        .action(ClickEvent.Action.RUN_COMMAND)
                        .sendMessage();

        new JsonBuilder(player, " &7&l● &e/jp reload")
                .hoverMessage(
                        "&eReload the configuration files.",
                        "",
                        "&7Click to run command.")
                        .clickEvent("/jumppads reload")
                        .action(ClickEvent.Action.RUN_COMMAND)
                        .sendMessage();

        new JsonBuilder(player, " &7&oHover over any command to see usage!")
                .sendMessage();

        new JsonBuilder(player, "&9&m&l----------------------------------")
                .sendMessage();
    }
}
