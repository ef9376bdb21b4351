/*
 * Lazily built singleton that reads plugin settings from main's config, from the config returned
 * by main.getSf(), and from each listed game's own file, and holds them next to shared runtime
 * state such as saved inventories and the invulnerable and invisible player lists. The version
 * flags and game lists are static and set at class load, before any instance exists. getInstance
 * builds the one instance on first call, and its constructor runs loadVariables once.
 * loadVariables is package-private so it can be re-run from this package to reload values, and
 * each run overwrites most fields in place.
 */
package com.live.bemmamin.pocketgames;

import com.live.bemmamin.pocketgames.files.FileHandler;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

// Class that holds variables
@SuppressWarnings({"unused", "unchecked"})
public final class Variables {

    // Matched by prefix of Bukkit.getBukkitVersion(), so each flag is fixed once at class load and
    // each later flag includes the earlier ones.
    public static final boolean PRE_1_13 = Stream.of("1.8", "1.9", "1.10", "1.11", "1.12").anyMatch(Variables::isVersion), PRE_1_14 = PRE_1_13 || isVersion("1.13"), PRE_1_15 = PRE_1_14 || isVersion("1.14");
    // The lists are mutable, and a name may sit in both; every entry must have a matching file
    // under GameConfigurations, since loadVariables opens one per name. Games of another version
    // whose code is not here (DiamondCollect, MatchIt, DinoRun; multiplayer DustFlip, FlappyBird,
    // Snake, DropTower, Gomoku) are left out.
    public static final List<String> SINGLE_PLAYER_GAMES = new ArrayList<>(Arrays.asList("AppleCatch", "FlappyBird", "2048", "Super2048", "SimonSays", "GapJump", "WhacAMole", "DropTower", "NameIt", "TheQuiz", "Basket", "OverUnder", "FallingBlocks", "CaveIn", "CookieClicker", "Snake", "SpeedClicker", "BlockCrush", "DontTap", "Tetris", "Flow", "TicTacToe", "Sudoku", "Minesweeper"));
    // Names here are opened under GameConfigurations/Multiplayer, not the single-player folder, so
    // TicTacToe, which sits in both lists, reads two separate files.
    public static final List<String> MULTIPLAYER_GAMES = new ArrayList<>(Arrays.asList(("TicTacToe"), ("RockPaperScissors"), "Connect4"));
    // Set by getInstance on its first call and never cleared.
    private static Variables vars;
    // Fixed-size lists from Arrays.asList: add or remove on them throws
    // UnsupportedOperationException.
    private final List<String> disabledPost1_13SingleplayerGames = Arrays.asList("Tetris", "Sudoku", "Flow"), disabledPost1_13MultiplayerGames = Arrays.asList("Gomoku", "Snake");
    // Starts empty and nothing in this class fills it; callers change it through getSaveAble.
    private final List<String> saveAble = new ArrayList<>();
    // Keyed by player UUID; callers own every put and remove through getSavedInventories.
    private final HashMap<UUID, ItemStack[]> savedInventories = new HashMap<>();
    private final List<Player> invulnerabilityTimedPlayers = new ArrayList<>(), invisiblePlayers = new ArrayList<>();
    private final Main main;
    private boolean invertBlacklist;
    private List<String> disabledWorlds;
    // A Boolean so that null means not read yet: loadVariables reads MySQL.enabled only while this
    // is null, so later reloads keep the first value unless setDbEnabled changes it.
    private Boolean dbEnabled;
    private String host, database, username, password;
    private int port;

    private List<String> guiList;
    // Starts at 1 and loadVariables only ever raises it, so a reload with smaller page numbers
    // leaves the old, larger count.
    private int pages = 1;
    private boolean animationEnabled;
    // These animation fields stay null or zero on 1.8 and 1.9, since loadVariables skips them
    // there.
    private Particle invulnerabilityParticle;
    private String particleColor;
    private double ringDistance, radius;
    private long animationSpeed;
    private double ringDensity;

    private int maxPlayers;

    private boolean inactivityTimerEnabled;
    private long maxInactivity;
    private boolean overrideAFKPlugins;
    private boolean updateCheckerPermissionOnly;
    private boolean updateCheckerEnabled;


    // main must be set before loadVariables, which reaches both configs through it.
    private Variables() {
        main = Main.getPlugin(Main.class);
        loadVariables();
    }

    // True on Minecraft "version" or any of its patches ("1.8" matches 1.8 and 1.8.8, not 1.18 or 1.21.8).
    public static boolean isVersion(String version) {
        return Bukkit.getBukkitVersion().replace('-', '.').startsWith(version + ".");
    }

    public static Variables getInstance() {
        // Only the first call builds and loads; later calls return the same instance without
        // reloading.
        vars = vars == null ? new Variables() : vars;
        return vars;
    }

    public boolean guiListContainsView(InventoryView view) {
        // A view whose title cannot be read, or a null view, counts as not one of the plugin's
        // menus instead of throwing.
        try {
            return guiList.contains(view.getTitle());
        } catch (IllegalStateException | NullPointerException ex) {
            return false;
        }
    }

    // Loading variables
    void loadVariables() {
        FileConfiguration sfConfig = main.getSf().getConfig(), mainConfig = main.getConfig();
        // A new list on each run drops headers from the old settings; entry 0 is the menu header,
        // then single-player headers in list order, then multiplayer ones.
        guiList = new ArrayList<>();
        guiList.add(StringUtil.translate(sfConfig.getString("Menu.header")));

        // Each game name opens the file of that name in GameConfigurations, so a name with no file
        // there breaks the load.
        SINGLE_PLAYER_GAMES.forEach(game -> guiList.add(StringUtil.translate(new FileHandler(game, File.separator + "GameConfigurations").getConfig().getString("GameHeader"))));
        MULTIPLAYER_GAMES.forEach(game -> guiList.add(StringUtil.translate(new FileHandler(game, File.separator + "GameConfigurations" + File.separator + "Multiplayer").getConfig().getString("GameHeader"))));

        // General
        invertBlacklist = mainConfig.getBoolean("invertBlacklist", false);
        disabledWorlds = mainConfig.getStringList("worldBlacklist");

        // MySQL
        if (dbEnabled == null) dbEnabled = mainConfig.getBoolean("MySQL.enabled");
        host = mainConfig.getString("MySQL.host");
        port = mainConfig.getInt("MySQL.port");
        database = mainConfig.getString("MySQL.database");
        username = mainConfig.getString("MySQL.username");
        password = mainConfig.getString("MySQL.password");

        // Loading in menu pages
        for (String game : SINGLE_PLAYER_GAMES) {
            // Opens each game's file again, apart from the earlier header pass, and a missing
            // MenuItem.page counts as page 1. Only single-player games count: with pages at 1 and
            // games on pages 1, 3 and 2, pages ends at 3.
            int page = new FileHandler(game, File.separator + "GameConfigurations").getConfig().getInt("MenuItem.page", 1);
            if (page > pages) pages = page;
        }

        // Animation
        animationEnabled = sfConfig.getBoolean("Invulnerability.Animation.enabled");
        // Particle.valueOf throws IllegalArgumentException on an unknown name, which stops the
        // rest of this method, so maxPlayers, inactivity and update settings keep their earlier
        // values.
        if (!isVersion("1.8") && !isVersion("1.9")) {
            invulnerabilityParticle = Particle.valueOf(sfConfig.getString("Invulnerability.Animation.particle", "REDSTONE"));
            particleColor = sfConfig.getString("Invulnerability.Animation.color", "&c");
            ringDistance = sfConfig.getDouble("Invulnerability.Animation.ringDistance", 10);
            radius = sfConfig.getDouble("Invulnerability.Animation.radius", 1.2);
            // Read with getLong, so only the whole-number part of the setting is kept before it
            // widens to double.
            ringDensity = sfConfig.getLong("Invulnerability.Animation.ringDensity", 5);

            animationSpeed = sfConfig.getLong("Invulnerability.Animation.speed", 6);
        }

        maxPlayers = mainConfig.getInt("MaxPlayers", 0);

        // Inactivity
        inactivityTimerEnabled = sfConfig.getBoolean("InactivityTimer.enabled", true);
        maxInactivity = sfConfig.getLong("InactivityTimer.maxInactivitySeconds", 900);

        overrideAFKPlugins = sfConfig.getBoolean("OverrideAFKPlugins", false);

        updateCheckerEnabled = mainConfig.getBoolean("updateCheckerEnabled", true);
        updateCheckerPermissionOnly = mainConfig.getBoolean("updateCheckerPermissionOnly", false);
    }

    // getStringList gives an empty list when worldBlacklist is missing, so then no world is
    // blocked with inversion off, and every world is blocked with it on.
    public boolean isWorldBlocked(World world) {
        // With invertBlacklist false, a listed world blocks play. With it true, only listed worlds
        // allow play. For example, a world in the list with inversion on gives false == true, which
        // is false: not blocked.
        return !invertBlacklist == disabledWorlds.contains(world.getName());
    }

    public List<String> getDisabledPost1_13SingleplayerGames() {
        return disabledPost1_13SingleplayerGames;
    }

    public List<String> getDisabledPost1_13MultiplayerGames() {
        return disabledPost1_13MultiplayerGames;
    }

    // These getters hand out the live collections, so a change by one caller is seen by all.
    public List<String> getSaveAble() {
        return saveAble;
    }

    public HashMap<UUID, ItemStack[]> getSavedInventories() {
        return savedInventories;
    }

    public List<Player> getInvulnerabilityTimedPlayers() {
        return invulnerabilityTimedPlayers;
    }

    public List<Player> getInvisiblePlayers() {
        return invisiblePlayers;
    }

    public Main getMain() {
        return main;
    }

    // Not null after loading unless setDbEnabled(null) is called, which makes the next
    // loadVariables read MySQL.enabled again.
    public Boolean getDbEnabled() {
        return dbEnabled;
    }

    public String getHost() {
        return host;
    }

    public String getDatabase() {
        return database;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    // loadVariables swaps in a new list, so a reference kept from before a reload goes stale.
    public List<String> getGuiList() {
        return guiList;
    }

    public int getPages() {
        return pages;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public Particle getInvulnerabilityParticle() {
        return invulnerabilityParticle;
    }

    public String getParticleColor() {
        return particleColor;
    }

    public double getRingDistance() {
        return ringDistance;
    }

    public double getRadius() {
        return radius;
    }

    public long getAnimationSpeed() {
        return animationSpeed;
    }

    public double getRingDensity() {
        return ringDensity;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public boolean isInactivityTimerEnabled() {
        return inactivityTimerEnabled;
    }

    public long getMaxInactivity() {
        return maxInactivity;
    }

    public boolean isOverrideAFKPlugins() {
        return overrideAFKPlugins;
    }

    public boolean isUpdateCheckerPermissionOnly() {
        return updateCheckerPermissionOnly;
    }

    public boolean isUpdateCheckerEnabled() {
        return updateCheckerEnabled;
    }

    public void setDbEnabled(Boolean dbEnabled) {
        this.dbEnabled = dbEnabled;
    }
}
