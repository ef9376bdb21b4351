/*
 * Each test starts a server through StandIn in its own temporary folder with the built plug-in
 * classes. It drives that server with console lines such as "Alice: click 22" and advances time
 * with tick counts. It then checks open inventories, received messages and the YAML files under
 * plugins/PocketGames. preset writes a file before start, so the plug-in adds its defaults around
 * the preset keys. Raw slots 45-80 map to player slots 0-35, with the hotbar at 81-89.
 */
package com.live.bemmamin.pocketgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/**
 * PocketGames' menus, commands and files, as players use them from the console. Hotbar raw slots
 * under a 54-slot view: player slot i is 81 + i (0-8) or 45 + i (9-35).
 */
class PocketGamesTest {
    /**
     * JUnit gives each test a new folder, so data files from one test never reach another.
     */
    @TempDir
    File dir;
    StandIn s;

    /**
     * Kept in s so that stop() can shut the server down after the test.
     */
    StandIn start() {
        s = StandIn.start(dir, new File("target/classes"));
        return s;
    }

    @AfterEach
    void stop() {
        // s is null when a test failed before start.
        if (s != null) s.stop();
    }

    File data(String name) {
        return new File(dir, "plugins/PocketGames/" + name);
    }

    // Writes keys into a data file before the plug-in adds its defaults to it.
    void preset(String file, String yaml) throws IOException {
        // Creates nested folders such as GameConfigurations/Multiplayer for presets.
        data(file).getParentFile().mkdirs();
        Files.writeString(data(file).toPath(), yaml);
    }

    static String title(Player p) {
        return ChatColor.stripColor(p.getOpenInventory().getTitle());
    }

    static String name(ItemStack item) {
        // An empty slot gives null, which lets assertNull check that a button is absent.
        return item == null ? null : ChatColor.stripColor(item.getItemMeta().getDisplayName()).trim();
    }

    static String top(Player p, int slot) {
        return name(p.getOpenInventory().getTopInventory().getItem(slot));
    }

    static boolean said(Player p, String text) {
        // Searches every message the player has received so far, not only the latest one.
        return p.getMessages().stream().anyMatch(m -> m.contains(text));
    }

    @Test
    void helpAndListAreClickable() {
        start();
        Player alice = s.player("Alice");
        s.run("Alice: /pg");
        // The plug-in's messages show click events as "[click: ACTION value]", which is how
        // clickability is checked.
        assertTrue(said(alice, "[click: RUN_COMMAND /pocketgames help]"));
        s.run("Alice: /pg list");
        assertTrue(said(alice, "[click: RUN_COMMAND /pocketgames play 2048]"));
        assertTrue(said(alice, "[click: RUN_COMMAND /pocketgames play Speed Clicker]"));
    }

    @Test
    void menuPagesHotbarAndInventoryBack() {
        start();
        Player alice = s.player("Alice");
        // The diamond in slot 3 shows that the inventory is stored while in the menu and returned
        // afterwards.
        alice.getInventory().setItem(3, new ItemStack(Material.DIAMOND));
        s.run("Alice: /pg menu");
        s.tick(2);
        assertEquals("Pocket Games Menu!", title(alice));
        assertTrue(top(alice, 21).contains("2048"));
        assertNull(alice.getInventory().getItem(3), "the own inventory is put away");
        // While in the menu, the stored inventory is kept in crashSafety.yml under the player's
        // UUID.
        assertTrue(YamlConfiguration.loadConfiguration(data("crashSafety.yml")).contains("PlayerInventories." + alice.getUniqueId()));
        assertNotNull(alice.getInventory().getItem(21), "spectator button");
        assertNotNull(alice.getInventory().getItem(23), "multiplayer button");

        // Raw slot 53 is the next-page button, and 45 is the previous-page button.
        s.run("Alice: click 53");
        assertTrue(top(alice, 30).contains("Speed Clicker"), "page 2");
        s.run("Alice: click 45");
        assertTrue(top(alice, 21).contains("2048"), "page 1 again");
        s.tick(1);
        // 68 is 45 + 23, which is player slot 23, the multiplayer button. 66 is player slot 21,
        // the spectator button.
        s.run("Alice: click 68");
        assertTrue(top(alice, 22).contains("Tic Tac Toe"), "the multiplayer button");
        s.run("Alice: click 66");
        assertNull(top(alice, 22), "the spectator button: nobody is playing");

        String soundOn = name(alice.getInventory().getItem(0));
        // 81 is hotbar slot 0, the sound toggle. Its new state is written to userdata.yml at once.
        s.run("Alice: click 81");
        assertFalse(YamlConfiguration.loadConfiguration(data("userdata.yml")).getBoolean("Players." + alice.getUniqueId() + ".sound"));
        assertFalse(soundOn.equals(name(alice.getInventory().getItem(0))), "the sound button turns off");
        // The sound count is taken so that the page click below can prove nothing was played.
        int sounds = alice.getSounds().size();
        s.run("Alice: click 53");
        assertEquals(sounds, alice.getSounds().size(), "silent with sound off");

        // 89 is hotbar slot 8. Leaving the menus returns the diamond within three ticks and
        // removes the crash save entry.
        s.run("Alice: click 89");
        s.tick(3);
        assertEquals(Material.DIAMOND, alice.getInventory().getItem(3).getType());
        assertFalse(YamlConfiguration.loadConfiguration(data("crashSafety.yml")).contains("PlayerInventories." + alice.getUniqueId()));
    }

    @Test
    void playIsOfferedToPlayersWhoAreNotOps() {
        start();
        Player alice = s.player("Alice");
        // Alice is not an op here, so play must still be offered to her.
        assertTrue(s.server().tabComplete(alice, "pg p").contains("play"));
        assertTrue(s.server().tabComplete(alice, "pg play Sp").contains("SpeedClicker"));
    }

    @Test
    void aPrefixWithADollarSignIsSent() throws IOException {
        // The prefix holds "$" and must appear in the message exactly as typed.
        preset("messages.yml", "Prefix: '&7[&e$ Games&7]'\n");
        start();
        Player bob = s.player("Bob");
        s.run("Bob: /pga help");
        assertTrue(said(bob, "[$ Games] You do not have permission"));
    }

    @Test
    void userdataOfActivePlayersIsKeptForAHundredYears() throws IOException {
        // p1 has a timestamp of now in seconds, so the cleanup at start must keep it.
        preset("userdata.yml", "MaxInactivity: 36500\nPlayers:\n  p1:\n    timestamp: " + (System.currentTimeMillis() / 1000) + "\n");
        start();
        assertTrue(YamlConfiguration.loadConfiguration(data("userdata.yml")).contains("Players.p1"));
    }

    @Test
    void onMinecraft1_13MenuPlayersBecomeInvulnerableInARingOfDust() throws IOException {
        preset("settings.yml", "Invulnerability:\n  after: 1\n");
        // The version is set back to 1.12.2 in finally, so later tests do not run as 1.13.
        System.setProperty("standin.mc", "1.13.2");
        try {
            start();
            Player alice = s.player("Alice");
            s.run("Alice: /pg menu");
            s.tick(30);
            assertTrue(said(alice, "You are now invulnerable!"));
            // A particle count above zero shows that the dust ring was spawned.
            assertTrue(alice.getParticleCount() > 0, "the ring is shown");
        } finally {
            System.setProperty("standin.mc", "1.12.2");
        }
    }

    @Test
    void menuForAnotherPlayerNeedsSudo() {
        start();
        Player alice = s.player("Alice"), bob = s.player("Bob");
        // Opening the menu for another player is refused at first and works once Bob is op.
        s.run("Bob: /pg menu Alice");
        assertTrue(said(bob, "You do not have permission"));
        s.run("op Bob");
        s.run("Bob: /pg menu Alice");
        assertEquals("Pocket Games Menu!", title(alice));
    }

    @Test
    void leftClickPlaysRightClickShowsHighscores() {
        start();
        Player alice = s.player("Alice");
        s.run("Alice: /pg menu");
        // A right click on a game opens a 45-slot highscore view instead of starting the game.
        s.run("Alice: click 21 right");
        assertEquals(45, alice.getOpenInventory().getTopInventory().getSize());
        assertTrue(top(alice, 20).contains("1."), "rank heads");
        s.run("Alice: /pg menu");
        s.run("Alice: click 21");
        // Seventy ticks pass before the game's own inventory is shown, here and in the other
        // tests.
        s.tick(70);
        assertEquals("2048", title(alice));
        s.run("Alice: /pg check Alice");
        assertTrue(said(alice, "Alice is playing 2048"));
    }

    @Test
    void gameOverWritesTopFiveAndGivesRewards() throws IOException {
        // Rank 1 runs "pocketgames check %player%" from the console, and its console reply "Alice
        // is" proves the reward ran.
        preset("rewards.yml", "SpeedClicker:\n  '1':\n    rewards:\n    - false, pocketgames check %player%\n");
        start();
        Player alice = s.player("Alice");
        s.run("Alice: /pg play Speed Clicker");
        s.tick(70);
        assertEquals("Speed Clicker", title(alice));
        // Clicks on 22 score one point each, so the three clicks give a score of 3 while the
        // border click counts nothing.
        s.run("Alice: click 0"); // the border: no point
        s.tick(2);
        for (int i = 0; i < 3; i++) {
            s.run("Alice: click 22");
            s.tick(2);
        }
        s.run("Alice: click 74");
        s.tick(70);
        YamlConfiguration scores = YamlConfiguration.loadConfiguration(data("highscores.yml"));
        assertEquals(alice.getUniqueId().toString(), scores.getString("SpeedClicker.1.player"));
        assertEquals(3, scores.getInt("SpeedClicker.1.score"));
        assertTrue(top(alice, 20).contains("Alice"), "the top five on the game-over screen");
        assertTrue(s.server().getConsoleSender().getMessages().stream().anyMatch(m -> m.contains("Alice is")), "the reward ran");

        s.run("Alice: close");
        s.run("Alice: /pg h Speed Clicker"); // h: highscore
        assertTrue(top(alice, 20).contains("Alice"));
    }

    @Test
    void duelsStartEachMultiplayerGame() throws IOException {
        // An invite delay of 0 lets the duels below be sent one after another without waiting.
        preset("settings.yml", "Multiplayer:\n  duelInviteDelay: 0\n");
        start();
        Player alice = s.player("Alice"), bob = s.player("Bob");
        // Alice then sees 46 other players: Bob and P0-P43 fill page one, and P44 starts page two.
        for (int i = 0; i < 45; i++) s.player("P" + i);
        s.run("Alice: /pg multiplayer");
        s.tick(1);
        assertTrue(top(alice, 22).contains("Tic Tac Toe"));
        s.run("Alice: click 22");
        assertEquals("Bob", top(alice, 0), "the player selector");
        s.run("Alice: click 53");
        assertEquals("P44", top(alice, 0), "its second page");
        s.run("Alice: click 45");
        s.run("Alice: click 0");
        assertTrue(said(bob, "[click: RUN_COMMAND /pg duel accept]"));
        s.run("Bob: /pg menu");
        s.run("Bob: /pg duel accept");
        assertEquals("Tic Tac Toe", title(alice));
        assertEquals("Tic Tac Toe", title(bob));
        assertTrue(said(alice, "Bob has accepted your duel invite!"));
        // Both left a menu for the game and play it to its winner; the game picks who starts.
        s.tick(1);
        s.run("Alice: click 3");
        s.tick(1);
        // If slot 3 still shows "█", Alice's click was not her turn, so Bob moves first.
        Player first = "█".equals(top(alice, 3)) ? bob : alice, second = first == alice ? bob : alice;
        // The first player takes 3, 4 and 5, a full row, while the second takes 12 and 13, so the
        // first player wins.
        for (String move : List.of(first.getName() + ": click 3", second.getName() + ": click 12", first.getName() + ": click 4",
                second.getName() + ": click 13", first.getName() + ": click 5")) {
            s.run(move);
            s.tick(1);
        }
        // Slot 22 of the end screen names the winner.
        assertEquals(first.getName(), top(alice, 22), "the winner's head");

        for (String game : List.of("Rock Paper Scissors", "Connect4")) {
            s.run("Alice: close");
            s.run("Bob: close");
            // Three ticks after closing let both players leave the game before the next duel.
            s.tick(3);
            s.run("Alice: /pg duel Bob " + game);
            s.run("Bob: /pg duel accept");
            assertEquals(game, title(alice));
            assertEquals(game, title(bob));
        }

        s.run("Alice: close");
        s.run("Bob: close");
        s.tick(3);
        s.run("Alice: /pg duel Bob Connect4");
        s.run("Bob: /pg duel deny");
        assertTrue(said(alice, "Bob has declined your duel invite!"));
        // Toggling makes Bob not challengeable, so the next invite is refused.
        s.run("Bob: /pg duel toggle");
        assertTrue(said(bob, "Challengeable set to: false"));
        s.run("Alice: /pg duel Bob Connect4");
        assertTrue(said(alice, "Can't challenge player!"));
    }

    @Test
    void connect4NamesItsWinnerThoughHeClicksOnBeforeTheEnd() {
        start();
        Player alice = s.player("Alice"), bob = s.player("Bob");
        s.run("Alice: /pg duel Bob Connect4");
        s.run("Bob: /pg duel accept");
        s.tick(2);
        s.run("Alice: click 1");
        s.tick(25);
        // Slot 46 reads "Red" for Alice when she moves first.
        Player first = "Red".equals(top(alice, 46)) ? alice : bob, second = first == alice ? bob : alice;
        if (first == bob) { // Alice's click was not her turn
            s.run("Bob: click 1");
            s.tick(25);
        }
        // The second player drops into column 2 and the first into column 1, three times each.
        // Together with the opening move, that gives the first player four in column 1.
        for (int i = 0; i < 3; i++)
            for (Player p : List.of(second, first)) {
                s.run(p.getName() + ": click " + (p == first ? 1 : 2));
                s.tick(25);
            }
        // This click comes while the four glow, and it must not change who is named winner.
        s.run(first.getName() + ": click 3"); // four in a row glow for 40 ticks before the end
        s.tick(60);
        assertEquals(first.getName(), top(alice, 22), "the winner's head");
    }

    @Test
    void rockPaperScissorsTakesOnlyItsButtons() {
        start();
        Player bob = s.player("Bob");
        s.run("Alice: /pg duel Bob Rock Paper Scissors");
        s.run("Bob: /pg duel accept");
        s.tick(2);
        // A click on the background must not count as a choice, so Bob's rock alone plays no round
        // and slot 30 stays "0".
        s.run("Alice: click 3"); // the background
        s.tick(1);
        s.run("Bob: click 10"); // rock
        s.tick(25);
        assertEquals("0", top(bob, 30), "no round was played");
        // Paper followed by a background click in the same tick must keep paper as Alice's choice.
        s.run("Alice: click 19"); // paper, and the background in the same tick
        s.run("Alice: click 3");
        s.tick(1);
        s.run("Alice: click 19");
        s.tick(25);
        // Slot 32 counts Alice's wins as Bob sees them.
        assertEquals("1", top(bob, 32), "Alice's paper beats Bob's rock");
    }

    @Test
    void playerSelectorPagesFitThePlayers() {
        start();
        Player alice = s.player("Alice");
        for (int i = 0; i < 45; i++) s.player("P" + i);
        s.run("Alice: /pg multiplayer");
        s.tick(1);
        s.run("Alice: click 22");
        // 45 other players fill exactly one page, so slot 53 has no next-page button.
        assertNull(top(alice, 53), "45 players fill one page");
        s.player("Q");
        // Eleven ticks let the open selector show the player who just joined.
        s.tick(11);
        assertNotNull(top(alice, 53), "a 46th player brings the next-page button");
    }

    @Test
    void multiplayerMenuItemsGetTheirLoreOnce() throws IOException {
        // The preset lore must survive the defaults, while files created new must get a lore.
        preset("GameConfigurations/Multiplayer/TicTacToe.yml", "MenuItem:\n  lore:\n  - Mine\n");
        start();
        assertEquals(List.of("Mine"), YamlConfiguration.loadConfiguration(data("GameConfigurations/Multiplayer/TicTacToe.yml"))
                .getStringList("MenuItem.lore"), "an edited lore stays");
        for (String game : List.of("RockPaperScissors", "Connect4"))
            assertFalse(YamlConfiguration.loadConfiguration(data("GameConfigurations/Multiplayer/" + game + ".yml"))
                    .getStringList("MenuItem.lore").isEmpty(), game + ": a new file gets the lore");
    }

    @Test
    void spectateWatchesAPlayingPlayer() {
        start();
        Player alice = s.player("Alice"), bob = s.player("Bob");
        s.run("Alice: /pg play Speed Clicker");
        s.tick(70);
        s.run("Bob: /pg spectate");
        s.tick(1);
        // Only the text before the first space is kept, which is the player's name.
        assertEquals("Alice", top(bob, 0).replaceAll(" .*", ""));
        s.run("Bob: click 0");
        s.tick(2);
        assertEquals(45, bob.getOpenInventory().getTopInventory().getSize());
        // Slot 22 of Bob's view matches Alice's board.
        assertEquals(top(alice, 22), top(bob, 22), "Bob sees Alice's board");
        s.run("Bob: /pg check Bob");
        // While spectating, Bob is reported as viewing the menu.
        assertTrue(said(bob, "Bob is currently viewing the Pocket Games Menu!"));
    }

    @Test
    void adminCommands() throws IOException {
        start();
        Player alice = s.player("Alice"), bob = s.player("Bob");
        s.run("op Alice");
        s.run("Alice: /pga help");
        assertTrue(said(alice, "[click: RUN_COMMAND /pocketgamesadmin info]"));
        s.run("Alice: /pga info");
        assertTrue(said(alice, "PocketGames v1.0"));

        YamlConfiguration snake = YamlConfiguration.loadConfiguration(data("GameConfigurations/Snake.yml"));
        snake.set("Enabled", false);
        save(snake, "GameConfigurations/Snake.yml");
        // Resetting Snake.yml restores its defaults, which sets Enabled back to true.
        s.run("Alice: /pga reset file Snake");
        assertTrue(said(alice, "Snake.yml has been successfully reset!"));
        assertTrue(YamlConfiguration.loadConfiguration(data("GameConfigurations/Snake.yml")).getBoolean("Enabled"));

        YamlConfiguration scores = YamlConfiguration.loadConfiguration(data("highscores.yml"));
        scores.set("Snake.1.player", alice.getUniqueId().toString());
        scores.set("Snake.1.score", 9);
        save(scores, "highscores.yml");
        s.run("Alice: /pga reset file highscores.yml snake");
        assertTrue(said(alice, "Snake in highscores.yml has been successfully reset!"));
        // Resetting one game in highscores.yml blanks its entries to "".
        assertEquals("", YamlConfiguration.loadConfiguration(data("highscores.yml")).getString("Snake.1.player"));
        s.run("Alice: /pga reset file highscores.yml Chess");
        assertTrue(said(alice, "Unknown game!"));
        s.run("Alice: /pga reset file nothing");
        assertTrue(said(alice, "Invalid filename!"));
        s.run("Alice: /pga reset db");
        // The default config leaves MySQL off, so the reset is refused.
        assertTrue(said(alice, "Database is not enabled!"));

        YamlConfiguration messages = YamlConfiguration.loadConfiguration(data("messages.yml"));
        // The changed message is read only after /pga reload.
        messages.set("Messages.configReload", "Reloaded!");
        save(messages, "messages.yml");
        s.run("Alice: /pga reload");
        assertTrue(said(alice, "Reloaded!"));

        s.run("Bob: /pga help");
        assertTrue(said(bob, "You do not have permission"));
    }

    void save(YamlConfiguration config, String name) throws IOException {
        config.save(data(name));
    }

    @Test
    void inventoryComesBackAfterACrash() throws IOException {
        start();
        Player alice = s.player("Alice");
        alice.getInventory().setItem(3, new ItemStack(Material.DIAMOND));
        s.run("Alice: /pg menu");
        // The bytes are copied while Alice is still in the menu, because stopping takes her out
        // and clears her entry.
        byte[] crashSave = Files.readAllBytes(data("crashSafety.yml").toPath());
        s.stop();
        // The server died with Alice in the menu: only the crash save is left.
        Files.write(data("crashSafety.yml").toPath(), crashSave);
        start();
        alice = s.player("Alice");
        // On rejoin, the inventory from the crash save is given back.
        assertEquals(Material.DIAMOND, alice.getInventory().getItem(3).getType());
    }

    @Test
    void idlePlayersLeaveTheMenus() throws IOException {
        // A limit of 0 seconds lets 25 ticks be enough to time Alice out.
        preset("settings.yml", "InactivityTimer:\n  maxInactivitySeconds: 0\n");
        start();
        Player alice = s.player("Alice");
        s.run("Alice: /pg menu");
        s.tick(25);
        assertTrue(said(alice, "You have been inactive for too long!"));
        assertFalse(title(alice).equals("Pocket Games Menu!"));
    }

    @Test
    void blacklistedWorldAndMissingPermissionsAreRefused() throws IOException {
        preset("config.yml", "worldBlacklist:\n- world\n");
        start();
        Player alice = s.player("Alice");
        s.run("Alice: /pg menu");
        assertTrue(said(alice, "This world has been disabled!"));
        // Denying only the list node gives the plug-in's own refusal.
        s.run("perm Alice pocketgames.commands.list false");
        s.run("Alice: /pg list");
        assertTrue(said(alice, "You do not have permission to do this!"));
        // Denying the parent node hides the command, so the server's unknown-command reply is sent
        // instead.
        s.run("perm Alice pocketgames.commands false");
        s.run("Alice: /pg list");
        assertTrue(said(alice, "Unknown command. Type \"/help\" for help."));
    }
}
