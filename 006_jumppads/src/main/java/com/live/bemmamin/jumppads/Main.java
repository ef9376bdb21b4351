/*
 * Plugin entry point: computes server-version flags once at class load, then on enable loads
 * config and jump-pad data, starts the visualizer and the living-entity launch task, and registers
 * listeners and commands. It also picks the optional anti-cheat and combat integrations. The
 * config data, jump-pads file and hooks are held here and reached by other classes through
 * getters. Order in onEnable matters: config values and the jump-pads file must exist before the
 * tasks that read them start.
 */
package com.live.bemmamin.jumppads;

import com.live.bemmamin.jumppads.commands.CommandManager;
import com.live.bemmamin.jumppads.commands.jumppads.JumpPadsCommand;
import com.live.bemmamin.jumppads.files.JumpPadsFile;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.hooks.AACHook;
import com.live.bemmamin.jumppads.hooks.AntiCheatHook;
import com.live.bemmamin.jumppads.hooks.MatrixHook;
import com.live.bemmamin.jumppads.hooks.NoCheatPlusHook;
import com.live.bemmamin.jumppads.hooks.SpartanHook;
import com.live.bemmamin.jumppads.hooks.WitherACListener;
import com.live.bemmamin.jumppads.hooks.combat.CombatHook;
import com.live.bemmamin.jumppads.hooks.combat.CombatLogXHook;
import com.live.bemmamin.jumppads.hooks.combat.DeluxeCombatHook;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.Arrays;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Matches the "(MC: x.y[.z])" part of the server version string; group 3, the patch, is
     * optional.
     */
    private static final Pattern MC_VERSION = Pattern.compile("\\(MC:\\s*([0-9]+)\\.([0-9]+)(?:\\.([0-9]+))?\\)");

    /**
     * Evaluated once when the class loads; each flag is true when the running server is older than
     * the named version.
     */
    public static final boolean IS_1_8  = isBefore(1, 9, "1.8");
    public static final boolean PRE_1_10 = isBefore(1, 10, "1.8", "1.9");
    public static final boolean PRE_1_11 = isBefore(1, 11, "1.8", "1.9", "1.10");
    public static final boolean PRE_1_13 = isBefore(1, 13, "1.8", "1.9", "1.10", "1.11", "1.12");
    /**
     * For a banner with (MC: 1.15.2), the parse gives {1,15,2}; major and minor are equal and 2 <
     * 2 is false, so the flag is false, while 1.15.1 gives true. The legacy token "1.15)" matches
     * a bare 1.15 without matching 1.15.2.
     */
    public static final boolean PRE_1_15_2 = isBefore(1, 15, 2, "1.13", "1.14", "1.15)", "1.15.1");
    /**
     * Short-circuits to true for anything before 1.13, so the token list only needs to cover 1.13
     * to 1.18.
     */
    public static final boolean PRE_1_19 = PRE_1_13 || isBefore(1, 19, "1.13", "1.14", "1.15", "1.16", "1.17", "1.18");

    /**
     * Returns {major, minor, patch}, with patch 0 when absent, or null when the banner has no MC
     * part.
     */
    private static int[] parseMcVersion(String banner) {
        Matcher m = MC_VERSION.matcher(banner);
        return m.find() ? new int[]{
                Integer.parseInt(m.group(1)),
                Integer.parseInt(m.group(2)),
                m.group(3) != null ? Integer.parseInt(m.group(3)) : 0
        } : null;
    }

    /**
     * Compares major first, then minor, then patch, returning at the first part that differs.
     */
    private static boolean isBefore(int major, int minor, int patch, String... legacyTokens) {
        String banner = Bukkit.getVersion();
        int[] v = parseMcVersion(banner);
        if (v != null) {
            if (v[0] != major) return v[0] < major;
            if (v[1] != minor) return v[1] < minor;
            return v[2] < patch;
        }
        // fall back to plain text matching when the version banner has no "(MC: x.y.z)" part
        return Arrays.stream(legacyTokens).anyMatch(banner::contains);
    }

    /**
     * Passing patch 0 makes this a plain major.minor comparison, since any parsed patch is at
     * least 0.
     */
    private static boolean isBefore(int major, int minor, String... legacyTokens) {
        return isBefore(major, minor, 0, legacyTokens);
    }

    /**
     * Created with the plugin instance, but its values are only loaded by set() in onEnable.
     */
    private final ConfigData configData = new ConfigData(this);
    private JumpPadsFile jumpPadsFile;
    private CombatHook combatHook;
    private AntiCheatHook antiCheatHook;

    @Override
    public void onEnable() {
        new Metrics(this);
        getServer().getPluginManager().registerEvents(new Events(this), this);
        // The default config is written first so configData.set() reads from a file that exists.
        saveDefaultConfig();
        configData.set(); // settings from config.yml
        if (!getDataFolder().exists()) getDataFolder().mkdirs(); // create plugin data folder
        jumpPadsFile = new JumpPadsFile(this); // the file containing the locations and settings of all the jumppads
        MessagesFile.getInstance(); // the language file
        // Clean-up and save are deferred to a scheduled task instead of running inside onEnable.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
            jumpPadsFile.cleanUp();
            jumpPadsFile.save();
        });
        // Must follow the creation of jumpPadsFile, because the visualizer reads its config.
        if (!PRE_1_11 && ConfigData.isVisualizerEnabled()) // not used before 1.11
            new Visualizer(this).start(); // starts particle rotation task if enabled
        LivingEntityMoveChecker livingEntityMoveChecker = new LivingEntityMoveChecker(this);
        // Registered before start() so landing carriers are cancelled from the very first launch.
        getServer().getPluginManager().registerEvents(livingEntityMoveChecker, this);
        livingEntityMoveChecker.start();
        CommandManager.registerCommands(this, new JumpPadsCommand(this)); // register commands
        new UpdateChecker(this).checkForUpdate(); // check for update
        ///////////////////////////////////
        // Setup Enable Depend Plugins   //
        ///////////////////////////////////
        antiCheatHook = Bukkit.getPluginManager().isPluginEnabled("NoCheatPlus") ? new NoCheatPlusHook(this) : antiCheatHook;
        // Each check overwrites the previous result, so when several anti-cheat plugins are
        // enabled the last match in this list is kept.
        antiCheatHook = Bukkit.getPluginManager().isPluginEnabled("Matrix") ? new MatrixHook() : antiCheatHook;
        antiCheatHook = Bukkit.getPluginManager().isPluginEnabled("AAC") ? new AACHook() : antiCheatHook;
        antiCheatHook = Bukkit.getPluginManager().isPluginEnabled("Spartan") ? new SpartanHook() : antiCheatHook;
        antiCheatHook = Bukkit.getPluginManager().isPluginEnabled("WitherAC") ? new WitherACListener() : antiCheatHook;
        // Only the single chosen hook is registered as a listener.
        if (antiCheatHook != null) getServer().getPluginManager().registerEvents(antiCheatHook, this);
        // Combat hooks are chosen one tick later, and the first plugin checked takes precedence.
        // If its hook classes fail to load, a message is sent and combatHook stays null.
        Bukkit.getScheduler().runTaskLater(this, () -> {
            if (Bukkit.getPluginManager().isPluginEnabled("CombatLogX")) {
                try {
                    combatHook = new CombatLogXHook();
                } catch (NoClassDefFoundError e) {
                    StringUtil.msgSend(null, "&7[&eJump Pads&7] &cPlease use CombatLogX version 10 or higher.");
                }
            } else if (Bukkit.getPluginManager().isPluginEnabled("DeluxeCombat")) {
                combatHook = new DeluxeCombatHook();
            }
        }, 1); // combat hooks are set up one tick later
    }

    @Override
    public void onDisable() {
        // Unregisters every listener this plugin registered, including the launch checker and the
        // anti-cheat hook.
        HandlerList.unregisterAll(this);
        getAntiCheatHook().ifPresent(AntiCheatHook::onDisable);
    }

    /**
     * Empty when none of the supported anti-cheat plugins was enabled.
     */
    Optional<AntiCheatHook> getAntiCheatHook() {
        return Optional.ofNullable(antiCheatHook);
    }

    /**
     * Empty until one tick after enable, and stays empty if no combat plugin is found or its hook
     * fails to load.
     */
    Optional<CombatHook> getCombatHook() {
        return Optional.ofNullable(combatHook);
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public JumpPadsFile getJumpPadsFile() {
        return jumpPadsFile;
    }

    /**
     * The Visualizer and LivingEntityMoveChecker call getJumpPadsFile() on every run and see the
     * replacement.
     */
    public void setJumpPadsFile(JumpPadsFile jumpPadsFile) {
        this.jumpPadsFile = jumpPadsFile;
    }
}
