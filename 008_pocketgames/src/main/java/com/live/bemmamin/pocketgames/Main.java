/*
 * Entry point of the PocketGames plug-in. onEnable writes and reads every file, then tries the
 * database, dropping back to files when the connection fails. Only after that does it create the
 * inactivity timer and head cache and register events and both commands, all of which get this
 * plug-in to read its files and helpers through the getters. onDisable hands players who still
 * have one of the plug-in's menus open their saved inventories back. initialiseFiles is public so
 * it can be run again at runtime; it ends with Variables reading every file it has just written.
 */
package com.live.bemmamin.pocketgames;

import com.live.bemmamin.pocketgames.commands.AbstractCommand;
import com.live.bemmamin.pocketgames.commands.admincmd.AdminCommand;
import com.live.bemmamin.pocketgames.commands.pocketgamescmd.PocketGamesCommand;
import com.live.bemmamin.pocketgames.files.CrashSafetyFile;
import com.live.bemmamin.pocketgames.files.HighscoreFile;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.files.RewardsFile;
import com.live.bemmamin.pocketgames.files.SettingsFile;
import com.live.bemmamin.pocketgames.files.UserdataFile;
import com.live.bemmamin.pocketgames.games._2048._2048Cfg;
import com.live.bemmamin.pocketgames.games.applecatch.AppleCatchCfg;
import com.live.bemmamin.pocketgames.games.basket.BasketCfg;
import com.live.bemmamin.pocketgames.games.blockcrush.BlockCrushCfg;
import com.live.bemmamin.pocketgames.games.cavein.CaveInCfg;
import com.live.bemmamin.pocketgames.games.cookieclicker.CookieClickerCfg;
import com.live.bemmamin.pocketgames.games.donttap.DontTapCfg;
import com.live.bemmamin.pocketgames.games.droptower.DropTowerCfg;
import com.live.bemmamin.pocketgames.games.fallingblocks.FallingBlocksCfg;
import com.live.bemmamin.pocketgames.games.flappybird.FlappyBirdCfg;
import com.live.bemmamin.pocketgames.games.flow.FlowCfg;
import com.live.bemmamin.pocketgames.games.gapjump.GapJumpCfg;
import com.live.bemmamin.pocketgames.games.minesweeper.MinesweeperCfg;
import com.live.bemmamin.pocketgames.games.nameit.NameItCfg;
import com.live.bemmamin.pocketgames.games.overunder.OverUnderCfg;
import com.live.bemmamin.pocketgames.games.simonsays.SimonSaysCfg;
import com.live.bemmamin.pocketgames.games.snake.SnakeCfg;
import com.live.bemmamin.pocketgames.games.speedclicker.SpeedClickerCfg;
import com.live.bemmamin.pocketgames.games.sudoku.SudokuCfg;
import com.live.bemmamin.pocketgames.games.super2048.Super2048Cfg;
import com.live.bemmamin.pocketgames.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgames.games.thequiz.TheQuizCfg;
import com.live.bemmamin.pocketgames.games.tictactoe.TicTacToeCfg;
import com.live.bemmamin.pocketgames.games.whacamole.WhacAMoleCfg;
import com.live.bemmamin.pocketgames.multiplayer.connect4.Connect4Cfg;
import com.live.bemmamin.pocketgames.multiplayer.rockpaperscissors.RockPaperScissorsCfg;
import com.live.bemmamin.pocketgames.mysql.Database;
import com.live.bemmamin.pocketgames.mysql.DbSavesHandler;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.SaveUtil;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private final Set<UUID> post1_13Client = new HashSet<>();
    private SettingsFile sf;
    private UserdataFile uf;
    private HighscoreFile hf;
    private RewardsFile rf;
    private Database database;
    private InactivityTimer inactivityTimer;
    private HeadCache headCache;

    @Override
    public void onEnable() {
        initialiseFiles();

        if (Variables.getInstance().getDbEnabled()) {
            // The Database constructor throws SQLException when it can't connect, so a failed
            // connection lands in the catch.
            try {
                database = new Database(Variables.getInstance());
            } catch (SQLException e) {
                StringUtil.logErrMsg("&cCould not connect to MySQL, using the files instead: " + e.getMessage());
                // Switching the flag off makes every later database check, including the one in
                // onDisable, use the files instead.
                Variables.getInstance().setDbEnabled(false);
            }
        }

        uf.checkPlayers();

        inactivityTimer = new InactivityTimer(this);
        headCache = new HeadCache(this);
        // The top-five heads are cached once at start.
        headCache.cacheTop5();

        // Events and commands are registered last, when every field they read through this plug-in
        // is already set.
        getServer().getPluginManager().registerEvents(new Events(this), this);
        setExecutor(new PocketGamesCommand(this));
        setExecutor(new AdminCommand(this));
    }

    // Players still in the menus get their inventories back before the plugin goes.
    @Override
    public void onDisable() {
        for (Player p : getServer().getOnlinePlayers()) {
            // Only players whose open view is one of the plug-in's menus are handled; everyone
            // else is skipped.
            if (!Variables.getInstance().guiListContainsView(p.getOpenInventory())) continue;
            MessagesFile.getInstance().getReloadKick().send(p);
            p.closeInventory();
            // Invulnerability ends and the saved inventory is put back before the crash-safety
            // save is removed, so that save is dropped only once the items are returned.
            InvulnerabilityHandler.stopInvulnerability(p);
            new SaveUtil(p).retrieveInventory();
            CrashSafetyFile.getInstance().removeSave(p.getUniqueId());
            // With the database on, the player's save is uploaded as well.
            if (Variables.getInstance().getDbEnabled()) DbSavesHandler.getInstance().uploadSave(p, true);
        }
    }

    private void setExecutor(AbstractCommand command) {
        // The command name must be declared in plugin.yml, since getCommand returns null for an
        // unknown name.
        getCommand(command.getCommand()).setExecutor(command);
        getCommand(command.getCommand()).setTabCompleter(command);
    }

    /**
     * (Re)reads config.yml and writes every file that is missing or lacks keys: settings, messages,
     * userdata, highscores, rewards and one file per game, named as the game lists name them. The
     * game files must exist before Variables reads their headers.
     */
    public void initialiseFiles() {
        // saveDefaultConfig writes config.yml only when it is absent; reloadConfig then reads the
        // file as it stands, so a rerun picks up edits.
        saveDefaultConfig();
        reloadConfig();
        sf = new SettingsFile(this);
        // A new MessagesFile replaces the shared one, so messages are read again on every call.
        MessagesFile.reload();
        uf = new UserdataFile(this);
        hf = new HighscoreFile(this);
        rf = new RewardsFile(this);

        new _2048Cfg("2048");
        new AppleCatchCfg("AppleCatch");
        new BasketCfg("Basket");
        new BlockCrushCfg("BlockCrush");
        new CaveInCfg("CaveIn");
        new CookieClickerCfg("CookieClicker");
        new DontTapCfg("DontTap");
        new DropTowerCfg("DropTower");
        new FallingBlocksCfg("FallingBlocks");
        new FlappyBirdCfg("FlappyBird");
        new FlowCfg("Flow");
        new GapJumpCfg("GapJump");
        new MinesweeperCfg("Minesweeper");
        new NameItCfg("NameIt");
        new OverUnderCfg("OverUnder");
        new SimonSaysCfg("SimonSays");
        new SnakeCfg("Snake");
        new SpeedClickerCfg("SpeedClicker");
        new SudokuCfg("Sudoku");
        new Super2048Cfg("Super2048");
        new TetrisCfg("Tetris");
        new TheQuizCfg("TheQuiz");
        new TicTacToeCfg("TicTacToe");
        new WhacAMoleCfg("WhacAMole");

        // Written out in full because the single-player class with the same simple name is
        // imported.
        new com.live.bemmamin.pocketgames.multiplayer.tictactoe.TicTacToeCfg("TicTacToe");
        new RockPaperScissorsCfg("RockPaperScissors");
        new Connect4Cfg("Connect4");

        // Runs last so that every file above exists and holds its defaults before the values are
        // read.
        Variables.getInstance().loadVariables();
    }

    public SettingsFile getSf() {
        return sf;
    }

    public UserdataFile getUf() {
        return uf;
    }

    public HighscoreFile getHf() {
        return hf;
    }

    public RewardsFile getRf() {
        return rf;
    }

    public Database getDatabase() {
        return database;
    }

    InactivityTimer getInactivityTimer() {
        return inactivityTimer;
    }

    public HeadCache getHeadCache() {
        return headCache;
    }

    // Players on a 1.13+ client, for the games that do not work there; nothing here tells client
    // versions apart, so it stays empty.
    public Set<UUID> getPost1_13Client() {
        return post1_13Client;
    }
}
