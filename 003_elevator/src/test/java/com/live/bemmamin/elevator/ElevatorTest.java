/*
 * Runs the elevator plugin from target/classes on a StandIn server in a fresh temporary folder for
 * each test, with player alice made an op, and checks commands and rides by the messages and
 * blocks they leave. Alice starts standing at y 64 above x 0, z 0, so /elevator create 1 5 puts
 * the top block at 63 and a second elevator's top at 68, and a ride up lands her at 69.
 */
package com.live.bemmamin.elevator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

class ElevatorTest {
    @TempDir
    File dir;
    StandIn s;
    World world;
    Player alice;

    @BeforeEach
    void start() {
        // Each test starts its own server on its own data folder, so config edits in one test do
        // not carry into the next.
        s = StandIn.start(dir, new File("target/classes"));
        world = s.server().getWorld("world");
        alice = s.player("Alice");
        s.run("op Alice");
    }

    @AfterEach
    void stop() {
        s.stop();
    }

    private String last(List<String> m) {
        return m.get(m.size() - 1);
    }

    private Material at(int y) {
        return world.getBlockAt(0, y, 0).getType();
    }

    private void standAt(double y) {
        alice.teleport(new Location(world, 0.5, y, 0.5));
    }

    @Test
    void helpForPlayerAndConsole() {
        s.run("Alice: /elevator");
        assertTrue(alice.getMessages().stream().anyMatch(m -> m.contains("/elevator create <combination> [distance]")
                && m.contains("[click: SUGGEST_COMMAND /elevator create ]")));
        s.run("/elevator help");
        List<String> console = s.server().getConsoleSender().getMessages();
        assertTrue(console.contains(" - /elevator reload"));
        assertTrue(console.stream().noneMatch(m -> m.contains("create")));
    }

    @Test
    void listSuggestsCreate() {
        s.run("Alice: /elevator list");
        assertTrue(alice.getMessages().contains("  2. WOOL:*, STONE [hover: Click to suggest create command] [click: SUGGEST_COMMAND /elevator create 2 ]"));
    }

    @Test
    void createUpAndDownThenRide() {
        s.run("Alice: /elevator create 1 5");
        assertEquals("Elevator placed!", last(alice.getMessages()));
        // Bottom at 62, top at 63, air above, then the second pair at 67 and 68 with two air
        // blocks over it, the headroom that a destination needs.
        assertEquals(List.of(Material.REDSTONE_BLOCK, Material.IRON_BLOCK, Material.AIR, Material.AIR, Material.AIR,
                Material.REDSTONE_BLOCK, Material.IRON_BLOCK, Material.AIR, Material.AIR),
                List.of(at(62), at(63), at(64), at(65), at(66), at(67), at(68), at(69), at(70)));
        s.run("Alice: /elevator create 1 -5");
        assertEquals(Material.IRON_BLOCK, at(58));
        assertEquals(Material.REDSTONE_BLOCK, at(57));

        // Jumping from 64 lands at 64 + (68 − 63) = 69; the first sneak searches down from 67 and
        // finds the top at 63, landing at 64; the second finds the pair at 57 and 58, landing at
        // 59; the third finds nothing below.
        s.run("Alice: jump");
        assertEquals(69.0, alice.getLocation().getY());
        s.run("Alice: sneak");
        assertEquals(64.0, alice.getLocation().getY());
        s.run("Alice: sneak");
        assertEquals(59.0, alice.getLocation().getY());
        s.run("Alice: sneak");
        assertEquals(59.0, alice.getLocation().getY(), "no elevator below");
    }

    @Test
    void noRideWithoutAMatchingElevatorInRange() {
        // One of the same combination out of range (placed by an op's bypass), one of another close by.
        s.run("Alice: /elevator create 1 25");
        // Combination 2 now sits at 67 and 68, in range but a different combination, while the
        // combination 1 pair lands 88 − 64 = 24 blocks above the block over the top, past the max
        // distance of 20.
        world.getBlockAt(0, 68, 0).setType(Material.WOOL);
        world.getBlockAt(0, 67, 0).setType(Material.STONE);
        s.run("Alice: jump");
        s.tick(20);
        assertEquals(64.0, alice.getLocation().getY(), 0.001);
    }

    @Test
    void anyBottomRides() {
        s.run("Alice: /elevator create 3 4");
        // Replacing the bottom with dirt still allows the ride, because combination 3 accepts any
        // bottom block.
        world.getBlockAt(0, 66, 0).setType(Material.DIRT);
        s.run("Alice: jump");
        assertEquals(68.0, alice.getLocation().getY());
    }

    @Test
    void reloadReadsTheConfigAndKeepsOneListener() throws Exception {
        s.run("Alice: /elevator create 1 5");
        standAt(69);
        s.run("Alice: /elevator create 1 5");
        File config = new File(dir, "plugins/Elevator/config.yml");
        // The edit needs the saved default config to hold the exact text "enabledWorlds: []".
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("enabledWorlds: []", "enabledWorlds: [nether]"));
        s.run("Alice: /elevator reload");
        assertEquals("Configurations reloaded!", last(alice.getMessages()));
        s.run("Alice: /elevator create 2");
        assertEquals("Elevators are disabled in this world!", last(alice.getMessages()));
        s.run("Alice: jump");
        s.tick(20);
        assertEquals(69.0, alice.getLocation().getY(), 0.001, "no ride in a disabled world");

        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("[nether]", "[]"));
        s.run("Alice: /elevator reload");
        standAt(74);
        s.run("Alice: sneak");
        // From 74 the sneak finds the top at 68 and lands at 69; if reload had left a second
        // listener registered, it would search again from 69 and carry her on to 64.
        assertEquals(69.0, alice.getLocation().getY(), "one ride a sneak");
    }

    @Test
    void createRefusals() {
        String[][] cases = {
                {"/elevator create", "Invalid arguments!"},
                {"/elevator create 1.5", "must be whole numbers"},
                {"/elevator create 1 x", "must be whole numbers"},
                {"/elevator create 4", "Choose a number from 1 to 3."},
                {"/elevator create 1 2", "Invalid destination!"},
        };
        for (String[] c : cases) {
            alice.getMessages().clear();
            s.run("Alice: " + c[0]);
            assertTrue(last(alice.getMessages()).contains(c[1]), c[0] + " -> " + last(alice.getMessages()));
        }
        world.getBlockAt(0, 69, 0).setType(Material.STONE);
        s.run("Alice: /elevator create 1 5");
        assertEquals("The destination is occupied!", last(alice.getMessages()));
        // A refused create places nothing: the top block's spot at 63 stays air.
        assertEquals(Material.AIR, at(63));

        s.run("/elevator create 1");
        assertEquals("This command can only be used as a player!", last(s.server().getConsoleSender().getMessages()));
        Player bob = s.player("Bob");
        s.run("Bob: /elevator create 1");
        assertEquals("You do not have permission to do this!", last(bob.getMessages()));
        s.run("perm Bob elevator.create true");
        s.run("Bob: /elevator create 1 30");
        // The op bypass is absent for Bob, so 30 is checked against the max distance of 20.
        assertEquals("The destination is too far away! The max distance is 20 blocks.", last(bob.getMessages()));
        s.run("Bob: /elevator reload");
        // elevator.create alone does not allow reload.
        assertEquals("You do not have permission to do this!", last(bob.getMessages()));
    }
}
