/*
 * Loads messages.yml from the data folder once per instance. Each getter reads one key through
 * get(), which returns an empty string for a missing key, so callers never receive null. reload()
 * swaps in a freshly read instance, so edits to the file take effect only after it.
 */
package com.live.bemmamin.autotrasher.files;

import com.live.bemmamin.autotrasher.Main;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The messages of messages.yml, written from the plugin's copy on first use. A message left
 * empty ('') is not sent; %prefix% is replaced by the prefix.
 */
public final class MessageFile {

    /**
     * Created on the first getInstance call and replaced by reload().
     */
    private static MessageFile messageFile;

    private final FileConfiguration config;

    private MessageFile() {
        final Main main = Main.getPlugin(Main.class);
        final File file = new File(main.getDataFolder(), "messages.yml");

        // Copied only when absent, and with replace set to false, so an edited copy on disk is
        // never overwritten.
        if (!file.exists())
            main.saveResource("messages.yml", false);

        config = YamlConfiguration.loadConfiguration(file);
    }

    public static MessageFile getInstance() {
        messageFile = messageFile == null ? new MessageFile() : messageFile;
        return messageFile;
    }

    /**
     * Unlike DataFile.reload nothing is saved first, since this file is only ever read.
     */
    public static void reload() {
        messageFile = new MessageFile();
    }

    /**
     * The "" default makes a missing key behave the same as a key set to an empty message.
     */
    private String get(final String path) {
        return config.getString(path, "");
    }

    public String getPrefix() {
        return get("prefix");
    }

    public String getPlayerOnly() {
        return get("playerOnly");
    }

    public String getActivated() {
        return get("activated");
    }

    public String getDeactivated() {
        return get("deactivated");
    }

    public String getTrasherAdded() {
        return get("trasherAdded");
    }

    public String getInvalidArgs() {
        return get("invalidArgs");
    }

    public String getUnknownPlayer() {
        return get("unknownPlayer");
    }

    public String getReceivedTrasher() {
        return get("receivedTrasher");
    }

    public String getDeletedTrasher() {
        return get("deletedTrasher");
    }

    public String getConfigReload() {
        return get("configReload");
    }

    public String getInvalidPermission() {
        return get("invalidPermission");
    }

    public String getUnknownCommand() {
        return get("unknownCommand");
    }
}
