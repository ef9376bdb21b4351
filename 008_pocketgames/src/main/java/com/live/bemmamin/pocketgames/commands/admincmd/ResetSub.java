/*
 * Admin sub-command "reset" (alias "res") that wipes stored plugin data. With "file" it either
 * deletes a named YAML file from the data folder or one of its game configuration folders, or
 * clears one game's section of highscores.yml, then calls main.initialiseFiles() before
 * confirming. With "database" or "db" it resets the whole database or a single game table, but
 * only when the database is enabled. Each rejected input sends one message to the sender and
 * changes nothing. Tab completion offers the two modes, then file names or single-player game
 * names.
 */
package com.live.bemmamin.pocketgames.commands.admincmd;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.commands.AbstractSubCommand;
import com.live.bemmamin.pocketgames.files.HighscoreFile;
import com.live.bemmamin.pocketgames.files.Message;
import com.live.bemmamin.pocketgames.files.MessagesFile;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.entity.Player;

public class ResetSub extends AbstractSubCommand {
    private final Main main;

    ResetSub(Main main) {
        super("reset", "pocketgames.admin", false);
        this.main = main;
        super.addAliases("res");
    }

    @Override
    public void onCommand(Player p, String[] args) {
        // args[0] is the sub-command word, so the valid forms are reset file <name>, reset file
        // highscores <game>, reset db and reset db <table>, which is two to four words.
        if (args.length >= 2 && args.length <= 4) {
            Message message;
            if (args[1].equalsIgnoreCase("file")) {
                if (args.length == 3 || args.length == 4) {
                    // Example: "foo" becomes "foo.yml"; a name that already contains ".yml"
                    // anywhere is left as it is.
                    if (!args[2].contains(".yml")) {
                        args[2] = args[2] + ".yml";
                    }

                    if (args.length == 3) {
                        boolean success = false;

                        // Delete the file
                        for (final String s : Arrays.asList("", File.separator + "GameConfigurations",
                                File.separator + "GameConfigurations" + File.separator + "Multiplayer")) {
                            // Folders are tried in order: data folder, GameConfigurations, then
                            // GameConfigurations/Multiplayer. The loop stops at the first
                            // successful delete, so a file with the same name in a later folder
                            // survives.
                            if (new File(main.getDataFolder() + s, args[2]).delete()) {
                                success = true;
                                break;
                            }
                        }

                        if (!success) {
                            MessagesFile.getInstance().getInvalidFile().send(p);
                            return;
                        }

                        message = MessagesFile.getInstance().getFileReset().replaceAll("%file%", args[2]);
                    } else {
                        if (!args[2].equalsIgnoreCase("highscores.yml")) {
                            MessagesFile.getInstance().getInvalidArgs().send(p);
                            return;
                        }

                        // resetScores returns the name of the section it cleared, or an empty
                        // string when no section matched args[3], which is reported as an unknown
                        // game.
                        final String section = new HighscoreFile(main).resetScores(args[3]);

                        if (section.isEmpty()) {
                            MessagesFile.getInstance().getUnknownGame().send(p);
                            return;
                        }

                        message = MessagesFile.getInstance().getSectionFileReset()
                                .replaceAll("%file%", args[2])
                                .replaceAll("%section%", section);
                    }

                    // Reached only after a successful delete or section reset, and it runs before
                    // the confirmation message is sent.
                    main.initialiseFiles();

                    message.send(p);
                } else {
                    MessagesFile.getInstance().getInvalidArgs().send(p);
                }
            } else if (args[1].equalsIgnoreCase("database") || args[1].equalsIgnoreCase("db")) {
                if (!Variables.getInstance().getDbEnabled()) {
                    MessagesFile.getInstance().getDatabaseNotEnabled().send(p);
                    return;
                }

                // Two words reset everything. With a third word only that table is reset, and
                // resetTable returning false is reported as an unknown game.
                if (args.length == 2) {
                    main.getDatabase().resetDatabase();

                    message = MessagesFile.getInstance().getDatabaseReset();
                } else {
                    if (!main.getDatabase().resetTable(args[2])) {
                        MessagesFile.getInstance().getUnknownGame().send(p);
                        return;
                    }

                    message = MessagesFile.getInstance().getDatabaseTableReset().replaceAll("%table%", args[2]);
                }

                message.send(p);
            } else {
                MessagesFile.getInstance().getInvalidArgs().send(p);
            }
        } else {
            MessagesFile.getInstance().getInvalidArgs().send(p);
        }
    }

    @Override
    public List<String> onTabComplete(Player p, String[] args) {
        // Here args excludes the sub-command word, so args[0] is the mode that onCommand checks as
        // args[1].
        if (args.length == 1) {
            return Arrays.asList("file", "database");
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("file")) {
                // Lists both configuration folders and drops duplicate names.
                // Objects.requireNonNull throws if either listFiles call returns null, as it does
                // for a missing directory. Files in the data folder root are not offered.
                return Stream.concat(Stream.of(Objects.requireNonNull(new File(main.getDataFolder(),
                                        File.separator + "GameConfigurations").listFiles())),
                        Stream.of(Objects.requireNonNull(new File(main.getDataFolder(), File.separator + "GameConfigurations" + File.separator + "Multiplayer").listFiles())))
                        .map(File::getName)
                        .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase()))
                        .distinct()
                        .collect(Collectors.toList());
            } else if (Arrays.asList("database", "db").contains(args[0].toLowerCase())) {
                // Table completion offers single-player game names that start with the typed
                // prefix, compared case-insensitively.
                return Variables.SINGLE_PLAYER_GAMES
                        .stream()
                        .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }

        return Collections.emptyList();
    }
}
