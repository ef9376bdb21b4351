package com.live.bemmamin.jumppads.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Base for each /jumppads sub-command: its name, aliases, permission node, and whether the console
 * may run it.
 */
public abstract class SubCommand {

    private final String name;
    private final List<String> aliases = new ArrayList<>();
    private final String permission;
    private final boolean playerOnly;

    public SubCommand(String name, String permission, boolean playerOnly) {
        // The name and aliases are stored lower-case. The dispatcher lower-cases the typed word
        // before comparing aliases, so they match in any case.
        this.name = name.toLowerCase();
        this.permission = permission;
        this.playerOnly = playerOnly;
    }

    final void addAliases(String... aliases) {
        for (String alias : aliases) this.aliases.add(alias.toLowerCase());
    }
    /**
     * player is null when the console runs a command whose playerOnly is false. args[0] is the
     * sub-command word.
     */
    public abstract void onCommand(Player player, String[] args);

    protected String getName() {
        return this.name;
    }

    protected List<String> getAliases() {
        return this.aliases;
    }

    protected String getPermission() {
        return this.permission;
    }

    protected boolean isPlayerOnly() {
        return this.playerOnly;
    }

}
