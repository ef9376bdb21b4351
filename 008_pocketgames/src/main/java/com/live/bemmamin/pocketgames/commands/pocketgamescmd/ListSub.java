/*
 * Player sub-command "list" that prints the single-player games as wrapped lines between the
 * configured header and footer. A null sender or one with the enabled bypass sees every game;
 * others see only games whose configuration has Enabled set. Lines are built from the prepend,
 * entry, separator and append texts of ListCommandMessage.
 */
package com.live.bemmamin.pocketgames.commands.pocketgamescmd;

import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.FileHandler;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.utils.CustomJSONParser;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ListSub extends AbstractSubCommand {

    ListSub() {
        super("list", "pocketgames.commands.list", false);
        super.addAliases("l");
    }

    @Override
    public void onCommand(Player p, String[] args) {
        List<String> games;

        if (p == null || p.hasPermission("pocketgames.bypass.enabled")) {
            games = Variables.SINGLE_PLAYER_GAMES;
        } else {
            games = Variables.SINGLE_PLAYER_GAMES.stream().filter(game -> new FileHandler(game, File.separator + "GameConfigurations").getConfig().getBoolean("Enabled")).collect(Collectors.toList());
        }

        MessagesFile.ListCommandMessage msg = MessagesFile.getInstance().getListCommandMessage();
        final List<String> messages = new ArrayList<>();

        StringBuilder message = getStringBuilder(msg);
        message.append(msg.getEntryPrepend());

        for (String game : games) {
            final FileHandler file = new FileHandler(game, File.separator + "GameConfigurations");
            final String gameHeader = StringUtil.transStrip(file.getConfig().getString("GameHeader"));

            message.append(msg.getEntryGame().replace("%game%", gameHeader));

            // With end-of-line separators, every entry, the last included, is followed by a
            // separator; otherwise a separator is added only when the line continues.
            if (msg.isEntrySeparatorEndOfLine())
                message.append(msg.getEntrySeparator());

            // A line is flushed when its visible length, measured on the JSON-parsed plain text,
            // plus the append text exceeds the entry length, or when the current game is the last
            // one. Example: entry length 40, visible 38 and append 3 gives 41, so the line ends
            // here. The entry is added before the check, so a line can exceed the limit by one
            // entry.
            if (StringUtil.transStrip(new CustomJSONParser(message.toString()).parseMessage().toPlainText()).length() + msg.getEntryAppend().length() > msg.getEntryLength() || games.get(games.size() - 1).equals(game)) {
                messages.add(message.append(msg.getEntryAppend()).toString());

                message = getStringBuilder(msg);
                message.append(msg.getEntryPrepend());
            } else if (!msg.isEntrySeparatorEndOfLine())
                message.append(msg.getEntrySeparator());
        }

        // With an empty game list the loop adds no lines, so only the header and footer are sent.
        msg.getHeader().send(p);
        messages.forEach(s -> StringUtil.msgSend(p, s));
        msg.getFooter().send(p);
    }

    @NotNull
    private StringBuilder getStringBuilder(MessagesFile.ListCommandMessage msg) {
        // The capacity is 1.2 times the entry length, e.g. 50 gives 60. It is only an initial
        // size, and the builder grows as needed.
        return new StringBuilder((int) (msg.getEntryLength() * 1.2));
    }

}
