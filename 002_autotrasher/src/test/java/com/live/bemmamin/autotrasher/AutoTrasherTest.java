/*
 * Exercises commands from players and the console, the trasher item, the sized filter GUI, pickup
 * filtering, saving, and the update check, each on a fresh server in a JUnit temp folder with
 * Alice as op and Bob as a plain player. run() and console() clear the sender's messages before
 * sending one line, so each assertion sees only the replies to that line. data() reads data.yml
 * from disk, so its checks pass only after the plugin has written the file, which these tests
 * bring about by a reload, the autosave tick or a restart.
 */
package com.live.bemmamin.autotrasher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

class AutoTrasherTest {
    /**
     * Every chat reply starts with this prefix, and the action-bar toggle text does too.
     */
    private static final String PREFIX = "[Auto Trasher] ";

    @TempDir
    File dir;
    private StandIn s;
    private Player alice, bob;

    @BeforeEach
    void start() {
        s = StandIn.start(dir, new File("target/classes"));
        alice = s.player("Alice");
        bob = s.player("Bob");
        s.run("op Alice");
    }

    @AfterEach
    void stop() {
        s.stop();
    }

    /**
     * Clearing first keeps replies to earlier lines out of the returned list.
     */
    private List<String> run(Player p, String line) {
        p.getMessages().clear();
        s.run(p.getName() + ": " + line);
        return p.getMessages();
    }

    /**
     * Same pattern as run(), but for the console sender's message list.
     */
    private List<String> console(String line) {
        Bukkit.getConsoleSender().getMessages().clear();
        s.run(line);
        return Bukkit.getConsoleSender().getMessages();
    }

    private Inventory gui(Player p) {
        return p.getOpenInventory().getTopInventory();
    }

    /**
     * Loads the file anew on each call, so it shows only what has been saved, not the plugin's
     * in-memory state.
     */
    private YamlConfiguration data() {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/AutoTrasher/data.yml"));
    }

    /** Alice: a trasher in hand, active, and a COBBLESTONE filter. */
    private void setUp() {
        run(alice, "/trash create");
        run(alice, "interact left");
        run(alice, "/trash open");
        run(alice, "hold COBBLESTONE");
        run(alice, "click 0");
        // Emptying the cursor keeps the held cobblestone out of the inventory, which the pickup
        // test later checks holds no COBBLESTONE.
        alice.setItemOnCursor(null);
        run(alice, "close");
    }

    @Test
    void helpForPlayersAndConsole() {
        // Bob has no op but still sees help; player help lines carry hover text and a RUN_COMMAND
        // click.
        assertTrue(run(bob, "/trash help").contains(" ● /trash open [hover: Opens your Auto Trasher.\\n\\nClick to run.] [click: RUN_COMMAND /trash open]"));
        // Console help is plain text, listing entries with " - " and no click parts.
        assertTrue(console("/trash").contains(" - /trash toggle"));
    }

    @Test
    void commandsFromPlayersAndConsole() {
        // "c" is accepted as short for create.
        assertEquals(List.of(PREFIX + "Auto Trasher added to your inventory!"), run(alice, "/trash c"));
        assertEquals(List.of(PREFIX + "Auto Trasher activated."), run(alice, "/trash toggle"));
        assertEquals(List.of(PREFIX + "Unknown command, see /trash help."), run(alice, "/trash foo"));
        // Open needs a player, so the console is refused with the player-only message.
        assertEquals(List.of(PREFIX + "This command can only be used as a player!"), console("/trash open"));
        assertEquals(List.of(PREFIX + "Player is not online!"), console("/trash give Carol"));
        console("/trash give Bob");
        // The give notice goes to Bob's own messages, not to the console.
        assertEquals(List.of(PREFIX + "You received an Auto Trasher!"), bob.getMessages());
        // Delete from the console needs a player name, so it fails without one.
        assertEquals(List.of(PREFIX + "Invalid arguments!"), console("/trash delete"));
        assertEquals(List.of(PREFIX + "Configuration files reloaded."), console("/trash reload"));
        // Reload saves the data first, so the flag Alice set by toggle at the start of this test
        // is already on disk.
        assertTrue(data().getBoolean("Players." + alice.getUniqueId() + ".active"));
        assertEquals(List.of(PREFIX + "Setup deleted."), console("/trash delete Alice"));
        // After her setup is deleted, Alice's next toggle starts from false again, so it reports
        // activated.
        assertEquals(List.of(PREFIX + "Auto Trasher activated."), run(alice, "/trash toggle"));
        // "g" completes to give alone; after "give " the online player names are offered.
        assertEquals(List.of("give"), s.server().tabComplete(alice, "trash g"));
        assertEquals(List.of("Alice", "Bob"), s.server().tabComplete(alice, "trash give "));
    }

    @Test
    void withoutPermissionRefused() {
        for (String sub : List.of("create", "give Alice", "delete Alice", "reload"))
            assertEquals(List.of(PREFIX + "You do not have permission!"), run(bob, "/trash " + sub));
        // With trasher.use removed, Bob's right click with the trasher is refused and no GUI
        // opens, so his open view is still his own crafting view.
        s.run("perm Bob trasher.use false");
        console("/trash give Bob");
        assertEquals(List.of(PREFIX + "You do not have permission!"), run(bob, "interact right"));
        assertEquals("Crafting", bob.getOpenInventory().getTitle());
    }

    @Test
    void itemTogglesOpensAndCrafts() {
        run(alice, "/trash create");
        run(alice, "interact left");
        assertEquals(List.of(PREFIX + "Auto Trasher activated."), alice.getActionBars());
        run(alice, "interact right");
        assertEquals("Auto Trasher (active)", ChatColor.stripColor(alice.getOpenInventory().getTitle()));
        // Without a size permission the GUI has 9 slots.
        assertEquals(9, gui(alice).getSize());
        run(alice, "close");
        // Placing the trasher hopper is cancelled, so the block stays air.
        run(alice, "place 0 64 3 HOPPER");
        assertEquals(Material.AIR, alice.getWorld().getBlockAt(0, 64, 3).getType());
        run(alice, "craft IRON_INGOT IRON_INGOT IRON_INGOT IRON_INGOT LAVA_BUCKET IRON_INGOT IRON_INGOT IRON_INGOT IRON_INGOT");
        // The crafted trasher stacks onto the created one in slot 0, giving an amount of 2.
        assertEquals(2, alice.getInventory().getItem(0).getAmount());
    }

    @Test
    void guiAddsAndRemovesFiltersInItsSize() {
        setUp();
        // trasher.size.12 allows 12 filters: the GUI grows to 18 slots, and slot 12, the first one
        // past the 12 usable slots, shows the BARRIER locked item.
        s.run("perm Alice trasher.size.12");
        run(alice, "/trash open");
        assertEquals(18, gui(alice).getSize());
        assertEquals(Material.BARRIER, gui(alice).getItem(12).getType());
        // Here the counter is the first lore line.
        assertEquals("Trashed: 0", ChatColor.stripColor(gui(alice).getItem(0).getItemMeta().getLore().get(0)));
        // A duplicate COBBLESTONE filter is refused: slot 1 stays empty and all 4 stay on the
        // cursor.
        run(alice, "hold COBBLESTONE 4");
        run(alice, "click 1");
        assertNull(gui(alice).getItem(1));
        assertEquals(4, alice.getItemOnCursor().getAmount());
        alice.setItemOnCursor(null);
        // An empty-hand click on slot 0 removes the filter.
        run(alice, "click 0");
        assertNull(gui(alice).getItem(0));
    }

    @Test
    void pickupTrashedAndCountedAndSaved() {
        setUp();
        // All 6 cobblestone are trashed, while the unfiltered dirt is kept.
        run(alice, "pickup COBBLESTONE 6");
        run(alice, "pickup DIRT 2");
        assertFalse(alice.getInventory().contains(Material.COBBLESTONE));
        assertTrue(alice.getInventory().contains(Material.DIRT, 2));
        // Bob is active with a STONE filter but owns no trasher item, and his picked-up stone is
        // kept (2 in total, counting the one he held).
        run(bob, "/trash toggle");
        run(bob, "/trash open");
        run(bob, "hold STONE");
        run(bob, "click 0");
        run(bob, "close");
        run(bob, "pickup STONE");
        assertTrue(bob.getInventory().contains(Material.STONE, 2));
        // Advancing 12000 ticks lets the autosave run, after which data.yml holds Alice's active
        // flag.
        s.tick(12000);
        assertTrue(data().getBoolean("Players." + alice.getUniqueId() + ".active"));
        s = s.restart();
        alice = s.player("Alice");
        run(alice, "/trash open");
        // The count of 6 survives the restart.
        assertEquals("Trashed: 6", ChatColor.stripColor(gui(alice).getItem(0).getItemMeta().getLore().get(0)));
    }

    @Test
    void updateCheckReportsNewerVersion() throws IOException {
        // Port 0 picks a free local port; the /version context answers with the plain body
        // "2.1.0".
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version", exchange -> {
            byte[] body = "2.1.0".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            // The server is stopped before the edit because the URL is read at start-up; the empty
            // url entry is replaced with the local address and the server is started again.
            s.stop();
            File config = new File(dir, "plugins/AutoTrasher/config.yml");
            Files.writeString(config.toPath(), Files.readString(config.toPath())
                    .replace("url: ''", "url: 'http://127.0.0.1:" + http.getAddress().getPort() + "/version'"));
            s = StandIn.start(dir, new File("target/classes"));
            // One tick lets the scheduled check run before the console messages are inspected.
            s.tick(1);
            // 2.1.0 is newer than the running 2.0.0 at the second part, so the notice is sent.
            assertTrue(Bukkit.getConsoleSender().getMessages().contains("[AutoTrasher] A new version is available: 2.1.0 (running 2.0.0)"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
    }
}
