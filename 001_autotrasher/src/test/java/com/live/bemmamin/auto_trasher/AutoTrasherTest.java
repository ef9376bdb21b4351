/*
 * Exercises the Auto Trasher commands, the trasher item, its filter GUI and pickup filtering, each
 * test on a fresh server built from a JUnit temp folder, with Alice made op and Bob left without
 * op. run() clears one player's messages, sends a single scripted line under that player's name
 * and returns what that player received, so every exact List.of comparison sees only the replies
 * to that line. The static helpers count trasher items, strip colours from titles and lore, and
 * read player_data.yml from disk, so data checks pass only once the plugin has written the file.
 */
package com.live.bemmamin.auto_trasher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

class AutoTrasherTest {
    /**
     * Eight iron ingots around a lava bucket in the centre of the 3x3 grid; crafting it adds a
     * trasher, so after one /trash create the count goes from 1 to 2.
     */
    private static final String CRAFT = "craft IRON_INGOT IRON_INGOT IRON_INGOT IRON_INGOT LAVA_BUCKET IRON_INGOT IRON_INGOT IRON_INGOT IRON_INGOT";

    /**
     * A new folder per test, so player_data.yml and the plugin's files never carry over from an
     * earlier test.
     */
    @TempDir
    File dir;
    private StandIn s;
    /**
     * Alice gets op in start(); Bob does not, so he serves both as the refused player and as the
     * target of give, open and delete.
     */
    private Player alice, bob;

    @BeforeEach
    void start() {
        s = StandIn.start(dir, new File("target/classes"));
        alice = s.player("Alice");
        bob = s.player("Bob");
        // Op is what lets Alice create, give, open another player's setup and delete, while the
        // same commands from Bob are refused.
        s.run("op Alice");
    }

    @AfterEach
    void stop() {
        s.stop();
    }

    private List<String> run(Player p, String line) {
        // Messages accumulate on the player, so without this clear the returned list would also
        // hold replies to earlier lines.
        p.getMessages().clear();
        s.run(p.getName() + ": " + line);
        return p.getMessages();
    }

    /**
     * Sums stack amounts rather than counting slots, so two trashers stacked in one slot count as
     * 2; only hoppers with exactly three lore lines count, so a plain hopper is ignored.
     */
    private static int trashers(Player p) {
        return Arrays.stream(p.getInventory().getContents()).filter(i -> i != null && i.getType() == Material.HOPPER
                && i.getItemMeta().hasLore() && i.getItemMeta().getLore().size() == 3).mapToInt(ItemStack::getAmount).sum();
    }

    private static String title(Player p) {
        // Colour codes are stripped so titles compare as plain text such as "Auto Trasher
        // (active)".
        return ChatColor.stripColor(p.getOpenInventory().getTitle());
    }

    /**
     * The counter sits on the last lore line, for example "Trashed: 7" after seven cobblestone
     * were trashed.
     */
    private static String lastLore(ItemStack item) {
        List<String> lore = item.getItemMeta().getLore();
        return ChatColor.stripColor(lore.get(lore.size() - 1));
    }

    /**
     * Loads the file anew on each call, so it shows only what the plugin has already saved, not
     * its in-memory state.
     */
    private YamlConfiguration data() {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/AutoTrasher/player_data.yml"));
    }

    /** Alice has a trasher in hand, a COBBLESTONE filter in slot 0 (set before the item's first use), and is active. */
    private void setUp() {
        // The trasher from create is the item that the later interact left toggles.
        run(alice, "/trash create");
        run(alice, "/trash open");
        run(alice, "hold COBBLESTONE");
        // Clicking slot 0 while holding COBBLESTONE is what turns that item into a filter.
        run(alice, "click 0");
        run(alice, "close");
        run(alice, "interact left");
    }

    @Test
    void helpListsClickableCommands() {
        // Bob has no op, yet help is still shown; each entry carries hover text and a RUN_COMMAND
        // click, encoded here as "[hover: ...] [click: ...]" with the newlines escaped as \n.
        assertTrue(run(bob, "/trash").contains("  /trash create [hover: Give yourself an Auto Trasher\\n\\nClick to run command.] [click: RUN_COMMAND /trash create]"));
    }

    @Test
    void createGiveAndCraftMakeTrashers() {
        assertEquals(List.of("[Auto Trasher] Auto Trasher added to your Inventory!"), run(alice, "/trash create"));
        assertEquals(List.of("[Auto Trasher] Gave Bob an Auto Trasher"), run(alice, "/trash give Bob"));
        assertEquals(1, trashers(bob));
        // Carol never joined, so give reports her as not online instead of giving anything.
        assertEquals(List.of("[Auto Trasher] Player is not Online!"), run(alice, "/trash give Carol"));
        // An extra argument after create is refused instead of being ignored.
        assertEquals(List.of("[Auto Trasher] Invalid arguments!"), run(alice, "/trash create now"));
        // The first trasher from create plus the crafted one give 2; the trasher from give went to
        // Bob and is not counted here.
        run(alice, CRAFT);
        assertEquals(2, trashers(alice));
    }

    @Test
    void withoutPermissionRefused() {
        assertEquals(List.of("[Auto Trasher] You do not have permission!"), run(bob, "/trash create"));
        assertEquals(List.of("[Auto Trasher] You do not have permission!"), run(bob, "/trash open Alice"));
        run(alice, "/trash give Bob");
        // With trasher.use removed, Bob's left click with the trasher is refused and no Players
        // entry is written for him.
        s.run("perm Bob trasher.use false");
        assertEquals(List.of("[Auto Trasher] You do not have permission!"), run(bob, "interact left"));
        assertFalse(data().contains("Players." + bob.getUniqueId()));
        // A book with three lore lines draws no reply at all, so the item is not recognised by its
        // lore count alone.
        ItemStack book = new ItemStack(Material.BOOK);
        ItemMeta meta = book.getItemMeta();
        meta.setLore(List.of("a", "b", "c"));
        book.setItemMeta(meta);
        bob.getInventory().setItemInMainHand(book);
        assertEquals(List.of(), run(bob, "interact left"));
    }

    @Test
    void itemTogglesOpensAndIsNotPlaced() {
        run(alice, "/trash create");
        run(alice, "interact left");
        // The toggle is reported on the action bar, not in chat.
        assertEquals(List.of("Auto Trasher: active"), alice.getActionBars());
        // The Active flag is already on disk straight after the toggle, with no restart needed.
        assertTrue(data().getBoolean("Players." + alice.getUniqueId() + ".Active"));
        run(alice, "interact right");
        assertEquals("Auto Trasher (active)", title(alice));
        // Slot 8 holds the Help item; substring(2) drops the two-character colour code in front of
        // its name.
        assertEquals("Help", alice.getOpenInventory().getTopInventory().getItem(8).getItemMeta().getDisplayName().substring(2));
        run(alice, "close");
        // Placing the trasher hopper is cancelled: the block stays air and the item stays in the
        // inventory.
        run(alice, "place 0 64 3 HOPPER");
        assertEquals(Material.AIR, alice.getWorld().getBlockAt(0, 64, 3).getType());
        assertEquals(1, trashers(alice));
    }

    @Test
    void guiSetsRefusesAndClearsFilters() {
        setUp();
        run(alice, "/trash open");
        Inventory gui = alice.getOpenInventory().getTopInventory();
        assertEquals("Trashed: 0", lastLore(gui.getItem(0)));
        // A second COBBLESTONE filter in slot 1 is refused, so the slot stays empty.
        run(alice, "hold COBBLESTONE 5");
        run(alice, "click 1");
        assertNull(gui.getItem(1));
        // Shift-click, drag and a click on the Help slot all leave the GUI unchanged, and the
        // cursor keeps all 5 dirt.
        run(alice, "hold DIRT 5");
        run(alice, "click 2 shift");
        run(alice, "drag 3 4");
        run(alice, "click 8");
        assertNull(gui.getItem(2));
        assertNull(gui.getItem(3));
        assertEquals(Material.BOOK, gui.getItem(8).getType());
        assertEquals(5, alice.getItemOnCursor().getAmount());
        // Emptying the cursor makes the next click on slot 0 an empty-hand click, which removes
        // the filter.
        alice.setItemOnCursor(null);
        run(alice, "click 0");
        assertNull(gui.getItem(0));
        // After removal, every entry in the saved Trash list is null.
        assertTrue(data().getList("Players." + alice.getUniqueId() + ".Trash").stream().allMatch(i -> i == null));
    }

    @Test
    void pickupTrashesFilteredItemsAndCountSurvivesRestart() {
        setUp();
        // DIRT has no filter and is kept; all 7 COBBLESTONE are trashed, so fewer than 2 remain.
        run(alice, "pickup DIRT 3");
        run(alice, "pickup COBBLESTONE 7");
        assertTrue(alice.getInventory().containsAtLeast(new ItemStack(Material.DIRT), 3));
        assertFalse(alice.getInventory().containsAtLeast(new ItemStack(Material.COBBLESTONE), 2));
        // The restart keeps the folder, but the player object has to be fetched again from the new
        // server.
        s = s.restart();
        alice = s.player("Alice");
        run(alice, "/trash open");
        assertEquals("Auto Trasher (active)", title(alice));
        // Both the active state and the count of 7 survive the restart.
        assertEquals("Trashed: 7", lastLore(alice.getOpenInventory().getTopInventory().getItem(0)));
    }

    @Test
    void spyEditsTheTargetsSetup() {
        // Bob is given a trasher and activates it, so he has a setup for Alice to open.
        run(alice, "/trash give Bob");
        run(bob, "interact left");
        run(alice, "/trash open Bob");
        assertEquals("Auto Trasher (active)", title(alice));
        run(alice, "hold STONE");
        run(alice, "click 0");
        // A filter that Alice sets while viewing Bob's setup is saved under Bob's UUID, and no
        // entry is created for Alice.
        assertEquals(Material.STONE, ((ItemStack) data().getList("Players." + bob.getUniqueId() + ".Trash").get(0)).getType());
        assertFalse(data().contains("Players." + alice.getUniqueId()));
    }

    @Test
    void deleteOwnAndOthersSetup() {
        run(alice, "/trash create");
        run(alice, "interact left");
        // Bob has no setup yet, so deleting it reports "not found" and changes nothing.
        assertEquals(List.of("[Auto Trasher] Auto Trasher for Bob not found!"), run(alice, "/trash delete Bob"));
        assertEquals(List.of("[Auto Trasher] Successfully deleted your Auto Trasher."), run(alice, "/trash delete"));
        // After deleting, the remove alias finds no setup left for Alice.
        assertEquals(List.of("[Auto Trasher] You do not have an Auto Trasher!"), run(alice, "/trash remove"));
        run(alice, "/trash give Bob");
        run(bob, "interact left");
        // Once Bob has activated his trasher, deleting his setup succeeds and his whole Players
        // entry disappears from the file.
        assertEquals(List.of("[Auto Trasher] Player successfully deleted."), run(alice, "/trash delete Bob"));
        assertFalse(data().contains("Players." + bob.getUniqueId()));
    }
}
