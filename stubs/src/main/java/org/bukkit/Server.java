// Stand-in for Bukkit's org.bukkit.Server (the Minecraft server itself): online players, worlds, the plug-in
// manager, the scheduler, the console, plugin.yml commands and the tick. Ops and the names of players seen are
// kept in the server folder (ops.txt, usercache.txt) so they survive a restart.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.StandInScheduler;

public class Server {
    public static final String DEFAULT_MC = "1.20.4";
    private final File folder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final Set<String> ops = new LinkedHashSet<>();
    private final Map<UUID, String> knownNames = new LinkedHashMap<>();

    public Server(File folder) {
        this.folder = folder;
        worlds.put("world", new World("world"));
        ops.addAll(readLines("ops.txt"));
        for (String line : readLines("usercache.txt")) {
            String[] parts = line.split(" ");
            if (parts.length == 2) knownNames.put(UUID.fromString(parts[0]), parts[1]);
        }
    }

    private List<String> readLines(String file) {
        try {
            File f = new File(folder, file);
            return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private void writeLines(String file, Collection<String> lines) {
        try {
            Files.write(new File(folder, file).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Could not save " + file, ex);
        }
    }

    public String getName() {
        return "StandIn";
    }

    public String getVersion() {
        return "git-StandIn-0 (MC: " + System.getProperty("standin.mc", DEFAULT_MC) + ")";
    }

    public String getBukkitVersion() {
        // The Minecraft version comes from the standin.mc system property, or DEFAULT_MC when it
        // is unset, not from a running game; Particle.getDataType matches it against 1.8 to 1.12.
        return System.getProperty("standin.mc", DEFAULT_MC) + "-R0.1-SNAPSHOT";
    }

    public boolean getOnlineMode() {
        // Always false, whatever a server's online-mode setting would be, so
        // getOfflinePlayer(String) always derives the offline-mode UUID from the name.
        return false;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getWorldContainer() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            // A copy of the players online now, where Bukkit returns a live read-only view; joins
            // and quits after the call do not show in it.
            return Collections.unmodifiableList(new ArrayList<>(players.values()));
        }
    }

    public Player getPlayerExact(String name) {
        synchronized (players) {
            for (Player p : players.values())
                if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** The player of that name, else the online player whose name starts with it (the closest in length). */
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        int delta = Integer.MAX_VALUE;
        for (Player p : getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase()) && p.getName().length() - name.length() < delta) {
                found = p;
                delta = p.getName().length() - name.length();
            }
        }
        return found;
    }

    public Player getPlayer(UUID id) {
        for (Player p : getOnlinePlayers())
            if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        return online != null ? online : new standin.OfflinePlayerImpl(this, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        return online != null ? online : new standin.OfflinePlayerImpl(this, id, knownNames.get(id));
    }

    /** Stand-in member: whether that UUID is an op (ops.txt). */
    public boolean isOp(UUID id) {
        return ops.contains(id.toString());
    }

    /** Stand-in member: keeps that UUID's op status in ops.txt (Player.setOp calls it). */
    public void setOp(UUID id, boolean op) {
        if (op ? ops.add(id.toString()) : ops.remove(id.toString())) writeLines("ops.txt", ops);
    }

    public World getWorld(String name) {
        // Looks the name up case-sensitively, whereas a server matches world names regardless of
        // case.
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /** Stand-in member: adds a world of that name (if absent) and returns it. */
    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }

    public boolean addRecipe(Recipe recipe) {
        // Adds every recipe and returns true, with no check for a duplicate, which a server
        // refuses.
        return recipes.add(recipe);
    }

    public Iterator<Recipe> recipeIterator() {
        // Iterates only the recipes added through addRecipe; the game's own recipes, which a
        // server includes, are absent.
        return recipes.iterator();
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return new BossBar(title, color, style, flags);
    }

    // Players joining and leaving

    /** Stand-in member: the online player of that name; joins them (PlayerJoinEvent) when not online yet. */
    public Player join(String name) {
        Player player = getPlayerExact(name);
        if (player != null) return player;
        player = new Player(this, name);
        player.setOp(isOp(player.getUniqueId()));
        players.put(name, player);
        if (!name.equals(knownNames.put(player.getUniqueId(), name))) {
            List<String> lines = new ArrayList<>();
            knownNames.forEach((id, n) -> lines.add(id + " " + n));
            writeLines("usercache.txt", lines);
        }
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) System.out.println("[server] " + ChatColor.stripColor(event.getJoinMessage()));
        return player;
    }

    /** Stand-in member: the player leaves (the open inventory closes, then PlayerQuitEvent, as on a server). */
    public void quit(Player player) {
        player.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player.getName());
        player.setOnline(false);
        player.remove();
        if (event.getQuitMessage() != null) System.out.println("[server] " + ChatColor.stripColor(event.getQuitMessage()));
    }

    /** Stand-in member: waits up to millis for the async tasks handed out so far. */
    public void awaitAsync(long millis) {
        scheduler.awaitAsync(millis);
    }

    /** Stand-in member: one server tick: the due sync tasks, then each world. */
    public void tick() {
        scheduler.tick();
        for (World world : getWorlds()) world.tick();
    }

    // Commands

    /** Stand-in member: registers a plug-in's plugin.yml commands under their names, aliases and "plugin:name". */
    public void registerCommands(Plugin plugin) {
        plugin.getDescription().getCommands().forEach((name, data) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            Object aliases = data.get("aliases");
            List<String> list = new ArrayList<>();
            if (aliases instanceof List) ((List<?>) aliases).forEach(a -> list.add(a.toString()));
            else if (aliases != null) list.addAll(Arrays.asList(aliases.toString().split(",\\s*")));
            if (data.get("usage") != null) command.setUsage(data.get("usage").toString());
            if (data.get("permission") != null) command.setPermission(data.get("permission").toString());
            if (data.get("permission-message") != null) command.setPermissionMessage(data.get("permission-message").toString());
            String prefix = plugin.getDescription().getName().toLowerCase() + ":";
            commands.putIfAbsent(name.toLowerCase(), command);
            commands.put(prefix + name.toLowerCase(), command);
            for (String alias : list) {
                commands.putIfAbsent(alias.toLowerCase(), command);
                commands.put(prefix + alias.toLowerCase(), command);
            }
        });
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs "label args..." (no slash) as the sender; an unknown command is answered as Bukkit does. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        // Only commands added by registerCommands are known here, so a server's built-in commands
        // such as help or version get the unknown-command reply.
        PluginCommand command = parts.length == 0 ? null : commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (CommandException ex) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "null", ex);
        }
        return true;
    }

    /** Stand-in member: the completions the sender would be offered for "label args..." (the last may be empty). */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null || parts.length == 1) return new ArrayList<>();
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Stand-in member: stops the server: players quit, plug-ins are disabled, tasks and listeners dropped. */
    public void shutdown() {
        for (Player p : getOnlinePlayers()) quit(p);
        pluginManager.disablePlugins();
        scheduler.shutdown();
        org.bukkit.event.HandlerList.unregisterAll();
    }
}
