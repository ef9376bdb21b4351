/*
 * Plugin entry point: on enable it registers the event listener, loads the default config, creates
 * the player data file and registers the trasher crafting recipe, and on disable it closes any
 * open trasher GUI and saves player data. It also handles the /trash command, dispatching on the
 * first argument to give items, delete or open a player's stored setup, or show a clickable help
 * list. Stored setups live under "Players.<uuid>" in the player data file, and every deletion made
 * here is saved to disk right away. Permission nodes come from Perms; messages, GUI titles and
 * item settings come from ConfigData.
 */
package com.live.bemmamin.auto_trasher;

import java.util.Arrays;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Static handle to the plugin config, assigned in onEnable; it is null until onEnable has run.
     */
    static FileConfiguration config;
    /**
     * Same object as pdf, assigned in onEnable; null until then.
     */
    static PlayerDataFile player_data;
    PlayerDataFile pdf;

    @Override
    public void onEnable() {
        //Registers Events
        getServer().getPluginManager().registerEvents(new Events(this), this);

        //Saves and defines Config
        saveDefaultConfig();
        Bukkit.getServer().getLogger().info("Plugin Enabled - version: 1.1.0");
        // Runs after saveDefaultConfig, so on a first start it reads the freshly written default
        // file.
        config = getConfig();

        //Add files
        pdf = new PlayerDataFile(this);
        player_data = pdf;

        //Register custom item recipe
        Trasher_Item.recipe(this);
    }

    @Override
    public void onDisable() {
        //Close player inventories
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            // Title of the top inventory, used to recognize the plugin's GUI by its name.
            String inventoryName = player.getOpenInventory().getTopInventory().getName();
            // The GUI title is GUI_name followed by either the active or the inactive suffix, so
            // both variants are matched; inventories with any other title stay open.
            if (Arrays.asList(ConfigData.GUI_name + ConfigData.GUI_active, ConfigData.GUI_name + ConfigData.GUI_inactive).contains(inventoryName)) {
                player.closeInventory();
            }
        }

        // Writes the player data file as the last shutdown step; pdf is set in onEnable, so this
        // relies on onEnable having run.
        pdf.save();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the trash command is handled; any other command name falls through to the final
        // return true, so Bukkit never prints usage text for it.
        if (cmd.getName().equalsIgnoreCase("trash")) {
            // Every subcommand acts on the sender as a player, so non-player senders are refused
            // at the end of this chain.
            if (sender instanceof Player) {
                Player p = (Player) sender;
                // The base trasher node or op status gates every subcommand; each subcommand then
                // checks its own node as well.
                if (p.hasPermission(Perms.trasher) || p.isOp()) {
                    //if user is used command without arguments
                    if (args.length == 0) {
                        // Handling the no-argument case first keeps args[0] safe to read in every
                        // branch below.
                        infoMSG(p);
                        return true;
                    }

                    //command: /trash create
                    else if (args[0].equalsIgnoreCase("create")) {
                        if (p.hasPermission(Perms.create)) {
                            // Extra arguments after create are rejected instead of being ignored.
                            if (args.length == 1) {
                                p.getInventory().addItem(Trasher_Item.item());
                                p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + "Auto Trasher added to your Inventory!");
                            } else {
                                p.sendMessage(ConfigData.pluginPrefix + ConfigData.invalid_args);
                            }
                        } else {
                            p.sendMessage(ConfigData.pluginPrefix + ConfigData.no_perm);
                        }
                        return true;
                    }

                    //command: /trash give <player>
                    else if (args[0].equalsIgnoreCase("give")) {
                        if (p.hasPermission(Perms.give)) {
                            if (args.length == 2) {
                                // Bukkit.getPlayer only finds online players, so an offline name
                                // gives null even when that player has stored data.
                                Player receiver = Bukkit.getPlayer(args[1]);

                                if (receiver != null) {
                                    receiver.getInventory().addItem(Trasher_Item.item());
                                    p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + "Gave " + receiver.getDisplayName() + ChatColor.GREEN + " an Auto Trasher");
                                    receiver.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + "Received an Auto Trasher from " + p.getDisplayName());
                                } else {
                                    p.sendMessage(ConfigData.pluginPrefix + ChatColor.RED + "Player is not Online!");
                                }
                            } else {
                                p.sendMessage(ConfigData.pluginPrefix + ConfigData.invalid_args);
                            }
                        } else {
                            p.sendMessage(ConfigData.pluginPrefix + ConfigData.no_perm);
                        }
                        return true;
                    }

                    //command: /trash delete [player]
                    else if (args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("remove")) {
                        // "delete" and "remove" are aliases that reach this same branch.
                        if (p.hasPermission(Perms.delete)) {
                            // One argument deletes the sender's own entry; two arguments delete
                            // the entry of the named online player.
                            if (args.length == 1) {
                                if (pdf.player_data.contains("Players." + p.getUniqueId())) {
                                    // Setting the path to null removes the whole Players.<uuid>
                                    // section, and save() then writes the change to disk at once.
                                    pdf.player_data.set("Players." + p.getUniqueId(), null);
                                    pdf.save();
                                    p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + "Successfully deleted your Auto Trasher.");
                                } else {
                                    p.sendMessage(ConfigData.pluginPrefix + ChatColor.RED + "You do not have an Auto Trasher!");
                                }
                            } else if (args.length == 2) {
                                Player delete_player = Bukkit.getPlayer(args[1]);

                                if (delete_player != null) {

                                    //get player from the player data file
                                    if (pdf.player_data.contains("Players." + delete_player.getUniqueId())) {
                                        pdf.player_data.set("Players." + delete_player.getUniqueId(), null);
                                        pdf.save();
                                        p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + "Player successfully deleted.");
                                    } else {
                                        p.sendMessage(ConfigData.pluginPrefix + ChatColor.RED + "Auto Trasher for " + delete_player.getDisplayName() + ChatColor.RED + " not found!");
                                    }
                                } else {
                                    p.sendMessage(ConfigData.pluginPrefix + ChatColor.RED + "Player is not Online!");
                                }
                            } else {
                                p.sendMessage(ConfigData.pluginPrefix + ConfigData.invalid_args);
                            }
                        } else {
                            p.sendMessage(ConfigData.pluginPrefix + ConfigData.no_perm);
                        }
                        return true;
                    }

                    //command: /trash open [player]
                    else if (args[0].equalsIgnoreCase("open")) {
                        // Either the open or the spy node lets the player in here; the branches
                        // below then require open for the sender's own setup and spy for someone
                        // else's.
                        if (p.hasPermission(Perms.open) || p.hasPermission(Perms.spy)) {
                            // /trash open
                            if (args.length == 1) {
                                if (p.hasPermission(Perms.open)) {
                                    // Builds the GUI from the sender's own stored setup.
                                    p.openInventory(GUI_Handler.trash_gui(p));
                                } else {
                                    p.sendMessage(ConfigData.pluginPrefix + ConfigData.no_perm);
                                    return true;
                                }
                            }

                            // /trash open [player]
                            else if (args.length == 2) {
                                if (p.hasPermission(Perms.spy)) {
                                    Player spy_player = Bukkit.getPlayer(args[1]);

                                    if (spy_player != null) {
                                        //if player is in file already
                                        if (pdf.player_data.contains("Players." + spy_player.getUniqueId())) {
                                            // Opens the target's GUI for the sender; if the target
                                            // has no stored entry, nothing happens and no message
                                            // is sent.
                                            p.openInventory(GUI_Handler.trash_gui(spy_player));
                                        }
                                    } else {
                                        p.sendMessage(ConfigData.pluginPrefix + ChatColor.RED + "Player is not Online!");
                                    }
                                } else {
                                    p.sendMessage(ConfigData.pluginPrefix + ConfigData.no_perm);
                                    return true;
                                }
                            } else {
                                p.sendMessage(ConfigData.pluginPrefix + ConfigData.invalid_args);
                            }
                        } else {
                            p.sendMessage(ConfigData.pluginPrefix + ConfigData.no_perm);
                            return true;
                        }
                    }
                } else {
                    p.sendMessage(ConfigData.pluginPrefix + ConfigData.no_perm);
                    return true;
                }
            } else {
                // The refusal goes to the server log, not to the sender.
                Main.this.getLogger().info("Command can only be used as a player!");
                return true;
            }
        }
        // Reached by unknown subcommands and by open branches that don't return early; returning
        // true keeps Bukkit from showing the command's usage text.
        return true;
    }

    /**
     * Sends a header, one clickable chat line per subcommand and a footer hint. Commands that need
     * no player name use RUN_COMMAND and run as soon as they are clicked; those that take a name
     * use SUGGEST_COMMAND with a trailing space, filling the chat box so the player can type the
     * name.
     */
    private void infoMSG(Player p) {
        p.sendMessage(ChatColor.YELLOW + "------------  " + ConfigData.pluginPrefix + ChatColor.YELLOW + "------------");
        p.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Below is a list of all Auto Trasher commands:");

        // /trash
        TextComponent cmd_1 = new TextComponent(ChatColor.GOLD + "  /trash");
        setHoverEvent(cmd_1, ChatColor.YELLOW + "Opens this help page.");
        setClickEvent(cmd_1, "/trash", ClickEvent.Action.RUN_COMMAND);
        // p.spigot().sendMessage carries the hover and click data; plain sendMessage takes only a
        // String.
        p.spigot().sendMessage(cmd_1);

        // /trash create
        TextComponent cmd_2 = new TextComponent(ChatColor.GOLD + "  /trash create");
        setHoverEvent(cmd_2, ChatColor.YELLOW + "Give yourself an Auto Trasher" +
                "\n\n" + ChatColor.GRAY + "" + ChatColor.ITALIC + "Click to run command.");
        setClickEvent(cmd_2, "/trash create", ClickEvent.Action.RUN_COMMAND);
        p.spigot().sendMessage(cmd_2);

        // /trash give <player>
        TextComponent cmd_3 = new TextComponent(ChatColor.GOLD + "  /trash give <player>");
        setHoverEvent(cmd_3, ChatColor.YELLOW + "Give another player an Auto Trasher" +
                "\n\n" + ChatColor.GRAY + "" + ChatColor.ITALIC + "Click to insert command.");
        setClickEvent(cmd_3, "/trash give ", ClickEvent.Action.SUGGEST_COMMAND);
        p.spigot().sendMessage(cmd_3);

        // /trash open [player]
        TextComponent cmd_4 = new TextComponent(ChatColor.GOLD + "  /trash open [player]");
        setHoverEvent(cmd_4, ChatColor.YELLOW + "Open your setup or another players." +
                "\n\n" + ChatColor.GRAY + "" + ChatColor.ITALIC + "Click to insert command.");
        setClickEvent(cmd_4, "/trash open ", ClickEvent.Action.SUGGEST_COMMAND);
        p.spigot().sendMessage(cmd_4);

        // /trash delete [player]
        TextComponent cmd_5 = new TextComponent(ChatColor.GOLD + "  /trash delete [player]");
        setHoverEvent(cmd_5, ChatColor.YELLOW + "Delete your setup or another players." +
                "\n\n" + ChatColor.GRAY + "" + ChatColor.ITALIC + "Click to insert command.");
        setClickEvent(cmd_5, "/trash delete ", ClickEvent.Action.SUGGEST_COMMAND);
        p.spigot().sendMessage(cmd_5);

        p.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Hover over any command to see usage!");
    }

    private void setHoverEvent(TextComponent tc, String text) {
        // ComponentBuilder turns the text, including its legacy colour codes and newlines, into
        // the component array shown as the tooltip.
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(text).create()));
    }

    private void setClickEvent(TextComponent tc, String clickString, ClickEvent.Action action) {
        // clickString is sent to the client as given, so it keeps its leading slash; RUN_COMMAND
        // then runs it as a command rather than sending it as chat.
        tc.setClickEvent(new ClickEvent(action, clickString));
    }
}
