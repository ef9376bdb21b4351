/*
 * Plays the single-player games end to end through StandIn: each test writes any config presets,
 * has Alice run /pg play, then clicks raw slots and player-inventory controls and reads item names
 * with colours stripped. clickPlayer turns a player slot into a raw slot after the top inventory,
 * so it depends on the open view's size. shown reads the score from digit banners, and result
 * polls slot 31 until the game over view names a Score or Time. The server starts once per test
 * and is reused, so a second play call sees what the first one saved, and preset must run before
 * the first play.
 */
package com.live.bemmamin.pocketgames.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Predicate;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/**
 * The 24 single-player games played as a player plays them: /pg play, clicks on the game's slots
 * and controls (player slot i is raw slot top + i - 9, hotbar top + 27 + i), the end and its score.
 * Speed Clicker is played in PocketGamesTest (its game over writes the top five and gives rewards).
 */
class GamesTest {
    /**
     * JUnit gives each test a fresh directory, and the server's plug-in files live under it in
     * plugins/PocketGames.
     */
    @TempDir
    File dir;
    /**
     * Null until the first play call, which is why stop checks it before stopping.
     */
    StandIn s;
    Player alice;

    @AfterEach
    void stop() {
        if (s != null) s.stop();
    }

    // Writes a game's config keys before the plug-in adds its defaults.
    void preset(String game, String yaml) throws IOException {
        // The path matches where data later reads GameConfigurations, so the plug-in finds these
        // keys already present.
        File file = new File(dir, "plugins/PocketGames/GameConfigurations/" + game + ".yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), yaml);
    }

    /**
     * Only the first call starts the server; later calls reuse it, which is what lets the resume
     * tests reopen a saved game. The 80 ticks give the game view time to open.
     */
    void play(String game) {
        if (s == null) s = StandIn.start(dir, new File("target/classes"));
        alice = s.player("Alice");
        s.run("Alice: /pg play " + game);
        s.tick(80);
    }

    Inventory top() {
        return alice.getOpenInventory().getTopInventory();
    }

    /**
     * Only the first extra argument is used, such as "right"; the 5 ticks let the click take
     * effect before the test reads the view.
     */
    void click(int slot, String... how) {
        s.run("Alice: click " + slot + (how.length > 0 ? " " + how[0] : ""));
        s.tick(5);
    }

    void clickPlayer(int slot) {
        // Slots 0-8 are the hotbar at top + 27 + i, and slots 9-35 sit at top + i - 9; with a
        // 54-slot top, player slot 22 is raw 67 and slot 2 is raw 83.
        click(top().getSize() + (slot < 9 ? 27 + slot : slot - 9));
    }

    void endGame() {
        // Player slot 2 is the control every test uses to end a running game.
        clickPlayer(2);
    }

    static String name(ItemStack item) {
        return item == null ? null : ChatColor.stripColor(item.getItemMeta().getDisplayName()).trim();
    }

    String at(int slot) {
        // Slots past the top inventory give null instead of an index error, so row checks work on
        // any board size.
        return slot < top().getSize() ? name(top().getItem(slot)) : null;
    }

    /**
     * Empty slots are skipped before the test, so the predicate never sees null; -1 means no
     * match.
     */
    int find(Predicate<String> name) {
        for (int i = 0; i < top().getSize(); i++)
            if (top().getItem(i) != null && name.test(at(i))) return i;
        return -1;
    }

    // The score the game shows on the banners in the player's slots 27-35.
    String shown() {
        StringBuilder digits = new StringBuilder();
        for (int i = 27; i < 36; i++) digits.append(name(alice.getInventory().getItem(i)));
        // The nine names are joined and parsed as one number, so leading zero banners drop away:
        // "000000012" gives "12". Each slot must hold a digit banner, or the parse throws.
        return String.valueOf(Long.parseLong(digits.toString()));
    }

    // Waits for the game over view and returns the lore of its result item.
    String result() {
        // Waits up to 400 × 5 = 2000 ticks; String.valueOf turns an empty slot into "null", so the
        // loop keeps waiting.
        for (int i = 0; i < 400 && !String.valueOf(at(31)).matches(".*(Score|Time).*"); i++)
            s.tick(5);
        // Lore lines are joined with spaces and stripped of colour, so contains checks match the
        // plain text.
        return ChatColor.stripColor(String.join(" ", top().getItem(31).getItemMeta().getLore()));
    }

    YamlConfiguration data(String file) {
        // Reads the file as it stands on disk at the time of the call.
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/PocketGames/" + file));
    }

    @Test
    void twoThousandFortyEightMergesAndIsResumed() {
        play("2048");
        // The first tile named 2 or 4 is the one the new game spawned.
        ItemStack tile = top().getItem(find(n -> n.matches("[24]")));
        int value = Integer.parseInt(name(tile));
        // These sixteen slots are the 4×4 board, rows starting at 10, 19, 28 and 37.
        for (int slot : new int[]{10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40}) top().setItem(slot, null);
        // Two equal tiles at 10 and 12 with 11 empty: a left move slides them together into 10 as
        // one tile of twice the value.
        top().setItem(10, tile.clone());
        top().setItem(12, tile.clone());
        clickPlayer(21); // left
        assertEquals(String.valueOf(2 * value), at(10));
        assertEquals(String.valueOf(2 * value), shown());

        // Quitting keeps the board saved, and the second play reopens it unchanged.
        s.run("Alice: quit");
        play("2048");
        assertEquals(String.valueOf(2 * value), at(10));
        endGame();
        assertTrue(result().contains("You scored " + 2 * value + " Points"));
    }

    @Test
    void super2048MergesIsResumedAndEndsOnAStuckBoard() {
        play("Super2048");
        // Holds tiles of value v, 2v and 4v as the merges make them.
        ItemStack[] tiles = {top().getItem(find(n -> n.matches("[24]"))), null, null};
        int value = Integer.parseInt(name(tiles[0]));
        top().clear();
        // 53 and 26 share the last column three rows apart, so a down move merges them into 53.
        top().setItem(53, tiles[0].clone());
        top().setItem(26, tiles[0].clone());
        clickPlayer(22); // down
        assertEquals(String.valueOf(2 * value), at(53));
        tiles[1] = top().getItem(53).clone();
        top().clear();
        // 0 and 8 are the ends of the top row, so a left move merges them into 0 as 4v.
        top().setItem(0, tiles[1].clone());
        top().setItem(8, tiles[1].clone());
        clickPlayer(21); // left
        assertEquals(String.valueOf(4 * value), at(0));
        s.run("Alice: close");
        play("Super2048");
        assertEquals(String.valueOf(4 * value), at(0));
        tiles[2] = top().getItem(0).clone();
        // A full board whose only equal tiles end one row and start the next is stuck.
        for (int i = 0; i < 54; i++) top().setItem(i, tiles[(i % 9 + 2 * (i / 9)) % 3].clone());
        clickPlayer(21); // left
        // The score is the two merges summed, 2v + 4v = 6v; the stuck board adds nothing and ends
        // the game.
        assertTrue(result().contains("You scored " + 6 * value + " Points"));
    }

    @Test
    void appleCatchMovesTheBasketAndEndsWhenTheLivesAreGone() {
        play("AppleCatch");
        // The basket starts in slot 49, the middle of the bottom row, and a right move shifts it
        // one slot.
        assertEquals("Basket", at(49));
        clickPlayer(23); // right
        assertEquals("Basket", at(50));
        assertEquals("Life 3", name(alice.getInventory().getItem(14)));
        assertTrue(result().contains("You scored"));
    }

    @Test
    void basketTakesPowerHeightAndThrow() {
        play("Basket");
        // Player slot 22 is one control whose name steps through the three phases; power and
        // height each take a start press and a stop press 10 ticks apart.
        assertEquals("Set Power", name(alice.getInventory().getItem(22)));
        clickPlayer(22);
        s.tick(10);
        clickPlayer(22);
        assertEquals("Set Height", name(alice.getInventory().getItem(22)));
        clickPlayer(22);
        s.tick(10);
        clickPlayer(22);
        assertEquals("Throw", name(alice.getInventory().getItem(22)));
        clickPlayer(22);
        s.tick(100);
        // The throw scored or cost one of the three lives shown at 45-47.
        long lives = Arrays.asList(45, 46, 47).stream().filter(i -> at(i).startsWith("Life")).count();
        // Either way the sum stays fixed: a score leaves 3 lives and 1 point, a miss leaves 2
        // lives and 0 points, both giving 2.
        assertEquals(2, lives - Integer.parseInt(shown()));
        endGame();
        assertTrue(result().contains("You scored"));
    }

    @Test
    void blockCrushCrushesARowAndEndsWithoutMoves() throws IOException {
        // With one move, the swap below ends the game.
        preset("BlockCrush", "GameSettings:\n  moves: 1\n");
        play("BlockCrush");
        s.tick(30);
        ItemStack a = top().getItem(0).clone();
        ItemStack b = top().getItem(find(n -> !n.equals(name(a))));
        // Row 5 reads a a b, row 4 reads b b a, and 29 holds b above 38. Swapping 38 and 47 makes
        // row 5 a a a, row 4 b b b and column 2 b b over a, so at least three tiles are crushed.
        top().setItem(45, a.clone());
        top().setItem(46, a.clone());
        top().setItem(47, b.clone());
        top().setItem(36, b.clone());
        top().setItem(37, b.clone());
        top().setItem(38, a.clone());
        top().setItem(29, b.clone());
        click(38);
        click(47);

        // At least 3, and more if refilled tiles crush again.
        assertTrue(Integer.parseInt(shown()) >= 3);
        assertTrue(result().matches(".*You scored ([3-9]|\\d\\d+) Points.*"));
    }

    @Test
    void blockCrushSwapsNoTilesAcrossARowEnd() {
        play("BlockCrush");
        s.tick(30);
        click(8);
        click(9); // the end of row 0 and the start of row 1 are no neighbours
        // The refused swap leaves the default 15 moves untouched, as no preset was written.
        assertEquals("Moves left: 15", name(alice.getInventory().getItem(13)));
    }

    @Test
    void caveInRemovesAGroupAndCountsTheMove() {
        play("CaveIn");
        s.tick(20);
        click(0); // the border is no move
        assertEquals("0", shown());
        // Slot 22 is inside the board, so this click is a move.
        click(22);
        s.tick(40);
        String score = shown();
        assertTrue(Integer.parseInt(score) > 0);
        // The move counter is held as the stack size at player slot 22.
        assertEquals(29, alice.getInventory().getItem(22).getAmount());
        endGame();
        assertTrue(result().contains("You scored " + score + " Points"));
    }

    @Test
    void cookieClickerCountsCookiesSavesAndBuys() throws IOException {
        // Upgrade 1 costs 2, so 20 cookies pay for building 1 at 15 and the upgrade as well.
        preset("CookieClicker", "GameItems:\n  CpcUpgrades:\n    upgrade1:\n      price: 2\n");
        play("CookieClicker");
        for (int i = 0; i < 20; i++) click(31);
        clickPlayer(9); // building 1 costs 15
        assertTrue(name(alice.getInventory().getItem(9)).contains("Owned: 1"));
        clickPlayer(15); // upgrade 1, bought once
        assertEquals("You already have this upgrade", name(alice.getInventory().getItem(15)));
        s.tick(600); // the autosave
        String uuid = alice.getUniqueId().toString();
        assertNotNull(data("userdata.yml").getString("Players." + uuid + ".Saves.CookieClicker"));
        endGame();
        // 20 clicked, and 0.1 a second from the Auto Clicker.
        assertTrue(result().matches(".*You scored 2[1-9] Points.*"));
        // The save is still present after the game is over.
        assertNotNull(data("userdata.yml").getString("Players." + uuid + ".Saves.CookieClicker"));
    }

    @Test
    void dontTapScoresATapAndEndsOnABlackTile() {
        play("DontTap");
        click(find(n -> n.equals("Tap!")));
        assertEquals("1", shown());
        // After one tap, three Tap! tiles are on the board.
        assertEquals(3, Arrays.stream(top().getContents()).filter(i -> "Tap!".equals(name(i))).count());
        click(find(n -> n.equals("Don't tap!")));
        assertTrue(result().contains("You scored 1 Points"));
    }

    @Test
    void dropTowerMovesTheCharacterAndEndsAtTheTop() {
        play("DropTower");
        // The character starts in column 4, the middle of nine.
        assertEquals(4, find(n -> n.equals("You")) % 9);
        clickPlayer(23); // right (a platform beside blocks it, the next try passes)
        s.tick(6);
        clickPlayer(23);
        assertTrue(find(n -> n.equals("You")) % 9 > 4);
        assertTrue(result().contains("You scored"));
    }

    @Test
    void fallingBlocksScoresAClickedBlock() {
        play("FallingBlocks");
        // A block falls on while the click is on its way: the next one is tried.
        for (int i = 0; i < 20 && shown().equals("0"); i++) {
            s.tick(10);
            int block = find(n -> n.equals("Click me!"));
            // A raw click followed by 3 ticks rather than the 5 that click waits, so the block is
            // still there when the click lands.
            if (block >= 0) s.run("Alice: click " + block);
            s.tick(3);
        }
        assertNotEquals("0", shown());
        assertTrue(result().contains("You scored"));
    }

    @Test
    void flappyBirdFlapsAndScoresAPassedTube() {
        play("FlappyBird");
        // A raw slot divided by 9 gives its row, counted downward.
        int before = find(n -> n.equals("Faby")) / 9;
        clickPlayer(22);
        clickPlayer(22);
        assertTrue(find(n -> n.equals("Faby")) / 9 < before);
        for (int tick = 0; tick < 200 && shown().equals("0"); tick++) {
            int faby = find(n -> n.equals("Faby")) / 9, gap = gapTop();
            // Flaps while Faby is below the gap's top row; raw 67 is player slot 22 with a 54-slot
            // top, clicked without click's 5-tick wait.
            if (faby > gap || faby == 0 && gap == 0) s.run("Alice: click 67"); // flap
            s.tick(1);
        }
        assertEquals("1", shown());
        endGame();
        assertTrue(result().contains("You scored 1 "));
    }

    // The top row of the gap in the next tube from Faby's column (2) on, or the bottom row while none is there.
    int gapTop() {
        // Counts clay down from row 0 in each column from 2 on. A count above zero gives the gap's
        // top row; clay in row 2 after a count of zero means the gap starts at row 0. If column 5
        // holds clay in rows 0-1 and none in row 2, the result is 2.
        for (int column = 2; column < 9; column++) {
            int row = 0;
            while (row < 6 && top().getItem(row * 9 + column).getType().name().equals("STAINED_CLAY")) row++;
            if (row > 0 || top().getItem(18 + column).getType().name().equals("STAINED_CLAY")) return row;
        }
        return 5;
    }

    @Test
    void gapJumpChargesAndJumps() {
        play("GapJump");
        clickPlayer(22);
        s.tick(6);
        // After charging, the power display at player slot 10 no longer shows "-".
        assertNotEquals("-", name(alice.getInventory().getItem(10)));
        clickPlayer(22);
        s.tick(100);
        // If the game is still running after 100 ticks, it is ended so result has a view to read.
        if (top().getSize() == 54 && find(n -> n.equals("You")) >= 0) endGame();
        assertTrue(result().contains("You scored"));
    }

    @Test
    void minesweeperFlagsAndFloodOpensTheBoard() throws IOException {
        // With no mines, the first opened tile floods the whole board and wins at once, in 0
        // seconds.
        preset("Minesweeper", "GameSettings:\n  mines: 0\n");
        play("Minesweeper");
        // A right click cycles a tile from hidden to Flag and then to ?.
        click(5, "right");
        assertEquals("Flag", at(5));
        click(5); // a flagged tile is not opened
        assertEquals("Flag", at(5));
        click(5, "right");
        assertEquals("?", at(5));
        click(0);
        assertTrue(result().contains("Your time was 0 Seconds"));
    }

    @Test
    void nameItScoresTheRightNameAndEndsWhenTheTimeIsUp() {
        play("NameIt");
        // The plug-in has written its defaults to this file by now, so every name item is listed.
        YamlConfiguration cfg = data("GameConfigurations/NameIt.yml");
        ItemStack shown = top().getItem(22);
        String answer = null;
        for (String key : cfg.getConfigurationSection("GameItems.nameItems").getKeys(false)) {
            String[] item = cfg.getString("GameItems.nameItems." + key + ".item", "").split(":");
            // An item is "MATERIAL" or "MATERIAL:data", and the data part is matched against the
            // shown item's durability.
            if (item[0].equalsIgnoreCase(shown.getType().name()) && (item.length == 1 || Short.parseShort(item[1]) == shown.getDurability()))
                answer = cfg.getString("GameItems.nameItems." + key + ".answer");
        }
        clickPlayer(27); // the score banner is no answer
        int right = -1;
        for (int i = 18; i <= 26; i++) {
            ItemStack item = alice.getInventory().getItem(i);
            if (item == null) continue;
            // Colour codes in the answer are translated and then stripped, so the answer compares
            // as plain text with the lore.
            if (ChatColor.stripColor(item.getItemMeta().getLore().get(0)).trim().equals(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', answer)).trim())) right = i;
        }
        clickPlayer(right);
        assertEquals("1", shown());
        // The edge timer runs out.
        assertTrue(result().contains("You scored 1 Points"));
    }

    /**
     * A separate thread enforces the 30-second limit even if the test hangs inside the server.
     */
    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void nameItWithOneAnswerShowsItAndTakesADollarSign() throws IOException {
        // The one configured answer carries a "$" and is placed into the lore through %solution%;
        // the lore must show it literally.
        preset("NameIt", "MenuItem:\n  page: 2\nGameItems:\n  nameItems:\n    a:\n      item: STONE\n      answer: '&aStone $1'\n"
                + "Controls:\n  answerItem:\n    lore:\n    - '&a%solution%'\n");
        play("NameIt");
        assertEquals("Stone $1", ChatColor.stripColor(alice.getInventory().getItem(22).getItemMeta().getLore().get(0)));
        clickPlayer(22);
        assertEquals("1", shown());
    }

    @Test
    void overUnderScoresOrTakesALifeUntilTheLivesAreGone() {
        play("OverUnder");
        s.tick(60);
        clickPlayer(13); // over
        s.tick(60);
        // String.valueOf covers empty slots, and only the first word is compared, so "Life"
        // matches however the name ends.
        long lives = Arrays.asList(36, 37, 38).stream().filter(i -> "Life".equals(String.valueOf(at(i)).split(" ")[0])).count();
        assertEquals(2, lives - Integer.parseInt(shown()));
        // The game view is 45 slots while it runs; pressing stops once it changes.
        for (int i = 0; i < 60 && top().getSize() == 45; i++) {
            clickPlayer(22);
            s.tick(60);
        }
        assertTrue(result().contains("You scored"));
    }

    @Test
    void simonSaysTakesTheShownColourAndEndsOnAWrongOne() throws IOException {
        preset("SimonSays", "GameSettings:\n  clicksAnimationSpeed: 20\n");
        play("SimonSays");
        String lit = null;
        for (int i = 0; i < 60 && lit == null; i++) {
            s.tick(1);
            int slot = find(n -> n.endsWith("!"));
            // A lit colour shows its name with a trailing "!".
            if (slot >= 0) lit = at(slot);
        }
        s.tick(40);
        // "Red!" gives "Red", the unlit button to click.
        String colour = lit.substring(0, lit.length() - 1);
        click(find(n -> n.equals(colour)));
        assertEquals("1", shown());
        s.tick(160); // the sequence of two is shown
        click(0); // the filler
        assertTrue(result().contains("You scored 1 Points"));
    }

    @Test
    void snakeTurnsAndDiesAtTheWall() {
        play("Snake");
        clickPlayer(13); // up
        s.tick(20);
        int head = find(n -> n.equals("Head"));
        // After moving up, the head lies in the top three rows, slots 0-26.
        assertTrue(head >= 0 && head < 27);
        assertTrue(result().contains("You scored"));
    }

    @Test
    void sudokuChecksMovesAndIsSolvedOrGivenUp() {
        play("Sudoku");
        int[] grid = new int[81];
        // Any name that is not a digit is an empty cell.
        for (int i = 0; i < 81; i++) grid[i] = at(i).matches("[1-9]") ? Integer.parseInt(at(i)) : 0;
        int[] given = grid.clone();
        // solve fills grid in place, so grid afterwards holds the answer for each empty cell.
        assertTrue(solve(grid, 0));
        // A number its row already holds is refused.
        int empty = -1, taken = 0;
        // Finds the first empty cell whose row holds a given; taken is that given, which the row
        // must refuse.
        for (int i = 0; i < 81 && taken == 0; i++) {
            if (given[i] != 0) continue;
            empty = i;
            for (int j = i / 9 * 9; j < i / 9 * 9 + 9 && taken == 0; j++) taken = given[j];
        }
        // Player slot 8 + n picks number n, so 5 is player slot 13.
        clickPlayer(8 + taken);
        click(empty);
        // The refused cell still shows the empty mark.
        assertEquals("█", at(empty));
        for (int i = 0; i < 81; i++) {
            if (given[i] != 0) continue;
            // Raw 80 + n is player slot 8 + n with the 81-slot board, clicked with a 1-tick wait
            // instead of 5.
            s.run("Alice: click " + (80 + grid[i]));
            s.tick(1);
            s.run("Alice: click " + i);
            s.tick(1);
        }
        assertTrue(result().contains("Your time was"));
        // A fresh game, given up at once.
        play("Sudoku");
        endGame(); // gives up: a time past the maximum (600)
        assertTrue(result().contains("Your time was 601"));
    }

    /**
     * Backtracks through cells in order, trying 1-9 and rejecting n if it appears in the same row,
     * the same column or the same box: i / 27 picks the band of three rows and i % 9 / 3 the stack
     * of three columns, so cell 40 is band 1, stack 1. A failed cell is reset to 0, so true means
     * grid holds a full solution.
     */
    static boolean solve(int[] grid, int cell) {
        if (cell == 81) return true;
        if (grid[cell] != 0) return solve(grid, cell + 1);
        for (int n = 1; n <= 9; n++) {
            boolean ok = true;
            for (int i = 0; i < 81 && ok; i++)
                if (grid[i] == n && (i / 9 == cell / 9 || i % 9 == cell % 9 || (i / 27 == cell / 27 && i % 9 / 3 == cell % 9 / 3))) ok = false;
            if (!ok) continue;
            grid[cell] = n;
            if (solve(grid, cell + 1)) return true;
        }
        grid[cell] = 0;
        return false;
    }

    @Test
    void tetrisClearsAFullLine() {
        play("Tetris");
        ItemStack block = top().getItem(find(n -> n.equals("█")));
        // Fills slots 81-89, one full row of nine, so the dropped piece completes a line.
        for (int i = 81; i < 90; i++) top().setItem(i, block.clone());
        clickPlayer(14); // drop
        s.tick(5);
        assertEquals("1", shown());
        endGame();
        assertTrue(result().contains("You scored 1 Points"));
    }

    @Test
    void theQuizScoresTheRightAnswerAndEndsOnAWrongOne() {
        play("TheQuiz");
        int right = -1, wrong = -1;
        for (int i = 18; i <= 26; i++) {
            ItemStack item = alice.getInventory().getItem(i);
            if (item == null) continue;
            // A name ending in "t" marks the right answer here, "f" a wrong one.
            if (item.getItemMeta().getDisplayName().endsWith("t")) right = i;
            else wrong = i;
        }
        clickPlayer(right);
        assertEquals("1", shown());
        // The next question has new answers, so the wrong one is found again.
        for (int i = 18; i <= 26; i++) {
            ItemStack item = alice.getInventory().getItem(i);
            if (item != null && item.getItemMeta().getDisplayName().endsWith("f")) wrong = i;
        }
        clickPlayer(wrong);
        assertTrue(result().contains("You scored 1 Points"));
    }

    @Test
    void ticTacToeComputerBlocksTheWin() throws IOException {
        // A chance of 0 means the computer never picks a random move.
        preset("TicTacToe", "GameSettings:\n  AI_ChanceOfRandomMove: 0\n");
        play("TicTacToe");
        click(3);
        assertEquals(1, Arrays.stream(top().getContents()).filter(i -> "O".equals(name(i))).count());
        // Each pair completes a line through slot 3 with X's first mark: a row, a column or a
        // diagonal. The first pair still fully free is tried, and the computer must block its
        // other end.
        for (int[] line : new int[][]{{4, 5}, {12, 21}, {13, 23}}) {
            if (!"Click to place".equals(at(line[0])) || !"Click to place".equals(at(line[1]))) continue;
            click(line[0]);
            assertEquals("O", at(line[1]));
            break;
        }
        endGame();
        // Ending the game by hand with no win scores 0.
        assertTrue(result().contains("You scored 0 Points"));
    }

    @Test
    void whacAMoleScoresMolesOnly() {
        play("WhacAMole");
        click(0); // no mole
        assertEquals("0", shown());
        int mole = -1;
        // Waits up to 100 ticks for a mole to show.
        for (int i = 0; i < 100 && mole < 0; i++) {
            s.tick(1);
            mole = find(n -> n.equals("Whack me!"));
        }
        click(mole);
        // One mole is worth 10 points.
        assertEquals("10", shown());
        endGame();
        assertTrue(result().contains("You scored 10 Points"));
    }

    @Test
    void flowIsWonByConnectingEveryLevel() throws IOException {
        // Each difficulty gets a level that looks the same mirrored: red ends at 29 and 33.
        String level = "['#########', '#########', '#########', '##R...R##', '#########', '#########', '#########']";
        preset("Flow", "Levels:\n  easy:\n    '1': " + level + "\n  medium:\n    '1': " + level + "\n  hard:\n    '1': " + level + "\n");
        play("Flow");
        click(29);
        // 32 is not next to the pipe's head at 29, so it stays empty.
        click(32); // not next to the pipe's head
        assertEquals("*", at(32));
        // Each of the three passes draws 29 through 32, one per difficulty.
        for (int i = 0; i < 3; i++)
            for (int slot = 29; slot < 33; slot++) click(slot);
        assertTrue(result().contains("Your time was"));
    }
}
