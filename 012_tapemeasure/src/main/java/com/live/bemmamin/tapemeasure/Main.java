/*
 * Runs a per-player measuring tool: on enable it registers the Events listener, writes the default
 * config if needed and exposes it statically, and it keeps one PlayerData per player UUID. The
 * /measure and /set commands switch measuring on or off, store positions from the player's
 * location, and for line, cuboid or sphere they schedule a repeating TaskHandler that redraws the
 * shape while DoMath.calculate reports once. Every command from a player with the permission first
 * cancels that player's stored task id, so at most one drawing runs per player at a time through
 * this class.
 */
package com.live.bemmamin.tapemeasure;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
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
    public static FileConfiguration config;
    private final Map<UUID, PlayerData> playerData = new HashMap<>();

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new Events(this), this);
        // saveDefaultConfig only writes config.yml when it is absent; getConfig then loads it, and
        // the static field lets other classes read it without a plugin reference.
        saveDefaultConfig();
        config = getConfig();
    }

    @Override
    public void onDisable() {
    }

    /**
     * On the first lookup computeIfAbsent builds a PlayerData from the UUID key; later calls
     * return that same object, so all commands share the player's state. Nothing in this class
     * removes entries.
     */
    public PlayerData getPlayerData(Player player) {
        return playerData.computeIfAbsent(player.getUniqueId(), PlayerData::new);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and command blocks only get a log line; the command still counts as handled.
        if (!(sender instanceof Player)) {
            getLogger().info("Command can only be used as a player!");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("tapemeasure.use")) {
            player.sendMessage(ConfigData.getNoPerm());
            return true;
        }

        PlayerData playerDat = getPlayerData(player);
        // Cancelling happens before any branch, so even the help page or /set stops the shape
        // currently being drawn.
        Bukkit.getScheduler().cancelTask(playerDat.getId());

        // Both commands arrive here, so the command name rather than the typed label decides which
        // block runs.
        if (cmd.getName().equalsIgnoreCase("measure")) {
            if (args.length == 0) {
                infoMSG(player);
                return true;
            }

            // Requires measuring to be active and both positions set; when inactive the branch
            // sends nothing and ends at the final return true.
            if (args[0].equalsIgnoreCase("line")) {
                if (playerDat.isActive()) {
                    if (playerDat.getPos1() != null && playerDat.getPos2() != null) {
                        // Delay 0 starts drawing on the next tick and the period in ticks comes
                        // from config; the returned id is stored so the next command can cancel
                        // this task, while calculate runs once right away.
                        playerDat.setId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this,
                                new TaskHandler(playerDat.getPos1(), playerDat.getPos2(), player, "line"), 0L, ConfigData.getUpdateLine()));
                        DoMath.calculate(playerDat.getPos1(), playerDat.getPos2(), player, "line");
                        return true;
                    } else {
                        player.sendMessage(ConfigData.getInsufficientPositions());
                        return true;
                    }
                }
            } else if (args[0].equalsIgnoreCase("cuboid") || args[0].equalsIgnoreCase("cube")) {
                if (playerDat.isActive()) {
                    if (playerDat.getPos1() != null && playerDat.getPos2() != null) {
                        playerDat.setId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this,
                                new TaskHandler(playerDat.getPos1(), playerDat.getPos2(), player, "cuboid"), 0L, ConfigData.getUpdateCuboid()));
                        DoMath.calculate(playerDat.getPos1(), playerDat.getPos2(), player, "cuboid");
                        return true;
                    } else {
                        player.sendMessage(ConfigData.getInsufficientPositions());
                        return true;
                    }
                }
            } else if (args[0].equalsIgnoreCase("sphere")) {
                if (playerDat.isActive()) {
                    if (playerDat.getPos1() != null && playerDat.getPos2() != null) {
                        // The radius is the distance truncated to whole blocks, e.g. 10.7 becomes
                        // 10, which does not exceed a maximum of 10 and so sends no warning. The
                        // warning only informs: the task is scheduled either way, and DrawSphere
                        // receives the maximum radius itself.
                        int radius = (int) playerDat.getPos1().distance(playerDat.getPos2());

                        if (radius > ConfigData.getSphereMaxRadius()) {
                            player.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "Visual representation is supported up to " + ConfigData.getSphereMaxRadius() + " blocks.");
                        }

                        playerDat.setId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this,
                                new TaskHandler(playerDat.getPos1(), playerDat.getPos2(), player, "sphere"), 0L, ConfigData.getUpdateSphere()));
                        DoMath.calculate(playerDat.getPos1(), playerDat.getPos2(), player, "sphere");

                        return true;
                    } else {
                        player.sendMessage(ConfigData.getInsufficientPositions());
                        return true;
                    }
                }
            } else if (args[0].equalsIgnoreCase("start")) {
                // Start only flips the active flag; positions kept from before stay in place.
                if (!playerDat.isActive()) {
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ConfigData.getStart()));
                    playerDat.setActive(true);
                    return true;
                } else {
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ConfigData.getAlreadyStarted()));
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("stop")) {
                if (playerDat.isActive()) {
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ConfigData.getStop()));
                    playerDat.setActive(false);
                    // The next block click after a new start sets the first position again.
                    playerDat.setPos1Defined(false);
                    // Clearing both positions means line, cuboid and sphere answer with the
                    // insufficient-positions message until two new positions are set.
                    playerDat.setPos1(null);
                    playerDat.setPos2(null);
                    return true;
                } else {
                    // Stopping while inactive sends this notice and then falls through to the
                    // final return true.
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ConfigData.getNotStarted()));
                }
            }
        }

        if (cmd.getName().equalsIgnoreCase("set")) {

            if (args.length == 0) {
                player.sendMessage(ChatColor.YELLOW + "------------  " + ConfigData.getPluginPrefix() + ChatColor.YELLOW + "------------");
                player.sendMessage(ChatColor.GOLD + " /set pos1");
                player.sendMessage(ChatColor.GOLD + " /set pos2");
                return true;
            }

            // Setting a position while inactive switches measuring on automatically; any other
            // argument neither activates nor matches below, so it ends silently.
            if (!playerDat.isActive()) {
                if (args[0].equalsIgnoreCase("pos1") || args[0].equalsIgnoreCase("pos2")) {
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ConfigData.getPosStart()));
                    playerDat.setActive(true);
                }
            }

            if (args[0].equalsIgnoreCase("pos1")) {
                // The position is the player's own location, and the message shows its block
                // coordinates.
                playerDat.setPos1(player.getLocation());
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.YELLOW + "First position set to: "
                        + ChatColor.LIGHT_PURPLE
                        + playerDat.getPos1().getBlockX() + ", "
                        + playerDat.getPos1().getBlockY() + ", "
                        + playerDat.getPos1().getBlockZ()));
                // Marks the first position as set, the counterpart of the flag that the pos2
                // branch clears.
                playerDat.setPos1Defined(true);
                return true;
            }

            if (args[0].equalsIgnoreCase("pos2")) {
                playerDat.setPos2(player.getLocation());
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.YELLOW + "Second position set to: "
                        + ChatColor.LIGHT_PURPLE
                        + playerDat.getPos2().getBlockX() + ", "
                        + playerDat.getPos2().getBlockY() + ", "
                        + playerDat.getPos2().getBlockZ()));
                // As after a clicked second position, the next click sets the first one.
                playerDat.setPos1Defined(false);
                return true;
            }

        }
        // Returning true in every path keeps Bukkit from printing the command's usage text.
        return true;
    }

    /**
     * Builds the clickable help page: RUN_COMMAND parts execute at once, SUGGEST_COMMAND parts
     * only place text in the chat box. Start/Stop and pos1/pos2 are added as extras of their
     * parent, so each pair shows on one line with its own hover and click.
     */
    private void infoMSG(Player p) {
        p.sendMessage(ChatColor.YELLOW + "------------  " + ConfigData.getPluginPrefix() + ChatColor.YELLOW + "------------");
        // The empty string forces String concatenation, since two ChatColor values cannot be
        // joined with + on their own.
        p.sendMessage(ChatColor.GRAY +"" + ChatColor.ITALIC + "Below is a list of all TapeMeasure commands:");

        TextComponent tm_info = new TextComponent(ChatColor.GOLD + "  /measure");
        setHoverEvent(tm_info, ChatColor.YELLOW + "Open this help page." + "\n\n" + ChatColor.GRAY +"" + ChatColor.ITALIC + "Click to run command.");
        setClickEvent(tm_info, "/measure", ClickEvent.Action.RUN_COMMAND);

        TextComponent tm_start_stop = new TextComponent(ChatColor.GOLD + "  /measure ");
        setHoverEvent(tm_start_stop, ChatColor.YELLOW + "Start or Stop measuring." +ChatColor.GRAY +"" + ChatColor.ITALIC + "\n\nClick on 'start' or 'stop'.");
        setClickEvent(tm_start_stop, "/measure ", ClickEvent.Action.SUGGEST_COMMAND);

        TextComponent tm_start = new TextComponent(ChatColor.GOLD + "<Start/");
        setHoverEvent(tm_start, ChatColor.YELLOW + "Click to Start measuring.");
        setClickEvent(tm_start, "/measure start", ClickEvent.Action.RUN_COMMAND);

        TextComponent tm_stop = new TextComponent(ChatColor.GOLD + "Stop>");
        setHoverEvent(tm_stop, ChatColor.YELLOW + "Click to Stop measuring.");
        setClickEvent(tm_stop, "/measure stop", ClickEvent.Action.RUN_COMMAND);

        tm_start_stop.addExtra(tm_start);
        tm_start_stop.addExtra(tm_stop);

        TextComponent tm_pos = new TextComponent(ChatColor.GOLD + "  /set ");
        setHoverEvent(tm_pos, ChatColor.YELLOW + "Set positions with command." +ChatColor.GRAY +"" + ChatColor.ITALIC + "\n\nClick on 'pos1' or 'pos2'.");
        setClickEvent(tm_pos, "/set ", ClickEvent.Action.SUGGEST_COMMAND);

        TextComponent tm_pos1 = new TextComponent(ChatColor.GOLD + "<pos1/");
        setHoverEvent(tm_pos1, ChatColor.YELLOW + "Click to set pos1");
        setClickEvent(tm_pos1, "/set pos1", ClickEvent.Action.RUN_COMMAND);

        TextComponent tm_pos2 = new TextComponent(ChatColor.GOLD + "pos2>");
        setHoverEvent(tm_pos2, ChatColor.YELLOW + "Click to set pos2");
        setClickEvent(tm_pos2, "/set pos2", ClickEvent.Action.RUN_COMMAND);

        tm_pos.addExtra(tm_pos1);
        tm_pos.addExtra(tm_pos2);

        TextComponent tm_line = new TextComponent(ChatColor.GOLD + "  /measure line");
        setHoverEvent(tm_line, ChatColor.YELLOW + "Measure Line between positions." +ChatColor.GRAY +"" + ChatColor.ITALIC + "\n\nClick to measure.");
        setClickEvent(tm_line, "/measure line", ClickEvent.Action.RUN_COMMAND);

        TextComponent tm_cube = new TextComponent(ChatColor.GOLD + "  /measure cube");
        setHoverEvent(tm_cube, ChatColor.YELLOW + "Measure Cube formed from positions." +ChatColor.GRAY +"" + ChatColor.ITALIC + "\n\nClick to measure.");
        setClickEvent(tm_cube, "/measure cube", ClickEvent.Action.RUN_COMMAND);

        TextComponent tm_sphere = new TextComponent(ChatColor.GOLD + "  /measure sphere");
        setHoverEvent(tm_sphere, ChatColor.YELLOW + "Measure Sphere formed from positions." +ChatColor.GRAY +"" + ChatColor.ITALIC + "\n\nClick to measure.");
        setClickEvent(tm_sphere, "/measure sphere", ClickEvent.Action.RUN_COMMAND);

        p.spigot().sendMessage(tm_info);
        p.spigot().sendMessage(tm_start_stop);
        p.spigot().sendMessage(tm_pos);
        p.spigot().sendMessage(tm_line);
        p.spigot().sendMessage(tm_cube);
        p.spigot().sendMessage(tm_sphere);

        p.sendMessage(ChatColor.GRAY +"" + ChatColor.ITALIC + "Hover over any command to see usage!");
    }

    /**
     * ComponentBuilder turns the text into components for the tooltip, where "\n" becomes a line
     * break.
     */
    private void setHoverEvent(TextComponent tc, String text){
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(text).create()));
    }

    private void setClickEvent(TextComponent tc, String clickString, ClickEvent.Action action){
        tc.setClickEvent(new ClickEvent(action, clickString));
    }

}
