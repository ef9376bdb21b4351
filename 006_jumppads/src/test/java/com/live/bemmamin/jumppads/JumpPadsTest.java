/*
 * Drives the JumpPads plug-in end to end on a test server that StandIn starts in a fresh temporary
 * folder for each test. Every test starts from the same world, a stone floor at y 63 with a stone
 * pressure plate at 3 64 0, and two players: one op and one without permissions. Commands and
 * moves go through run(), which returns only the chat lines that one command produced. Results are
 * checked in what players receive, in where entities end up after ticking, and in the YAML files
 * the plug-in writes under plugins/JumpPads. Some tests stop the server and start it again with
 * extra plug-ins or an edited config, so the plug-in reads its files afresh.
 */
package com.live.bemmamin.jumppads;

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
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

class JumpPadsTest {
    /**
     * The path of the plate's entry in jumppads.yml, built from the "world, x, y, z" key form that
     * StringUtil.locationToString produces for block 3 64 0.
     */
    private static final String PAD = "JumpPads.world, 3, 64, 0";

    /**
     * Each test gets its own folder, so files written by one test never reach the next.
     */
    @TempDir
    File dir;
    private StandIn s;
    private Player alice, bob;

    @BeforeEach
    void start() {
        // The plug-in is loaded from its build output; tests that need other plug-ins stop this
        // server and call start again with more folders.
        start(new File("target/classes"));
    }

    /** The server with the given plug-ins, a stone floor at y 63, a stone plate at 3 64 0; Alice (op) and Bob. */
    private void start(File... plugins) {
        s = StandIn.start(dir, plugins);
        World world = s.server().getWorld("world");
        // The floor runs x -5..59 and z -5..29, wide enough for the launches below to land on
        // stone rather than fall off.
        for (int x = -5; x < 60; x++)
            for (int z = -5; z < 30; z++) world.getBlockAt(x, 63, z).setType(Material.STONE);
        s.run("setblock 3 64 0 STONE_PRESSURE_PLATE");
        alice = s.player("Alice");
        bob = s.player("Bob");
        // Only the first player is op; the second gets single permission nodes per test through
        // "perm".
        s.run("op Alice");
        // Two ticks let the plate and the joins settle before any test acts.
        s.tick(2);
    }

    @AfterEach
    void stop() {
        s.stop();
    }

    /**
     * Clearing first makes the returned list hold only the replies to this one line.
     */
    private List<String> run(Player p, String line) {
        p.getMessages().clear();
        s.run(p.getName() + ": " + line);
        return p.getMessages();
    }

    /**
     * Read from disk each time, so the checks see what the plug-in saved, not what it holds in
     * memory.
     */
    private YamlConfiguration pads() {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/JumpPads/jumppads.yml"));
    }

    /**
     * Creation works on the block the player looks at, so the player looks at the plate first.
     */
    private void createPad(String args) {
        run(alice, "look 3 64 0");
        assertEquals(List.of("[Jump Pads] JumpPad created!"), run(alice, "/jp create " + args));
    }

    /**
     * A plain text replace: the from text must appear exactly in config.yml, and /jp reload makes
     * the plug-in read the edited file.
     */
    private void config(String from, String to) throws IOException {
        File config = new File(dir, "plugins/JumpPads/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace(from, to));
        run(alice, "/jp reload");
    }

    @Test
    void helpAndNoPermission() {
        // The help line carries its hover text and click action in brackets, with line breaks
        // shown as a backslash and n.
        assertTrue(run(alice, "/jp").contains(" ● /jp create <power> [angle] [hover: Create a JumpPad by looking at any plate or slime block."
                + "\\nUse this to edit existing JumpPads as well.\\n\\nClick to suggest command.] [click: SUGGEST_COMMAND /jumppads create ]"));
        // Without permission even the bare command only gets the permission message.
        assertEquals(List.of("[Jump Pads] You do not have permission to do this!"), run(bob, "/jp"));
        assertEquals(List.of("[Jump Pads] You do not have permission to do this!"), run(bob, "/jp create 10"));
    }

    @Test
    void createOnPlatesOnly() {
        s.run("perm Bob jumppads.create");
        // 3 63 2 is part of the stone floor, not a plate or slime block, so creation is refused.
        run(bob, "look 3 63 2");
        assertEquals(List.of("[Jump Pads] Look at a pressure plate or slime block!"), run(bob, "/jp create 10"));
        run(bob, "look 3 64 0");
        // Power 60 is above the configured maximum, which renders as 50.0.
        assertEquals(List.of("[Jump Pads] The power cannot be higher than 50.0!"), run(bob, "/jp create 60"));
        // Angles above 90 are refused (95 here, 91 in the set test); 60 passes on the next line.
        assertEquals(List.of("[Jump Pads] Invalid arguments! Use /jp help."), run(bob, "/jp create 10 95"));
        assertEquals(List.of("[Jump Pads] JumpPad created!"), run(bob, "/jp create 12 60"));
        YamlConfiguration pads = pads();
        // The creator's UUID becomes the only owner.
        assertEquals(List.of(bob.getUniqueId().toString()), pads.getStringList(PAD + ".owners"));
        assertEquals("STONE_PRESSURE_PLATE", pads.getString(PAD + ".plate"));
        assertEquals(12.0, pads.getDouble(PAD + ".power"));
        assertEquals(60.0, pads.getDouble(PAD + ".angle"));
    }

    @Test
    void infoListDeleteAndTeleport() {
        createPad("15");
        // With no angle given, the pad is stored with 45.0.
        assertEquals(List.of("JumpPad info:", "  Owners: ", "  - " + alice.getUniqueId(), "  Plate: STONE_PRESSURE_PLATE", "  Power: 15.0", "  Angle: 45.0"),
                run(alice, "/jp info"));
        List<String> list = run(alice, "/jp list");
        assertEquals("----- Page: 1/1 --------------", list.get(0));
        // Each list line shows the key and carries the pad's info as hover text.
        assertTrue(list.get(1).startsWith(" ● world, 3, 64, 0 [hover: --- JumpPad Info"));
        // The click runs the teleport subcommand with the same key, which Teleport joins back from
        // its words before looking it up.
        assertTrue(list.get(1).endsWith("Click to teleport] [click: RUN_COMMAND /jumppads teleport world, 3, 64, 0]"));

        // A well-formed key with no stored pad gets the same reply as looking at a non-pad.
        assertEquals(List.of("[Jump Pads] You are not looking at a JumpPad!"), run(alice, "/jp teleport world, 9, 64, 9"));
        // A stone plate is stood in, so Teleport adds 0 to y and 0.5 to x and z: the player lands
        // at 3.5 64 0.5, in block 3 at height 64.
        run(alice, "/jumppads teleport world, 3, 64, 0");
        assertEquals(3, alice.getLocation().getBlockX());
        assertEquals(64, alice.getLocation().getBlockY());

        // The player steps off the pad and looks back at it, since delete also acts on the
        // looked-at block.
        run(alice, "teleport 0.5 64 0.5");
        run(alice, "look 3 64 0");
        assertEquals(List.of("[Jump Pads] JumpPad deleted!"), run(alice, "/jp delete"));
        assertFalse(pads().contains(PAD));
        // A second delete finds nothing stored for that block.
        assertEquals(List.of("[Jump Pads] You are not looking at a JumpPad!"), run(alice, "/jp delete"));
    }

    @Test
    void setAndResetAttributes() {
        createPad("15");
        // Each of these forms is accepted; "direction" takes no value and stores the player's own
        // yaw.
        for (String line : List.of("power 20", "angle 30", "direction", "permission pads.vip", "color &b", "particle FLAME", "sound entity_wither_shoot 2 0.5"))
            assertEquals(List.of("[Jump Pads] Attribute set!"), run(alice, "/jp set " + line));
        YamlConfiguration pads = pads();
        assertEquals(20.0, pads.getDouble(PAD + ".power"));
        assertEquals(30.0, pads.getDouble(PAD + ".angle"));
        assertEquals(alice.getLocation().getYaw(), pads.getDouble(PAD + ".direction"), 0.001);
        assertEquals("pads.vip", pads.getString(PAD + ".permission"));
        assertEquals("&b", pads.getString(PAD + ".color"));
        assertEquals("FLAME", pads.getString(PAD + ".particle"));
        // The sound is stored as name, volume and pitch joined by commas, with the numbers written
        // as doubles: 2 becomes 2.0.
        assertEquals("entity_wither_shoot,2.0,0.5", pads.getString(PAD + ".sound"));

        // Naming an attribute without a value resets it, and "col" is accepted for color.
        assertEquals(List.of("[Jump Pads] Attribute reset!"), run(alice, "/jp set power"));
        assertEquals(List.of("[Jump Pads] Attribute reset!"), run(alice, "/jp set col"));
        // A reset power falls back to 10 in the file, and a reset color is removed.
        assertEquals(10, pads().getInt(PAD + ".power"));
        assertNull(pads().getString(PAD + ".color"));

        assertEquals(List.of("[Jump Pads] Unknown attribute!"), run(alice, "/jp set height 3"));
        // A bad colour code, an angle above 90, an unknown particle and a non-number are all
        // refused as invalid arguments.
        for (String line : List.of("color &z", "angle 91", "particle GLITTER", "power x"))
            assertEquals(List.of("[Jump Pads] Invalid arguments! Use /jp help."), run(alice, "/jp set " + line));
        assertEquals(List.of("[Jump Pads] Attribute set!"), run(alice, "/jp set color &f"));

        // The node jumppads.set.color lets this player set color on a pad they don't own, but not
        // power.
        s.run("perm Bob jumppads.set.color");
        run(bob, "look 3 64 0");
        assertEquals(List.of("[Jump Pads] Attribute set!"), run(bob, "/jp set color &a"));
        assertEquals(List.of("[Jump Pads] You do not have permission to do this!"), run(bob, "/jp set power 5"));
    }

    @Test
    void reloadReadsTheFilesAgain() throws IOException {
        File messages = new File(dir, "plugins/JumpPads/messages.yml");
        // The reply already uses the edited text, so reload reads messages.yml again before it
        // answers.
        Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replace("Configuration files successfully reloaded!", "Reloaded."));
        assertEquals(List.of("[Jump Pads] Reloaded."), run(alice, "/jp reload"));
    }

    @Test
    void steppingOnAPadLaunchesWithoutFallDamage() {
        // Power 30, angle 80: power / 15 gives a speed of 2, split by the angle into up and
        // forward parts.
        createPad("30 80");
        // Walking from x 1.5 to 3.5 gives the player a heading along +x before they reach the
        // plate.
        run(alice, "move 1.5 64 0.5");
        run(alice, "move 3.5 64 0.5");
        assertTrue(alice.getSounds().contains("ENTITY_WITHER_SHOOT"));
        // The launch uses a falling block as a carrier for the player.
        Entity carrier = s.server().getWorld("world").getEntities().stream().filter(FallingBlock.class::isInstance).findFirst().orElseThrow();
        // Up: 2 × sin 80° ≈ 1.970; forward along +x: 2 × cos 80° ≈ 0.347.
        assertEquals(2 * Math.sin(Math.toRadians(80)), carrier.getVelocity().getY(), 0.001, "up: power / 15 at the angle");
        assertEquals(2 * Math.cos(Math.toRadians(80)), carrier.getVelocity().getX(), 0.001, "in the walking direction");
        s.tick(1);
        // After one tick the player moves at exactly the carrier's velocity.
        assertEquals(carrier.getVelocity(), alice.getVelocity(), "the player rides the carrier");
        assertTrue(alice.getStoppedSounds().contains("BLOCK_STONE_PRESSURE_PLATE_CLICK_ON"), "the plate's click is stopped");
        double top = 0;
        // 80 ticks cover the whole flight; the highest y is kept to check the height reached.
        for (int i = 0; i < 80; i++) {
            s.tick(1);
            top = Math.max(top, alice.getLocation().getY());
        }
        assertTrue(top > 80, "high: " + top);
        // Landing on the floor at 64 with full health shows no fall damage, and flight is not left
        // switched on.
        assertTrue(alice.isOnGround());
        assertEquals(64, alice.getLocation().getY());
        assertEquals(20, alice.getHealth());
        assertTrue(alice.getParticleCount() > 0);
        assertFalse(alice.getAllowFlight());
    }

    @Test
    void aPlayerFarFromTheLandedCarrierIsTakenToIt() {
        createPad("30 80");
        run(alice, "move 3.5 64 0.5");
        // Twenty ticks put the player well into the flight before the move.
        s.tick(20);
        // drifted 20 blocks above the carrier, as a ceiling or lag can part them
        run(alice, "move " + alice.getLocation().getX() + " " + (alice.getLocation().getY() + 20) + " 0.5");
        // The world holds the two players and the carrier, so a count above 2 means the carrier is
        // still there; this waits up to 80 ticks for it to land.
        for (int i = 0; i < 80 && s.server().getWorld("world").getEntities().size() > 2; i++) s.tick(1);
        // One more tick lets the plug-in act on the landed carrier.
        s.tick(1);
        assertEquals(64, alice.getLocation().getY(), "taken to the carrier that landed");
    }

    @Test
    void vanishedPlayersLaunchSilentlyAndTheAntiCheatLetsThemFly() {
        s.stop();
        // The server is started again with a vanish plug-in and an anti-cheat plug-in beside
        // JumpPads.
        start(new File("target/classes"), new File("../stubs/target/plugins/Essentials"), new File("../stubs/target/plugins/WitherAC"));
        createPad("30 80");
        run(alice, "/vanish");
        // Clearing the console first makes the check below see only messages from this launch.
        Bukkit.getConsoleSender().getMessages().clear();
        run(alice, "move 3.5 64 0.5");
        s.tick(40);
        assertTrue(alice.getLocation().getY() > 70, "launched: " + alice.getLocation());
        // A vanished player hears no launch sound, and the anti-cheat logs no fly failure for the
        // flight.
        assertFalse(alice.getSounds().contains("ENTITY_WITHER_SHOOT"));
        assertFalse(Bukkit.getConsoleSender().getMessages().contains("[WitherAC] Alice failed FLY"));
    }

    @Test
    void noCheatPlusNodesGoWhenThePluginIsDisabledMidFlight() {
        s.stop();
        // The server is started again with the anti-cheat whose permission nodes the plug-in
        // grants for exemption.
        start(new File("target/classes"), new File("../stubs/target/plugins/NoCheatPlus"));
        createPad("30 80");
        run(bob, "move 3.5 64 0.5");
        // Five ticks keep the player in the air when the plug-in is disabled.
        s.tick(5);
        assertTrue(bob.hasPermission("nocheatplus.checks.moving.survivalfly"), "exempt while launched");
        Bukkit.getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("JumpPads"));
        // Disabling JumpPads takes both nodes away, so no exemption outlives the plug-in.
        assertFalse(bob.hasPermission("nocheatplus.checks.moving.survivalfly"));
        assertFalse(bob.hasPermission("nocheatplus.checks.moving.creativefly"));
    }

    @Test
    void padPermissionAndCombatStopALaunch() throws IOException {
        s.stop();
        // The server is started again with a combat-tag plug-in so the combat check can be
        // switched on.
        start(new File("target/classes"), new File("../stubs/target/plugins/CombatLogX"));
        createPad("15");
        run(alice, "/jp set permission pads.vip");
        // The player lacks the pad's permission node, so stepping on the pad only sends the
        // message and the player stays at 64.
        assertEquals(List.of("[Jump Pads] You do not have permission to do this!"), run(bob, "move 3.5 64 0.5"));
        s.tick(2);
        assertEquals(64, bob.getLocation().getY());

        // The combat check is off by default, so it is switched on in config.yml before the player
        // is tagged.
        config("disableInCombat: false", "disableInCombat: true");
        s.run("/combatlogx tag Alice");
        assertEquals(List.of("[Jump Pads] You cannot use JumpPads while in combat!"), run(alice, "move 3.5 64 0.5"));
        s.tick(2);
        assertEquals(64, alice.getLocation().getY());
    }

    @Test
    void breakingAPadNeedsDeletePermission() {
        createPad("15");
        // Breaking the block under a pad is refused without delete permission, and the stone
        // stays.
        assertEquals(List.of("[Jump Pads] You do not have permission to do this!"), run(bob, "break 3 63 0"));
        assertEquals(Material.STONE, s.server().getWorld("world").getBlockAt(3, 63, 0).getType());
        // Breaking the plate itself fails the same way for this player; the plate is still there.
        run(bob, "break 3 64 0");
        assertEquals(Material.STONE_PRESSURE_PLATE, s.server().getWorld("world").getBlockAt(3, 64, 0).getType());
        // The op player breaks the plate, which also deletes the pad's entry from the file.
        assertEquals(List.of("[Jump Pads] JumpPad deleted!"), run(alice, "break 3 64 0"));
        assertEquals(Material.AIR, s.server().getWorld("world").getBlockAt(3, 64, 0).getType());
        assertFalse(pads().contains(PAD));
    }

    @Test
    void mobsAreLaunchedWhenEnabled() throws IOException {
        createPad("15");
        run(alice, "/jp set sound NONE");
        s.run("spawn PIG 3.5 64 0.5");
        Entity pig = s.server().getWorld("world").getLivingEntities().stream().filter(e -> !(e instanceof Player)).findFirst().orElseThrow();
        s.tick(10);
        // Living entities are not launched by default, so the pig still stands on the pad after 10
        // ticks.
        assertEquals(64, pig.getLocation().getY());
        config("launchLivingEntities: false", "launchLivingEntities: true");
        s.tick(10);
        assertTrue(pig.getLocation().getY() > 66, "launched: " + pig.getLocation());
        assertFalse(alice.getSounds().contains("ENTITY_WITHER_SHOOT"), "the pad's sound NONE is silent");
        // Waits up to 60 ticks for the pig to touch ground, plus one tick for the plug-in to
        // react.
        for (int i = 0; i < 60 && !pig.isOnGround(); i++) s.tick(1);
        s.tick(1);
        // Once the pig is down, the carrier is removed and the pig is the only non-player entity
        // left.
        assertEquals(List.of(pig), s.server().getWorld("world").getEntities().stream().filter(e -> !(e instanceof Player)).toList(), "the carrier is gone once the pig touches ground");
        assertEquals(64, pig.getLocation().getY());
        // With no walking heading, the pig flies along its facing, which is +z here.
        assertTrue(pig.getLocation().getZ() > 5, "landed further on, as it faced: " + pig.getLocation());
    }

    @Test
    void visualizerDrawsThePads() {
        run(alice, "/jp reload"); // the pads file is replaced: the visualizer reads the new one
        s.tick(10);
        int before = alice.getParticleCount();
        createPad("15");
        s.tick(10);
        // The new pad draws at least 4 more particles within 10 ticks.
        assertTrue(alice.getParticleCount() >= before + 4, before + " -> " + alice.getParticleCount());
    }

    @Test
    void visualizerDrawsThePadsAfterOneInAWorldThatIsGone() throws IOException {
        // A pad in a world named gone that the server doesn't have sits before the real pad in the
        // file.
        Files.writeString(new File(dir, "plugins/JumpPads/jumppads.yml").toPath(),
                "JumpPads:\n  gone, 0, 64, 0:\n    plate: STONE_PRESSURE_PLATE\n    particle: FLAME\n");
        run(alice, "/jp reload");
        createPad("15");
        int before = alice.getParticleCount();
        s.tick(10);
        // The real pad is still drawn, so a pad in a missing world doesn't stop the rest.
        assertTrue(alice.getParticleCount() >= before + 4, before + " -> " + alice.getParticleCount());
    }

    @Test
    void cleanUpDropsPadsWhoseBlockIsGone() {
        createPad("15");
        // The plate is removed while its entry stays in jumppads.yml.
        s.run("setblock 3 64 0 AIR");
        s.stop();
        Bukkit.getConsoleSender().getMessages().clear();
        // Restarting in the same folder reloads the stale entry; after one tick the clean-up
        // reports 1 deleted pad and the entry is gone.
        s = StandIn.start(dir, new File("target/classes"));
        s.tick(1);
        assertTrue(Bukkit.getConsoleSender().getMessages().contains("[JumpPads] CleanUp deleted 1 incorrectly removed JumpPads!"));
        assertFalse(pads().contains(PAD));
    }

    @Test
    void updateCheckAgainstTheUpdateAddress() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below for the config.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version", exchange -> {
            byte[] body = "1.2".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            s.stop();
            File config = new File(dir, "plugins/JumpPads/config.yml");
            // The config is edited while the server is down, so the next start reads the update
            // address and the permission-only setting.
            Files.writeString(config.toPath(), Files.readString(config.toPath())
                    .replace("updateCheckerUrl: ''", "updateCheckerUrl: 'http://127.0.0.1:" + http.getAddress().getPort() + "/version'")
                    .replace("updateCheckerPermissionOnly: false", "updateCheckerPermissionOnly: true"));
            Bukkit.getConsoleSender().getMessages().clear();
            s = StandIn.start(dir, new File("target/classes"));
            // Two ticks give the update check time to fetch the version and post the notice.
            s.tick(1);
            s.tick(1);
            String notice = "[Jump Pads] Version 1.2 is available; this server runs 1.0.";
            assertTrue(Bukkit.getConsoleSender().getMessages().contains(notice), Bukkit.getConsoleSender().getMessages().toString());
            assertTrue(s.player("Alice").getMessages().contains(notice));
            // With the notice limited to permitted players, the op player gets it and the other
            // player does not.
            assertFalse(s.player("Bob").getMessages().contains(notice));
        } finally {
            // The HTTP server is stopped even when an assertion fails.
            http.stop(0);
        }
    }
}
