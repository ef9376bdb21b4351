/*
 * The language file messages.yml: every message with its default, written back on load so the
 * file lists every key. getInstance() creates it lazily; reload() reads the file again.
 */
package com.live.bemmamin.jumppads.files;

import com.live.bemmamin.jumppads.Main;

/**
 * A single shared instance over messages.yml; every Message is built once in the constructor, so
 * an edit to the file shows only after reload().
 */
public class MessagesFile extends FileHandler {

    /**
     * Null until the first getInstance() call; reload() swaps in a new object, while Message
     * objects already handed out keep their old text.
     */
    private static MessagesFile file;

    /**
     * Stored raw; StringUtil.msgSend puts it in place of %prefix% in every line it sends, and
     * colour codes in it are translated along with the rest of the line.
     */
    private final String pluginPrefix;
    private final Message invalidPermission, inCombat, created, deleted, playerOnly, invalidArguments, invalidPower,
            invalidTarget, notAJumppad, configReload, removedAttribute, addedAttribute, invalidAttribute, notSupported;

    private MessagesFile() {
        super(Main.getPlugin(Main.class), "messages.yml");

        getConfig().options().header("Messages of JumpPads. Colour codes are supported.\n" +
                "Use %prefix% to add the prefix to a message. Leave a message blank ('') to disable it.");
        // The Prefix value must be a single string, since add returns whatever the file already
        // holds and the cast rejects anything else.
        pluginPrefix = (String) add("Prefix", "&7[&eJump Pads&7]");
        // add keeps a value the file already has; a value that is neither a string nor a list
        // makes the Message constructor throw, which stops the whole load.
        invalidPermission = new Message(add("Messages.invalidPermission", "%prefix% &cYou do not have permission to do this!"));
        inCombat = new Message(add("Messages.inCombat", "%prefix% &cYou cannot use JumpPads while in combat!"));
        created = new Message(add("Messages.created", "%prefix% &aJumpPad created!"));
        deleted = new Message(add("Messages.deleted", "%prefix% &cJumpPad deleted!"));
        playerOnly = new Message(add("Messages.playerOnly", "%prefix% &cCommand can only be used as a Player!"));
        invalidArguments = new Message(add("Messages.invalidArguments", "%prefix% &cInvalid arguments! Use &e/jp help&c."));
        // %maxPower% is not filled in here; the sender replaces it through Message.replaceAll,
        // which in the tests yields "higher than 50.0!".
        invalidPower = new Message(add("Messages.invalidPower", "%prefix% &cThe power cannot be higher than %maxPower%!"));
        invalidTarget = new Message(add("Messages.invalidTarget", "%prefix% &cLook at a pressure plate or slime block!"));
        notAJumppad = new Message(add("Messages.notAJumppad", "%prefix% &cYou are not looking at a JumpPad!"));
        configReload = new Message(add("Messages.configReload", "%prefix% &aConfiguration files successfully reloaded!"));
        removedAttribute = new Message(add("Messages.removedAttribute", "%prefix% &aAttribute reset!"));
        addedAttribute = new Message(add("Messages.addedAttribute", "%prefix% &aAttribute set!"));
        invalidAttribute = new Message(add("Messages.invalidAttribute", "%prefix% &cUnknown attribute!"));
        notSupported = new Message(add("Messages.notSupported", "%prefix% &cThis is not supported on this server version!"));
        // Saving once after every add writes the header and each missing default in one pass.
        save();
    }

    public static MessagesFile getInstance() {
        // The first call reads the file; later calls return that same object until reload()
        // replaces it.
        file = file == null ? new MessagesFile() : file;
        return file;
    }

    public static void reload() {
        file = new MessagesFile();
    }

    public String getPluginPrefix() {
        return pluginPrefix;
    }

    public Message getInvalidPermission() {
        return invalidPermission;
    }

    public Message getInCombat() {
        return inCombat;
    }

    public Message getCreated() {
        return created;
    }

    public Message getDeleted() {
        return deleted;
    }

    public Message getPlayerOnly() {
        return playerOnly;
    }

    public Message getInvalidArguments() {
        return invalidArguments;
    }

    public Message getInvalidPower() {
        return invalidPower;
    }

    public Message getInvalidTarget() {
        return invalidTarget;
    }

    public Message getNotAJumppad() {
        return notAJumppad;
    }

    public Message getConfigReload() {
        return configReload;
    }

    public Message getRemovedAttribute() {
        return removedAttribute;
    }

    public Message getAddedAttribute() {
        return addedAttribute;
    }

    public Message getInvalidAttribute() {
        return invalidAttribute;
    }

    public Message getNotSupported() {
        return notSupported;
    }
}
