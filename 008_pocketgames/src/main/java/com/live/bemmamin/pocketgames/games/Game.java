/*
 * Runs the single-player game lifecycle. startCheck matches a typed name to a configured game and
 * checks its enabled state, client version and permissions; countdown then animates 3-2-1 in a
 * 54-slot inventory, and startGame builds the game class by reflection and calls its play method.
 * When a game ends, gameOver cancels every task recorded for the player, flashes the board, opens
 * a result menu, updates the top five in either the highscores YAML file or the database, and runs
 * score and placement rewards. showHighscoreGUI and setHighscore reuse the same name lookup and
 * skull layout to show the top five on request. Per-player state (task IDs, playing flag, menu
 * type, queued reward commands) lives in PlayerData.
 */
package com.live.bemmamin.pocketgames.games;

import com.live.bemmamin.pocketgames.Enums;
import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Pair;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.files.FileHandler;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.mysql.DbSavesHandler;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.SaveUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.SkullUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Holds only the plugin instance; every method reaches configuration files, the database and save
 * handlers through it, so one instance can serve all players.
 */
public class Game {
    private final Main main;

    public Game(Main main) {
        this.main = main;
    }

    /**
     * Counts players who appear in PlayerData, are online and are currently viewing one of the
     * plugin's GUIs, then compares that count with the configured limit.
     */
    public static boolean maxPlayers() {
        AtomicInteger playing = new AtomicInteger();
        PlayerData.getPlayerData().keySet().forEach(playerUUID -> {
            Player player = Bukkit.getPlayer(playerUUID);
            // Offline entries, or players looking at some other inventory, are not counted even
            // though PlayerData still holds them.
            if(player != null && player.isOnline())
                if(Variables.getInstance().guiListContainsView(player.getOpenInventory()))
                    playing.getAndIncrement();
        });
        // A limit of 0 means unlimited. With a limit of 10 and 9 players counted the result is
        // true, and with 10 counted it is false.
        return playing.get() < Variables.getInstance().getMaxPlayers() || Variables.getInstance().getMaxPlayers() == 0; // Check if there is room for another player
    }

    /**
     * Returns false in every case except one: when perm is set, the player lacks permission and
     * help is true. In that case it returns true and sends no message, so a help caller can tell a
     * permission denial apart from the other outcomes.
     */
    public Boolean startCheck(String inventory, Player player, Boolean perm, Boolean help, Boolean replay) {
        for (String game : Variables.SINGLE_PLAYER_GAMES) { // Check if inventory is a game
            // Config file names are compared with the typed name by their GameHeader: after
            // StringUtil.transStrip and removal of all spaces, a header of "Memory Game" matches
            // "memorygame" in any letter case. The first matching game wins.
            if (inventory.equalsIgnoreCase(StringUtil.transStrip(new FileHandler(game, File.separator + "GameConfigurations").getConfig().getString("GameHeader")).replaceAll(" ", ""))) {
                // A disabled game is reported as unknown unless the player has the bypass
                // permission, so the game's existence is not revealed.
                if (!(new FileHandler(game, File.separator + "GameConfigurations").getConfig().getBoolean("Enabled")) && !player.hasPermission("pocketgames.bypass.enabled")) { // Check if the game is enabled
                    MessagesFile.getInstance().getUnknownGame().send(player);
                    return false;
                }
                // The typed name is checked against the disabled list, not the config name. The
                // block applies when the server is not pre-1.14, or when this player is recorded
                // as a post-1.13 client.
                if ((Variables.getInstance().getDisabledPost1_13SingleplayerGames()).stream().anyMatch(game1 -> game1.equalsIgnoreCase(inventory)) && (!Variables.PRE_1_14 || main.getPost1_13Client().contains(player.getUniqueId()))) {
                    MessagesFile.getInstance().getDisabledGame().send(player);
                    return false;
                }
                // The permission check only applies when perm is true. Either the per-game node or
                // the general pocketgames.game node grants access.
                if (!(player.hasPermission("pocketgames.game." + game.toLowerCase())) && perm && !(player.hasPermission("pocketgames.game"))) {
                    if(!help)
                        MessagesFile.getInstance().getNoPerm().send(player);
                    return help;
                }
                // The click sound plays only for help-menu starts and not for replays, since a
                // replay skips the countdown.
                if (help && !replay)
                    SoundUtil.CLICK.playSound(player, 100, 0);
                // The countdown either animates and then starts the game, or starts it at once for
                // a replay. Either way this method returns false once a game is launched.
                countdown(player, game, replay);
                return false;
            }
        }
        // Reached when no configured header matches. A help caller gets no message here, only the
        // false result.
        if(!help)
            MessagesFile.getInstance().getUnknownGame().send(player);
        return false;
    }

    /**
     * Runs before the game starts
     * Starts the countdown
     */
    private void countdown(Player player, String title, Boolean replay) {
        // The 54-slot game inventory is owned by the player and titled with the colour-translated
        // header. Opening it replaces whatever view the player had.
        Inventory game = Bukkit.createInventory(player, 9 * 6, StringUtil.translate(new FileHandler(title, File.separator + "GameConfigurations").getConfig().getString("GameHeader")));

        //Remove items from the gui
        for (int i = 0; i < 9 * 6; i++) { // Clear current inv
            game.setItem(i, null);
        }
        player.openInventory(game);
        // Indices 9 to 35 of the player's own inventory are the main storage rows, so these are
        // emptied while the hotbar (0 to 8) is kept.
        for (int i = 9; i < 9 * 4; i++) {
            player.getOpenInventory().getBottomInventory().setItem(i, null);
        }

        PlayerData playerData = PlayerData.getPlayerData(player);

        // A replay discards any saved state for this game and starts at once with no countdown.
        if (replay) {
            // CookieClicker saves are never deleted on replay. The else belongs to the database
            // check, so exactly one of the two save stores is used.
            if(!title.equals("CookieClicker"))
                if(Variables.getInstance().getDbEnabled())
                    DbSavesHandler.getInstance().deleteSave(player, title);
                else
                    new SaveUtil(player, main.getUf()).deleteSave(title);

            playerData.setCanceled(false);
            startGame(player, game, title);
            return;
        }

        // Countdown timer until game starts
        FileConfiguration settings = main.getSf().getConfig();

        // Slot shapes of the digits 1, 2 and 3 in the 9-wide grid. Each value is a slot index, and
        // row = index / 9.
        List<Integer> one = Arrays.asList(3, 4, 13, 22, 31, 39, 40, 41);
        List<Integer> two = Arrays.asList(3, 4, 5, 14, 21, 22, 23, 30, 39, 40, 41);
        List<Integer> three = Arrays.asList(3, 4, 5, 14, 21, 22, 23, 32, 39, 40, 41);

        List<Integer> under;
        // Without an underline, each digit moves down one row so it stays vertically centred.
        // Adding 9 moves a slot down exactly one row, for example 3 to 12 and 41 to 50.
        // Arrays.asList lists allow set, so the lists are shifted in place.
        if (!(settings.getBoolean("Countdown.Underline.enabled"))) {
            for (int i = 0; i < one.size(); i++) {
                one.set(i, one.get(i) + 9);
            }
            for (int i = 0; i < two.size(); i++) {
                two.set(i, two.get(i) + 9);
            }
            for (int i = 0; i < three.size(); i++) {
                three.set(i, three.get(i) + 9);
            }
            under = Collections.emptyList();
        } else {
            // Slots 45 to 53 are the bottom row of the 54-slot inventory, used as the underline
            // beneath each digit.
            under = Arrays.asList(45, 46, 47, 48, 49, 50, 51, 52, 53);
        }

        // Runs at once and then every 20 ticks, so each digit shows for about one second before
        // the next.
        new BukkitRunnable() {
            // Counts 3, 2, 1, 0. The run that sees 0 starts the game, so a full countdown takes
            // four runs.
            int count = 3;

            @Override
            public void run() {
                // Registering the task id lets gameOver cancel it if the game ends or is torn down
                // before the countdown finishes.
                playerData.addTaskId(getTaskId());

                // With the countdown disabled, the first run already sees 0. It paints only filler
                // or empty slots, then starts the game.
                if (!settings.getBoolean("Countdown.enabled"))
                    count = 0;

                List<Integer> slots = new ArrayList<>();

                // Count 0 matches no case, so slots stays empty on the final run and the grid
                // becomes all filler or empty before the game takes over.
                switch (count) {
                    case 3:
                        SoundUtil.NOTE_PLING.playSound(player, 100, 0);
                        slots.addAll(three);
                        slots.addAll(under);
                        break;
                    case 2:
                        SoundUtil.NOTE_PLING.playSound(player, 100, 1);
                        slots.addAll(two);
                        slots.addAll(under);
                        break;
                    case 1:
                        SoundUtil.NOTE_PLING.playSound(player, 100, 2);
                        slots.addAll(one);
                        slots.addAll(under);
                        break;
                }

                // Every one of the 54 slots is rewritten on each run, so the previous digit never
                // lingers. Underline slots get the underline item and digit slots get the number
                // item.
                for (int j = 0; j < 9 * 6; j++) {
                    if (slots.contains(j)) {
                        if (under.contains(j) && settings.getBoolean("Countdown.Underline.enabled")) {
                            game.setItem(j, new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Countdown.Underline").getItemStack());
                        } else {
                            game.setItem(j, new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Countdown.Numbers").getItemStack());
                        }
                    } else {
                        if (settings.getBoolean("Countdown.Filler.enabled")) {
                            game.setItem(j, new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Countdown.Filler").getItemStack());
                        } else {
                            game.setItem(j, null);
                        }
                    }
                }

                // Start the game
                if (count <= 0) {
                    cancel();
                    playerData.setCanceled(false);
                    playerData.setInvClicked(false);
                    startGame(player, game, title);
                    return;
                }
                count--;
            }
        }.runTaskTimer(main, 0, 20);
    }

    /**
     * This will start the game
     */
    private void startGame(Player p, Inventory inv, String inventory) {
        // Java class names cannot start with a digit, so 2048 is looked up as _2048.
        if (inventory.equals("2048")) { // Default name of 2048 has to be changed so to prevent errors.
            inventory = inventory.replace("2048", "_2048");
        }

        // Removes the countdown items so the game starts on an empty board.
        inv.clear();

        try {
            // The class is found by convention: the lower-cased name as a subpackage, then the
            // name as the class. MemoryGame resolves to games.memorygame.MemoryGame.
            Class<?> class1 = Class.forName("com.live.bemmamin.pocketgames.games." + inventory.toLowerCase() + "." + inventory);
            // Takes the first public constructor and passes (main, player), so each game class
            // must have a first constructor with that shape. play() is then invoked reflectively.
            Object object = class1.getConstructors()[0].newInstance(main, p);
            Method method = object.getClass().getMethod("play");
            method.invoke(object);
            // The playing flag and menu type are set only after play() returns. Any failure,
            // whether lookup, construction or play, is printed and leaves these flags unchanged.
            PlayerData playerData = PlayerData.getPlayerData(p);
            playerData.setPlaying(true);
            playerData.setMenuType(Enums.MenuType.SINGLE_PLAYER_GAME);
            // Records the title of whatever inventory play() left open as the current game string.
            playerData.setCurrentGameString(p.getOpenInventory().getTitle());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is called by the game and will show the gui and handle the closing and opening of the inventories
     *
     * @param score      is the amount of points the player got
     * @param p          is the player
     * @param gameTitle  is the name of the game
     * @param resultType is the type of the result (points, time)
     * @param gameOver   whether the saved game should be deleted
     */
    protected void gameOver(long score, Player p, String gameTitle, String resultType, boolean gameOver) {
        // Stop the game
        Inventory gameInventory = p.getOpenInventory().getTopInventory();
        // Clearing the playing flag first marks the game as ended before any of the cleanup below
        // runs.
        PlayerData playerData = PlayerData.getPlayerData(p);
        playerData.setPlaying(false);

        FileConfiguration settings = main.getSf().getConfig();

        // Cancels the countdown, the game's own registered timers and anything else recorded, then
        // empties the list so later games start fresh.
        for (Integer i : playerData.getTaskIDs()) {
            Bukkit.getScheduler().cancelTask(i);
        }
        playerData.getTaskIDs().clear();
        playerData.setCanceled(false);
        playerData.setInvClicked(false);
        playerData.setSlot(0);

        // Saved progress is deleted only when the caller passes gameOver as true. Otherwise the
        // save stays for a later resume. As in countdown, only one of the two stores is used.
        if(gameOver)
            if(Variables.getInstance().getDbEnabled())
                DbSavesHandler.getInstance().deleteSave(p, gameTitle);
            else
                new SaveUtil(p, main.getUf()).deleteSave(gameTitle);

        // Flash animation: runs every 5 ticks, swapping the board between empty and its final
        // contents.
        new BukkitRunnable() {
            // Snapshot of the final board, taken once when the task is created, so later clears do
            // not lose it.
            final ItemStack[] stack = gameInventory.getContents();
            // The check uses a post-decrement, so the task runs with ticks 10 down to 0. That is
            // 11 runs over about 50 ticks, and the menu opens on the last one.
            int ticks = 10;

            @Override
            public void run() {
                playerData.addTaskId(getTaskId());
                List<ItemStack> shownItems = new ArrayList<>();
                for (ItemStack i : gameInventory.getContents()) {
                    if (i != null) {
                        shownItems.add(i);
                    }
                }
                // If anything is visible the board is cleared, otherwise the snapshot is restored,
                // which makes the board blink.
                if (!shownItems.isEmpty()) {
                    gameInventory.clear();
                } else {
                    gameInventory.setContents(stack);
                }
                if (ticks-- <= 0) {
                    cancel();
                    // The result menu reuses the current view's title, so the game name stays in
                    // the header.
                    Inventory gameOverMenu = Bukkit.createInventory(p, 9 * 6, p.getOpenInventory().getTitle()); // Create the gui
                    p.openInventory(gameOverMenu); // Open the gui
                    if (settings.getBoolean("GameOver.border.enabled")) {
                        List<Integer> slots = new ArrayList<>();

                        // The border slots are a comma-separated list with optional spaces around
                        // each comma, for example "0, 1, 2,9". Each entry must parse as an
                        // integer.
                        String[] slotsStr = settings.getString("GameOver.border.slots").split("\\s*,\\s*");

                        for(String str : slotsStr) {
                            slots.add(Integer.parseInt(str));
                        }

                        for (int j = 0; j < 9 * 6; j++) { // add the items to the gui
                            if (slots.contains(j)) {
                                gameOverMenu.setItem(j, new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "GameOver.border").getItemStack());
                            }
                        }
                    }

                    // The highscore update also fills slots 20 to 24 with the top five. It then
                    // calls showGameOver with the threshold it computed, synchronously for YAML
                    // and when the database futures complete.
                    if(Variables.getInstance().getDbEnabled())
                        highscoreUpdateDB(gameOverMenu, score, p, gameTitle, resultType, l -> showGameOver(gameOverMenu, l));
                    else
                        highscoreUpdateYML(gameOverMenu, score, p, gameTitle, resultType, l -> showGameOver(gameOverMenu, l));
                }
            }

            // l is the threshold from the highscore update: the score needed to enter the table
            // next time, or 0 when no such hint applies.
            private void showGameOver(Inventory gameover, long l) {
                List<String> lore = new ArrayList<>();

                String lore1or2 = "lore2";
                // A non-zero threshold selects lore1, which can show it through %minPoints% or
                // %maxTime%. A threshold of 0 selects lore2.
                if(l != 0)
                    lore1or2 = "lore1";

                // Add rewards based on score
                scoreCmdRewards(gameTitle, score, p);

                //Add description to host item "points: 10" => "Points: (score)"
                if (!settings.getStringList("GameOver.Result." + resultType + "." + lore1or2).isEmpty()) {
                    for (String str : settings.getStringList("GameOver.Result." + resultType + "." + lore1or2)) {
                        // The placeholder named after the result type (%points% or %time%) becomes
                        // the score. Both threshold placeholders receive the same l value.
                        lore.add(StringUtil.translate(str.replaceAll("%" + resultType + "%", String.valueOf(score)).replaceAll("%minPoints%", String.valueOf(l)).replaceAll("%maxTime%", String.valueOf(l))));
                    }
                }

                // The item that shows your score
                ItemStack reason = new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "GameOver.Result." + resultType).getItemStack();
                // The result item comes from the settings path for this result type, and the built
                // lore replaces any lore that item already had.
                ItemMeta reasonIM = reason.getItemMeta();
                reasonIM.setLore(lore); // Set the lore
                reason.setItemMeta(reasonIM); // Update the item's meta
                // The slot for the result item is read from config per result type, so points and
                // time results can sit in different places.
                gameover.setItem(settings.getInt("GameOver.Result." + resultType + ".slot"), reason); // Add to inventory

                // The play-again item goes into the player's own inventory at the configured slot,
                // not into the menu.
                if (settings.getBoolean("Hotbar.PlayAgain.enabled")) {
                    p.getInventory().setItem(settings.getInt("Hotbar.PlayAgain.slot"), new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Hotbar.PlayAgain").getItemStack()); // Add PlayAgain to hotbar
                }
                p.updateInventory();
            }
        }.runTaskTimer(main, 0, 5);
    }

    /**
     * Runs rewards and check if enabled:
     * <p>
     *
     * @param inventory is the name of game (Ex.: 2048, MemoryGame)
     * @param score     is player's score during the match
     * @param p         is the Player object
     */
    private void scoreCmdRewards(String inventory, long score, Player p) {
        // Keys under <game>.scoreRewards are score thresholds. Keys that are not numbers are
        // logged and skipped.
        FileConfiguration rewardsFile = main.getRf().getConfig();

        PlayerData playerData = PlayerData.getPlayerData(p);

        List<Long> rewardsScores = new ArrayList<>();

        for (String str : rewardsFile.getConfigurationSection(inventory + ".scoreRewards").getKeys(false)) {
            try {
                rewardsScores.add(Long.parseLong(str));
            } catch (NumberFormatException e) {
                StringUtil.logErrMsg("&c" + inventory + ".scoreRewards." + str + " is not a number.");
            }
        }

        // Sorting and then reversing gives descending order, so the loop meets the highest
        // threshold first.
        Collections.sort(rewardsScores);
        Collections.reverse(rewardsScores);

        // Only the highest threshold at or below the score pays out. With thresholds 10, 50 and
        // 100 and a score of 70, only the 50 rewards run, because the break ends the search.
        for (long rewardScore : rewardsScores) {
            if (rewardScore <= score) {
                List<String> rewards = rewardsFile.getStringList(inventory + ".scoreRewards." + rewardScore + ".rewards");
                for (String str : rewards) {
                    // %score% and %time% both become the raw score. %game% keeps the header's
                    // colour codes, while %game_noColor% is the transStrip form.
                    str = str.replaceAll("%player%", p.getName()).replaceAll("%score%", String.valueOf(score)).replaceAll("%time%", String.valueOf(score)).replaceAll("%game%", new FileHandler(inventory, File.separator + "GameConfigurations").getConfig().getString("GameHeader")).replaceAll("%game_noColor%", StringUtil.transStrip(new FileHandler(inventory, File.separator + "GameConfigurations").getConfig().getString("GameHeader")));

                    // Each reward line is "flag, command" split on a comma followed by one space.
                    // Only parts 0 and 1 are used.
                    String[] cmdinfo = str.split(", ");

                    // A flag of true queues the command on the player's PlayerData. Any other
                    // value runs it immediately as the console.
                    if (Boolean.valueOf(cmdinfo[0]))
                        playerData.getQueuedCommands().add(cmdinfo[1]);
                    else
                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmdinfo[1]);
                }
                break; // break out of the loop when reward is found
            }
        }
    }

    /**
     * Runs rewards and check if enabled:
     * <p>
     *
     * @param inventory       is the name of game (Ex.: 2048, MemoryGame)
     * @param score           is player's score during the match
     * @param p               is the Player object
     * @param defaultHighscore check if the score is out of the top5 (default)
     */
    private void highscoreCmdRewards(String inventory, long score, int place, Player p, Boolean defaultHighscore) {
        // Builds the command list from the placement rewards for place 1 to 5, or from the default
        // rewards when defaultHighscore is true. Global rewards are added first unless the game
        // sets excludeFromGlobal.
        FileConfiguration rewardsFile = main.getRf().getConfig();

        List<String> rewards = new ArrayList<>();

        PlayerData playerData = PlayerData.getPlayerData(p);

        if (!(defaultHighscore)) { // Check if it's in the top5
            if (!rewardsFile.getBoolean(inventory + ".excludeFromGlobal", false)) {
                // The place number comes from the caller, 1 to 5, and picks GlobalRewards.<place>.
                rewards.addAll(rewardsFile.getStringList("GlobalRewards." + place + ".rewards")); // Add global rewards
            }
            rewards.addAll(rewardsFile.getStringList(inventory + "." + place + ".rewards")); // Add player's rewards
        } else {
            if (!rewardsFile.getBoolean(inventory + ".excludeFromGlobal", false)) {
                rewards.addAll(rewardsFile.getStringList("GlobalRewards.default.rewards")); // Add global rewards
            }
            rewards.addAll(rewardsFile.getStringList(inventory + ".default.rewards")); // Add player's rewards
        }

        for (String str : rewards) {
            // Uses the same placeholder substitution and "flag, command" format as
            // scoreCmdRewards.
            str = str.replaceAll("%player%", p.getName()).replaceAll("%score%", String.valueOf(score)).replaceAll("%time%", String.valueOf(score)).replaceAll("%game%", new FileHandler(inventory, File.separator + "GameConfigurations").getConfig().getString("GameHeader")).replaceAll("%game_noColor%", StringUtil.transStrip(new FileHandler(inventory, File.separator + "GameConfigurations").getConfig().getString("GameHeader")));

            String[] cmdinfo = str.split(", ");

            if (Boolean.valueOf(cmdinfo[0]))
                playerData.getQueuedCommands().add(cmdinfo[1]);
            else
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmdinfo[1]);
        }
    }

    /**
     * Updates the highscore stored in the yml file
     */
    private void highscoreUpdateYML(Inventory highscoreMenu, long points, Player player, String title, String resultType, Consumer<Long> gameOverRun) {
        // Read the top5 highscores and other information from the yml file
        FileConfiguration highscore = main.getHf().getConfig();
        // The five entries are loaded from keys <title>.1 to <title>.5, each a UUID string plus a
        // score. For points a higher score ranks higher; for time a lower non-zero time does, and
        // 0 marks an empty slot.
        List<Pair<String, Long>> top5 = new ArrayList<>();

        // The threshold returned to showGameOver. It stays 0 when the player enters the table,
        // which selects lore2.
        long gameOver = 0;

        for (int i = 1; i < 6; i++) {
            top5.add(new Pair<>(highscore.getString(title + "." + i + ".player"), highscore.getLong(title + "." + i + ".score")));
        }

        // With maxOneEntry, a player keeps at most one slot: a better result replaces their old
        // entry instead of adding a second one.
        boolean maxOneEntry = main.getSf().getConfig().getBoolean("Highscore.maxOneEntry");

        boolean alreadyInHighscore = false;

        // If points were the score
        if (Objects.equals(resultType, "points")) {
            // The player is left out when the score does not beat fifth place or is below
            // minimum_score. Scores at or above the minimum still earn the default rewards.
            if (!(top5.get(4).getValue() < points) || points < highscore.getLong(title + ".minimum_score")) { // Check if the user is not in the top5
                // The score is out of the top5, so only the default rewards apply
                if(points >= highscore.getLong(title + ".minimum_score")) {
                    highscoreCmdRewards(title, points, 0, player, true);
                }
                Optional<Pair<String, Long>> pair = top5.stream().filter(x -> x.getKey().equals(player.getUniqueId().toString())).findFirst();
                if(maxOneEntry && pair.isPresent()) {
                    // Threshold hint: one more than the player's own listed score when maxOneEntry
                    // applies, otherwise one more than fifth place if that exceeds the minimum,
                    // else the minimum itself.
                    gameOver = pair.get().getValue() + 1;
                } else if(highscore.getLong(title + ".5.score") > highscore.getLong(title + ".minimum_score")) {
                    gameOver = highscore.getLong(title + ".5.score") + 1;
                } else {
                    gameOver = highscore.getLong(title + ".minimum_score");
                }
            } else {
                // Scans from first place down and inserts at the first entry whose score is lower
                // than the new one.
                for (int i = 1; i < 6; i++) { // Add the player to the top5
                    Pair<String, Long> entry = top5.get(i - 1);

                    // Do not allow the player to occupy more than one spot in highscore
                    if (maxOneEntry && entry.getKey().equals(player.getUniqueId().toString()) && (points < entry.getValue() || points == entry.getValue()))
                        alreadyInHighscore = true;

                    if (top5.get(i - 1).getValue() < points && !alreadyInHighscore) {
                        if (maxOneEntry)
                            top5.removeIf(en -> en.getKey().equals(player.getUniqueId().toString())); // Remove previous entry because the player shouldn't have two different highscores at the same time

                        // Example with maxOneEntry, table 100, 80, 60 (the player), 40, 20 and a
                        // score of 70: the old 60 is removed and 70 is inserted at index 2, giving
                        // 100, 80, 70, 40, 20. Without removal the list grows to six and the sixth
                        // is dropped when written back.
                        top5.add(i - 1, new Pair<>(player.getUniqueId().toString(), points));

                        // add top5 to the config
                        for (int j = 0; j < 5; j++) {
                            // Writes only the first five entries back to the file. If the list is
                            // shorter, the missing slots get an empty player and a score of 0.
                            highscore.set(title + "." + (j + 1) + ".player", top5.size() > j ? top5.get(j).getKey() : "");
                            highscore.set(title + "." + (j + 1) + ".score", top5.size() > j ? top5.get(j).getValue() : 0);
                        }

                        // Give the highscore rewards
                        highscoreCmdRewards(title, points, i, player, false);
                        break;
                    }
                }
            }
        // If time was the score
        } else if (Objects.equals(resultType, "time")) {
            // Left out when the time does not beat a filled fifth place, or when it exceeds
            // maximum_time. An empty fifth place (0) lets any time within the maximum in.
            if (!(top5.get(4).getValue() > points) && top5.get(4).getValue() != 0 || points > highscore.getLong(title + ".maximum_time")) {
                // The score is out of the top5, so only the default rewards apply
                if(points <= highscore.getLong(title + ".maximum_time")) {
                    highscoreCmdRewards(title, points, 0, player, true);
                }
                Optional<Pair<String,Long>> pair = top5.stream().filter(x -> x.getKey().equals(player.getUniqueId().toString())).findFirst();
                if(maxOneEntry && pair.isPresent()) {
                    // Time hints go the other way: one below the player's own time or below fifth
                    // place, falling back to maximum_time when fifth is empty or not below the
                    // maximum.
                    gameOver = pair.get().getValue() - 1;
                } else if(highscore.getLong(title + ".5.score") < highscore.getLong(title + ".maximum_time") && highscore.getLong(title + ".5.score") > 0) {
                    gameOver = highscore.getLong(title + ".5.score") - 1;
                } else {
                    gameOver = highscore.getLong(title + ".maximum_time");
                }
            } else {
                for (int i = 1; i < 6; i++) { // Add the player to the top5
                    Pair<String, Long> entry = top5.get(i - 1);

                    // Do not allow the player to occupy more than one spot in the highscore
                    if (maxOneEntry && entry.getKey().equals(player.getUniqueId().toString()) && (points > entry.getValue() || points == entry.getValue()))
                        alreadyInHighscore = true;

                    // Skips filled entries with an equal or better time. Once alreadyInHighscore
                    // is set it stays true, so every later slot is skipped and nothing is
                    // inserted.
                    if (top5.get(i - 1).getValue() <= points && top5.get(i - 1).getValue() != 0 || alreadyInHighscore) // Score doesn't beat this entry
                        continue;

                    if (maxOneEntry)
                        top5.removeIf(en -> en.getKey().equals(player.getUniqueId().toString())); // Remove previous entry because the player shouldn't have two different highscores at the same time

                    // Example with table 30, 45, empty, empty, empty and a time of 40: slot 1 is
                    // skipped (30 <= 40), and 40 goes in at index 1, giving 30, 40, 45, 0, 0.
                    top5.add(i - 1, new Pair<>(player.getUniqueId().toString(), points));

                    // Add top5 to config
                    for (int j = 0; j < 5; j++) {
                        highscore.set(title + "." + (j + 1) + ".player", top5.size() > j ? top5.get(j).getKey() : "");
                        highscore.set(title + "." + (j + 1) + ".score", top5.size() > j ? top5.get(j).getValue() : 0);
                    }

                    // Give the highscore rewards
                    highscoreCmdRewards(title, points, i, player, false);
                    break;

                }
            }
        }
        // Saved in every case, even when the table did not change.
        main.getHf().save();

        // Add the top5 to the Game Over inventory
        for (int i = 0; i < 5; i++) {
            OfflinePlayer op;
            // An empty player string marks an unfilled slot and becomes a null skull owner. Any
            // other value must be a valid UUID.
            if (!highscore.getString(title + "." + (i + 1) + ".player").isEmpty()) {
                op = Bukkit.getOfflinePlayer(UUID.fromString(highscore.getString(title + "." + (i + 1) + ".player")));
            } else {
                op = null;
            }

            // Slots 20 to 24 are columns 2 to 6 of the third row of the 9-wide grid, so the five
            // skulls sit centred.
            highscoreMenu.setItem(20 + i, SkullUtil.getSkullFromPlayer(op, highscore.getLong(title + "." + (i + 1) + ".score"), i + 1));
        }
        player.updateInventory();
        // Called last, after the file is saved and the skulls are placed.
        gameOverRun.accept(gameOver);
    }

    private void highscoreUpdateDB(Inventory highscoreMenu, long points, Player player, String title, String resultType, Consumer<Long> gameOverRun) {
        // First stores the score and gets the player's personal best, then loads the top five.
        // Both steps finish asynchronously before the menu and rewards are handled.
        main.getDatabase().addNewScore(player, title, points, resultType).whenComplete(personalBest -> {
           main.getDatabase().getHighscore(title, resultType).whenComplete(top5 -> {
               boolean addRewards = true;
               for(int i = 0; i < 5; i++) {
                   // Each row is "a|uuid|b" split on the pipe. Field 0 is compared with the
                   // personal best, field 1 may be empty for an unfilled slot, and field 2 is the
                   // score shown on the skull. Indexing assumes at least five rows.
                   String[] entry = top5.get(i).split("\\|");
                   long score = Long.parseLong(entry[0]);
                   ItemStack pHead = SkullUtil.getSkullFromPlayer((entry[1].isEmpty()) ? null : Bukkit.getOfflinePlayer(UUID.fromString(entry[1])), Long.parseLong(entry[2]), (i + 1));
                   highscoreMenu.setItem(20 + i, pHead);

                   // Placement rewards go to the first row whose field 0 equals a non-zero
                   // personal best, at place i + 1. Clearing addRewards stops any later row from
                   // paying again.
                   if(score == personalBest && (personalBest != 0 && addRewards)) {
                       addRewards = false;
                       highscoreCmdRewards(title, points, i+1, player, false);
                   }
               }

               player.updateInventory();

               long gameOverValue = 0;

               // Field 2 of the fifth row sets the entry threshold for the hint.
               long highscoreMin = Long.parseLong(top5.get(4).split("\\|")[2]);

               // Reached only when no row matched the personal best. The default rewards follow
               // the same minimum_score and maximum_time limits as the YAML path.
               if(addRewards) {
                   if(resultType.equals("points")) {
                       if(points >= main.getHf().getConfig().getLong(title + ".minimum_score"))
                           highscoreCmdRewards(title, points, 0, player, true);
                       // Example with fifth place 120 and minimum 50: the hint is 121. With fifth
                       // place 30 it is 50.
                       gameOverValue = (highscoreMin >= main.getHf().getConfig().getLong(title + ".minimum_score")) ? highscoreMin + 1 : main.getHf().getConfig().getLong(title + ".minimum_score");
                   } else {
                       assert resultType.equals("time");
                       if(points <= main.getHf().getConfig().getLong(title + ".maximum_time"))
                           highscoreCmdRewards(title, points, 0, player, true);
                       // For time, the hint is one below a filled fifth place that is under
                       // maximum_time, otherwise maximum_time. When placement rewards were paid,
                       // the hint stays 0.
                       gameOverValue = (highscoreMin > 0) ? ((highscoreMin < main.getHf().getConfig().getLong(title + ".maximum_time")) ? highscoreMin - 1 : main.getHf().getConfig().getLong(title + ".maximum_time")) : main.getHf().getConfig().getLong(title + ".maximum_time");
                   }
               }

               gameOverRun.accept(gameOverValue);
           });

        });
    }


    /**
     * Shows the highscore board
     */
    public Boolean showHighscoreGUI(String inventory, Player p, Boolean perm, Boolean help) {
        // Uses the same name lookup and the same enabled and permission checks as startCheck,
        // including returning true only for a permission denial when help is set.
        FileConfiguration settings = main.getSf().getConfig();

        for (String game : Variables.SINGLE_PLAYER_GAMES) { // Check if inventory is a game
            if (inventory.equalsIgnoreCase(StringUtil.transStrip(new FileHandler(game, File.separator + "GameConfigurations").getConfig().getString("GameHeader")).replaceAll(" ", ""))) {

                if(!(new FileHandler(game, File.separator + "GameConfigurations").getConfig().getBoolean("Enabled")) && !p.hasPermission("pocketgames.bypass.enabled")) {
                    MessagesFile.getInstance().getUnknownGame().send(p);
                    return false;
                }

                if(!(p.hasPermission("pocketgames.game." + game.toLowerCase())) && perm && !(p.hasPermission("pocketgames.game"))) {
                    if(!help)
                        MessagesFile.getInstance().getNoPerm().send(p);
                    return help;
                }

                // The 45-slot board has no owner, unlike the game inventory, and only shows
                // results.
                Inventory highscoreMenu = Bukkit.createInventory(null, 9 * 5, StringUtil.translate(new FileHandler(game, File.separator + "GameConfigurations").getConfig().getString("GameHeader")));
                for (int i = 0; i < 9 * 5; i++) { // Clear current
                    highscoreMenu.setItem(i, null);
                }
                p.openInventory(highscoreMenu);

                if (settings.getBoolean("Highscore.border.enabled")) {
                    List<Integer> slots = new ArrayList<>();

                    // Border slots are parsed the same way as in gameOver and must be valid
                    // indices below 45.
                    String[] slotsStr = settings.getString("Highscore.border.slots").split("\\s*,\\s*");

                    for(String str : slotsStr) {
                        slots.add(Integer.parseInt(str));
                    }

                    for (int j = 0; j < 9 * 5; j++) { // add the items to the gui
                        if (slots.contains(j)) {
                            highscoreMenu.setItem(j, new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Highscore.border").getItemStack());
                        }
                    }
                }

                // MatchIt, Flow, Sudoku and Minesweeper rank by time; every other game ranks by
                // points. This choice decides which database table order is requested.
                String gameIsTime = "points";

                if (Arrays.asList("MatchIt", "Flow", "Sudoku", "Minesweeper").contains(game)) {
                    gameIsTime = "time";
                }

                // With a database, the board is filled when the query completes, after this method
                // has already returned. The YAML path fills it at once and passes no list.
                if(Variables.getInstance().getDbEnabled())
                    main.getDatabase().getHighscore(game, gameIsTime).whenComplete(scores -> {
                        setHighscore(p, game, highscoreMenu, scores);
                    });
                else
                    setHighscore(p, game, highscoreMenu, null);

                return false;
            }
        }
        if(!help)
            MessagesFile.getInstance().getUnknownGame().send(p);
        return false;
    }

    /**
     * Reads the list only when the database is enabled. Otherwise it reads <game>.1 to <game>.5
     * from the highscores file, where a missing score defaults to 0.
     */
    private void setHighscore(Player p, String game, Inventory highscoreMenu, List<String> top5) {
        for (int i = 0; i < 5; i++) {
            OfflinePlayer op;
            long score;
            if(Variables.getInstance().getDbEnabled()) {
                String[] entry = top5.get(i).split("\\|");
                // A database row with an empty UUID field becomes a null owner, matching how an
                // empty YAML player string is handled.
                op = (entry[1].isEmpty()) ? null : Bukkit.getOfflinePlayer(UUID.fromString(entry[1]));
                score = Long.parseLong(entry[2]);
            } else {
                op = (main.getHf().getConfig().getString(game + "." + (i + 1) + ".player").isEmpty()) ? null : Bukkit.getOfflinePlayer(UUID.fromString(main.getHf().getConfig().getString(game + "." + (i + 1) + ".player")));
                score = main.getHf().getConfig().getLong(game + "." + (i + 1) + ".score", 0);
            }
            ItemStack pHead = SkullUtil.getSkullFromPlayer(op, score, i + 1);
            // Uses the same slots, 20 to 24, as the game-over menu, so both boards look the same.
            highscoreMenu.setItem(20 + i, pHead);
        }
        p.updateInventory();
    }
}
