/*
 * Runs the GPS plugin classes inside a StandIn server and checks its behaviour through what
 * players see: chat lines, boss bars, action bars, compass targets and the armor stands spawned in
 * the world. Each test writes config.yml before the server boots, so GPS reads it on enable. Later
 * changes need /gpsadmin reload. The start helper builds the same three-point network each time,
 * and @AfterEach stops whatever server the test left in s. The stands and navigating helpers count
 * every armor stand in the world named world, so any stand there reads as an active arrow. Extra
 * folders passed to start load beside GPS: the test classes holding ApiTestPlugin, or the dynmap
 * and ProtocolLib plugins under ../stubs.
 */
package com.live.bemmamin.gps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.ProtocolLibrary;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/**
 * GPS as the stand-in server loads it, on a network made with the configurator: A (0,64,0), B (20,64,0)
 * and C (40,64,0), connected both ways A-B-C. Alice (op) stands at (-8,64,0), 8.5 blocks from A.
 */
class GPSTest {
    /**
     * JUnit gives each test a fresh directory as the server root, so points.yml and the other
     * plugin files never carry over between tests.
     */
    @TempDir
    File dir;
    StandIn s;
    Player alice;

    @AfterEach
    void stop() {
        // s stays null only when a test failed before any server started.
        if (s != null) s.stop();
    }

    /**
     * Replaces all earlier content of plugins/GPS/config.yml. Calling it mid-test only takes
     * effect after /gpsadmin reload, as the reload tests do.
     */
    private void config(String config) throws IOException {
        File file = new File(dir, "plugins/GPS/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), config);
    }

    private void start(String config, File... plugins) throws IOException {
        config(config);
        // target/classes holds GPS itself and always comes first, followed by any extra plugin
        // folders.
        s = StandIn.start(dir, Stream.concat(Stream.of(new File("target/classes")), Stream.of(plugins)).toArray(File[]::new));
        s.tick(2);
        alice = s.player("Alice");
        // Alice needs op for /gpsconfig and /gpsadmin. usageSwitchAndPermissions shows that Bob,
        // without op, is refused both.
        s.run("op Alice");
        // Creates A, B and C at x 0, 20 and 40. The points are stored at block centres, so their x
        // is 0.5, 20.5 and 40.5, as the compass and points.yml checks expect.
        for (int i = 0; i < 3; i++) {
            s.run("Alice: move " + 20 * i + " 64 0");
            s.run("Alice: /gpsconfig create " + "ABC".charAt(i));
        }
        // "both" links each pair in both directions, giving the chain A-B-C that the routing tests
        // rely on.
        s.run("Alice: /gpsconfig connect A B both");
        s.run("Alice: /gpsconfig connect B C both");
        // Leaves Alice west of A, outside the network, so a start must first lead her to an entry
        // point.
        s.run("Alice: move -8 64 0");
    }

    /**
     * An empty list yields an empty string, so assertEquals reports a plain mismatch instead of an
     * index error.
     */
    private static String last(List<String> lines) {
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    private List<ArmorStand> stands() {
        // Counts every armor stand in the world, not only GPS ones. Stands a test spawns itself
        // (crash and projectile tests) show up here too.
        return s.server().getWorld("world").getEntities().stream().filter(e -> e instanceof ArmorStand).map(e -> (ArmorStand) e).collect(Collectors.toList());
    }

    private double targetX() {
        // The compass target's x tells which point the navigation currently leads to.
        return alice.getCompassTarget().getX();
    }

    private boolean navigating() {
        // An active arrow is judged only by stands existing. With disableArrow on, this reports
        // false whatever the navigation state.
        return !stands().isEmpty();
    }

    @Test
    void configuratorMakesASavedNetworkThatIsListed() throws IOException {
        start("");
        s.run("Alice: /gps list");
        assertEquals("[GPS] Points: A, B, C", last(alice.getMessages()));
        YamlConfiguration points = YamlConfiguration.loadConfiguration(new File(dir, "plugins/GPS/points.yml"));
        // B lists both neighbours because each link was made with "both".
        assertEquals(List.of("A", "C"), points.getStringList("Points.B.connections"));
        // Alice stood at x 20, so 20.5 confirms that the block centre is stored.
        assertEquals(20.5, points.getDouble("Points.B.x"));

        // Disconnect is one-way: B loses C, but C keeps B. Deleting A also removes A from B's
        // list, leaving B empty.
        s.run("Alice: /gpsconfig disconnect B C");
        s.run("Alice: /gpsconfig delete A");
        assertEquals("[GPS] Point A deleted.", last(alice.getMessages()));
        // Restarting proves the changes reached the files. The player is fetched again afterwards.
        s = s.restart();
        s.tick(2);
        alice = s.player("Alice");
        s.run("Alice: /gps list");
        assertEquals("[GPS] Points: B, C", last(alice.getMessages()));
        points = YamlConfiguration.loadConfiguration(new File(dir, "plugins/GPS/points.yml"));
        assertEquals(List.of(), points.getStringList("Points.B.connections"));
        assertEquals(List.of("B"), points.getStringList("Points.C.connections"));
    }

    @Test
    void startNavigatesPointByPointAndEndsOnArrival() throws IOException {
        // With maxDistanceToEntry 20, A (8.5 blocks from x -8) is the only possible entry, since B
        // is 28.5 away.
        start("maxDistanceToEntry: 20\n");
        s.run("Alice: /gps start C");
        s.tick(2);
        assertEquals("[GPS] Navigating to C.", last(alice.getMessages()));
        // The first target is A at x 0.5, not the destination C.
        assertEquals(0.5, targetX());
        assertTrue(stands().size() > 2);
        assertTrue(stands().stream().anyMatch(a -> a.getHelmet().getType() == Material.QUARTZ_BLOCK));
        // The comma decimal separator matches formatDouble's output with its GERMAN symbols.
        assertTrue(stands().stream().anyMatch(a -> "48,52 blocks to destination".equals(ChatColor.stripColor(a.getCustomName()))));
        // The boss bar shows whole blocks, remaining then total. At the start both are 48: about
        // 8.5 to A, plus 20 for A-B and 20 for B-C.
        assertEquals("48 blocks left of 48", ChatColor.stripColor(alice.getBossBars().get(0).getTitle()));

        // Standing on A advances the target to B and cuts the remaining distance to 40, the two
        // 20-block legs left.
        s.run("Alice: move 0 64 0");
        s.tick(4);
        assertEquals(20.5, targetX());
        assertEquals("40 blocks left of 48", ChatColor.stripColor(alice.getBossBars().get(0).getTitle()));
        s.run("Alice: move 20 64 0");
        s.tick(4);
        assertEquals(40.5, targetX());
        s.run("Alice: move 40 64 0");
        s.tick(4);
        // Arriving at the last point removes the message source, the stands and the boss bar
        // together.
        assertEquals("[GPS] You have reached C!", last(alice.getMessages()));
        assertFalse(navigating());
        assertTrue(alice.getBossBars().isEmpty());
    }

    @Test
    void aStartNearTheDestinationTakesTheShortestWholeWay() throws IOException {
        start("");
        // From x 30 the route heads straight for C, 10.5 blocks away, rather than back through B.
        s.run("Alice: move 30 64 0");
        s.run("Alice: /gps start C");
        s.tick(2);
        assertEquals(40.5, targetX());
        // At x 39, short of C's 40.5, Alice already counts as arrived.
        s.run("Alice: move 39 64 0");
        s.tick(3);
        assertEquals("[GPS] You have reached C!", last(alice.getMessages()));
    }

    @Test
    void startFromAPointToAnother() throws IOException {
        start("");
        // Two names start the route at B, so the first target is B (20.5) even though Alice stands
        // nearer A.
        s.run("Alice: /gps start B C");
        s.tick(2);
        assertEquals("[GPS] Navigating to C.", last(alice.getMessages()));
        assertEquals(20.5, targetX());
    }

    @Test
    void theShortestRouteAlongOneWayConnectionsIsTaken() throws IOException {
        start("maxDistanceToEntry: 10\n");
        // The links left afterwards are A→B, A→C, B→C, C→B and C→A. B→A is gone.
        s.run("Alice: /gpsconfig connect C A");
        s.run("Alice: /gpsconfig connect A C");
        s.run("Alice: /gpsconfig disconnect B A");
        s.run("Alice: move 0 64 0");
        s.run("Alice: /gps start C");
        s.tick(2);
        // From A, the direct A→C link wins over A→B→C, so the target is C.
        assertEquals(40.5, targetX());
        s.run("Alice: move 20 64 0");
        s.run("Alice: /gps start A");
        s.tick(2);
        // From B, with B→A removed and only B within 10 blocks, the route must go B→C→A, so the
        // target is C again.
        assertEquals(40.5, targetX());
    }

    @Test
    void unknownPointsAndMissingRoutesAreRefused() throws IOException {
        start("");
        s.run("Alice: /gps start Z");
        assertEquals("[GPS] Unknown point: Z", last(alice.getMessages()));
        s.run("Alice: /gps start A Z");
        assertEquals("[GPS] Unknown point: Z", last(alice.getMessages()));
        s.run("Alice: /gps start");
        assertTrue(last(alice.getMessages()).startsWith("[GPS] Invalid args!"));
        s.run("Alice: move 200 64 0");
        // D at x 200 has no connections and lies far from every other point.
        s.run("Alice: /gpsconfig create D");
        s.run("Alice: /gps start C D");
        assertEquals("[GPS] There is no route from C to D!", last(alice.getMessages()));
        s.run("Alice: /gps start A");
        // From x 200 the only nearby point is D, which has no route to A.
        assertEquals("[GPS] No route to A starts near you!", last(alice.getMessages()));
        s.tick(2);
        // Refused starts leave no arrow behind.
        assertFalse(navigating());
    }

    @Test
    void stopEndsTheNavigation() throws IOException {
        start("");
        s.run("Alice: /gps start C");
        s.tick(2);
        s.run("Alice: /gps stop");
        assertEquals("[GPS] Navigation stopped.", last(alice.getMessages()));
        assertFalse(navigating());
        // A second stop reports that nothing was running.
        s.run("Alice: /gps stop");
        assertEquals("[GPS] You are not navigating!", last(alice.getMessages()));
    }

    @Test
    void compassPointsStraightAtThePoint() throws IOException {
        start("");
        s.run("Alice: /gpscompass C");
        s.tick(2);
        assertEquals("[GPS] Compass pointing to C.", last(alice.getMessages()));
        // The compass points straight at C (40.5) instead of the first route point A, yet the boss
        // bar still shows 48.
        assertEquals(40.5, targetX());
        assertEquals("48 blocks left of 48", ChatColor.stripColor(alice.getBossBars().get(0).getTitle()));
    }

    @Test
    void theArrowKindComesFromTheConfigAndAReloadRebuildsIt() throws IOException {
        start("disableArrow: true\n");
        s.run("Alice: /gps start C");
        s.tick(2);
        // With disableArrow on, a started navigation spawns no stands.
        assertFalse(navigating());
        // The file is replaced, so disableArrow is gone and particleArrow is on. The reload
        // rebuilds the arrow of the running navigation without a new start.
        config("particleArrow: true\n");
        s.run("Alice: /gpsadmin reload");
        assertEquals("[GPS] Configuration files successfully reloaded!", last(alice.getMessages()));
        s.tick(8);
        // The particle arrow uses a single stand plus particles sent to Alice. Eight ticks give it
        // time to emit.
        assertEquals(1, stands().size());
        assertTrue(alice.getParticleCount() > 0);

        config("resourcePackArrow: true\n");
        s.run("Alice: /gpsadmin reload");
        s.tick(2);
        assertEquals(1, stands().size());
        // The resource-pack arrow is one stand wearing an iron hoe.
        assertEquals(Material.IRON_HOE, stands().get(0).getHelmet().getType());
    }

    @Test
    void onMinecraft1_21_8TheBossBarAndCustomModelDataAreThere() throws IOException {
        // This property picks the Minecraft version StandIn runs. It is cleared in finally so
        // later tests run on the default.
        System.setProperty("standin.mc", "1.21.8");
        try {
            start("resourcePackArrow: true\nresourcePackCustomModelData: 7\n");
            s.run("Alice: /gps start C");
            s.tick(2);
            assertEquals("48 blocks left of 48", ChatColor.stripColor(alice.getBossBars().get(0).getTitle()));
            // resourcePackCustomModelData 7 appears as custom-model-data in the helmet's
            // serialized meta.
            assertEquals(7, stands().get(0).getHelmet().getItemMeta().serialize().get("custom-model-data"));
        } finally {
            System.clearProperty("standin.mc");
        }
    }

    @Test
    void usageSwitchAndPermissions() throws IOException {
        start("");
        Player bob = s.player("Bob");
        // Without op, Bob is refused both admin and configurator commands.
        s.run("Bob: /gpsadmin toggle");
        assertEquals("[GPS] You do not have permission to do this!", last(bob.getMessages()));
        s.run("Bob: /gpsconfig create X");
        assertEquals("[GPS] You do not have permission to do this!", last(bob.getMessages()));
        // The toggle blocks Bob's start until a second toggle turns GPS use back on.
        s.run("Alice: /gpsadmin toggle");
        assertEquals("[GPS] GPS usage is now disabled.", last(alice.getMessages()));
        s.run("Bob: /gps start C");
        assertEquals("[GPS] The GPS is disabled right now!", last(bob.getMessages()));
        s.run("Alice: /gpsadmin toggle");
        s.run("Bob: /gps start C");
        assertEquals("[GPS] Navigating to C.", last(bob.getMessages()));
    }

    @Test
    void quitSavesTheNavigationAndAJoinWithinMaxQuitTimeResumesIt() throws IOException, InterruptedException {
        start("");
        s.run("Alice: /gps start C");
        s.tick(2);
        // Quitting removes the arrow stands. Rejoining within maxQuitTime restores the navigation
        // with a resume message.
        s.run("Alice: quit");
        assertFalse(navigating());
        alice = s.player("Alice");
        s.tick(2);
        assertTrue(alice.getMessages().contains("[GPS] Resuming your navigation to C."));
        assertTrue(navigating());

        // maxQuitTime 0 makes any absence too long. The console runs this reload, since the line
        // has no player prefix.
        config("maxQuitTime: 0\n");
        s.run("/gpsadmin reload");
        s.run("Alice: quit");
        // Sleeping 20 ms ensures some real time passes between quit and rejoin, even with a limit
        // of 0.
        Thread.sleep(20);
        alice = s.player("Alice");
        s.tick(2);
        assertFalse(navigating());
    }

    @Test
    void inactivityEndsTheNavigation() throws IOException {
        // maxInactivitySeconds 3 is 60 ticks at 20 ticks per second.
        start("InactivityTimer:\n  maxInactivitySeconds: 3\n");
        s.run("Alice: /gps start C");
        s.tick(30);
        // The one-block move after 30 ticks resets the timer. Thirty ticks later navigation still
        // runs, and it only stops after a further 30 ticks, 60 in total without movement.
        s.run("Alice: move -7 64 0");
        s.tick(30);
        assertTrue(navigating());
        s.tick(30);
        assertEquals("[GPS] Navigation stopped after being inactive for too long!", last(alice.getMessages()));
        assertFalse(navigating());
    }

    @Test
    void noHungerWhileNavigatingWhereConfigured() throws IOException {
        start("disableHungerWhenActive: true\n");
        s.run("Alice: /gps start C");
        // The food change to 10 is blocked while navigating with disableHungerWhenActive, and it
        // applies once navigation stops.
        s.run("Alice: food 10");
        assertEquals(20, alice.getFoodLevel());
        s.run("Alice: /gps stop");
        s.run("Alice: food 10");
        assertEquals(10, alice.getFoodLevel());
    }

    @Test
    void respawnNavigatesToTheDeathPoint() throws IOException {
        start("startOnRespawn: true\n");
        // Alice dies at (30,64,5). With startOnRespawn, respawning starts a compass to a point
        // named Death at her exact death x of 30, not a block centre.
        s.run("Alice: move 30 64 5");
        s.run("Alice: die");
        s.run("Alice: respawn");
        s.tick(2);
        assertEquals("[GPS] Compass pointing to Death.", last(alice.getMessages()));
        assertEquals(30, targetX());

        config("startOnRespawn: true\nstartOnDeathWorldReentry: true\n");
        s.run("/gpsadmin reload");
        s.run("Alice: /gps stop");
        // With startOnDeathWorldReentry, a death in world other starts nothing at respawn. The
        // compass to Death starts once Alice teleports back into other.
        s.run("Alice: teleport 5 64 5 other");
        s.run("Alice: die");
        s.run("Alice: respawn");
        s.tick(2);
        assertFalse(navigating());
        s.run("Alice: teleport 0 64 0 other");
        assertEquals("[GPS] Compass pointing to Death.", last(alice.getMessages()));
    }

    @Test
    void teleportsReRouteAndEnderPearlsKeepThePath() throws IOException {
        start("maxDistanceToEntry: 20\n");
        s.run("Alice: /gps start C");
        s.tick(2);
        // An ender pearl teleport keeps the current path, so the target stays A (0.5) although
        // Alice is now at x 25.
        s.run("Alice: teleport 25 64 0 world ENDER_PEARL");
        s.tick(4);
        assertEquals(0.5, targetX());
        // A plain teleport re-routes from the new spot, and from x 25 the route now leads to C.
        s.run("Alice: teleport 25 64 0");
        s.tick(4);
        assertEquals(40.5, targetX());
    }

    @Test
    void sneakScrollingMovesTheArrow() throws IOException {
        start("");
        s.run("Alice: /gps start C");
        s.tick(2);
        double x = stands().stream().mapToDouble(a -> a.getLocation().getX()).average().getAsDouble();
        // Switching hotbar slot while sneaking adjusts the arrow distance instead. The held slot
        // stays 0, the action bar shows 8.0, and the stands' average x moves about 2 blocks
        // further, within 0.5.
        s.run("Alice: sneak on");
        s.run("Alice: slot 2");
        assertEquals("Arrow distance: 8.0", last(alice.getActionBars()));
        assertEquals(0, alice.getInventory().getHeldItemSlot());
        s.tick(4);
        assertEquals(x + 2, stands().stream().mapToDouble(a -> a.getLocation().getX()).average().getAsDouble(), 0.5);
    }

    @Test
    void compassItemIsGivenAndStopsTheNavigation() throws IOException {
        // With CompassItem enabled, a start puts a GPS Compass in Alice's hand. Right-clicking it
        // stops navigation and removes the item.
        start("CompassItem:\n  enabled: true\n");
        s.run("Alice: /gps start C");
        assertEquals("GPS Compass", ChatColor.stripColor(alice.getInventory().getItemInMainHand().getItemMeta().getDisplayName()));
        s.run("Alice: interact right");
        assertEquals("[GPS] Navigation stopped.", last(alice.getMessages()));
        assertEquals(Material.AIR, alice.getInventory().getItemInMainHand().getType());
    }

    @Test
    void configuratorToolSelectsAndConnects() throws IOException {
        start("maxDistanceToEntry: 10\n");
        // D at (0,64,30) is 30 blocks from A, beyond maxDistanceToEntry 10, so a start from there
        // can only reach A through a link from D.
        s.run("Alice: move 0 64 30");
        s.run("Alice: /gpsconfig create D");
        s.run("Alice: /gpsconfig tool");
        // A right-click before any left-click selection is refused.
        s.run("Alice: interact right");
        assertEquals("[GPS] Select a point first (left-click)!", last(alice.getMessages()));
        s.run("Alice: interact left");
        assertEquals("[GPS] Selected D.", last(alice.getMessages()));
        s.run("Alice: move 2 64 0");
        // Right-clicking near A connects the selected D to A.
        s.run("Alice: interact right");
        assertEquals("[GPS] Connected D to A.", last(alice.getMessages()));
        s.run("Alice: move 0 64 30");
        s.run("Alice: /gps start A");
        s.tick(2);
        // From D the first target is A, showing that the new link is used.
        assertEquals(0.5, targetX());
    }

    @Test
    void anotherPluginUsesTheApi() throws IOException {
        // target/test-classes adds ApiTestPlugin beside GPS.
        start("maxDistanceToEntry: 20\n", new File("target/test-classes"));
        // X, added through the API at (10.7,64.9,30.2), joins the same point list as configurator
        // points.
        s.run("Alice: /api add X 10.7 64.9 30.2");
        s.run("Alice: /api connect A X");
        s.run("Alice: /gps list");
        assertEquals("[GPS] Points: A, B, C, X", last(alice.getMessages()));
        s.run("Alice: /api closest");
        // The closest point is reported through a callback, so two separate ticks pass before its
        // message is checked. A, 8.5 blocks off, is nearest to Alice.
        s.tick(1);
        s.tick(1);
        assertEquals("closest A", last(alice.getMessages()));

        s.run("Alice: /api start C");
        s.run("Alice: /api info");
        // The API gives the same comma-formatted distance as the arrow, its whole-block form, and
        // E as the heading toward C.
        assertEquals("active true distance 48,52 rounded 48 direction E", last(alice.getMessages()));
        s.run("Alice: /api stop");
        s.run("Alice: /api info");
        // Once stopped, the API reports 0.0 with a period, 0 and None.
        assertEquals("active false distance 0.0 rounded 0 direction None", last(alice.getMessages()));

        s.run("Alice: /api start A X");
        s.tick(2);
        assertEquals(0.5, targetX());
        s.run("Alice: /api stop");
        // After cancel, ApiTestPlugin cancels the GPSStartEvent, so the compass start leaves no
        // stands.
        s.run("Alice: /api cancel");
        s.run("Alice: /api compass C");
        s.tick(2);
        assertFalse(navigating());
    }

    @Test
    void aReloadKeepsTheConnectionsWithAnotherPluginsPoints() throws IOException {
        start("maxDistanceToEntry: 20\n", new File("target/test-classes"));
        s.run("Alice: /api add X 10 64 30");
        s.run("Alice: /api connect A X");
        // After a reload, X and its link from A must still exist. Starts to X and from X both
        // succeed.
        s.run("Alice: /gpsadmin reload");
        s.run("Alice: /gps start X");
        assertEquals("[GPS] Navigating to X.", last(alice.getMessages()));
        s.run("Alice: /api start A X");
        assertEquals("[GPS] Navigating to X.", last(alice.getMessages()));
        s.run("Alice: /api start X A");
        assertEquals("[GPS] Navigating to A.", last(alice.getMessages()));
    }

    @Test
    void dynmapShowsThePoints() throws IOException {
        File dynmapFile = new File(dir, "plugins/GPS/dynmap.yml");
        dynmapFile.getParentFile().mkdirs();
        // dynmap.yml is written before the server starts, so GPS reads enabled: true on enable.
        Files.writeString(dynmapFile.toPath(), "enabled: true\n");
        start("", new File("../stubs/plugins/dynmap"));
        s.run("Alice: /dmarker list");
        List<String> lines = alice.getMessages();
        // Each point becomes a pin marker at its block centre with y 64.1, and the B-C connection
        // becomes a line named after both points.
        assertTrue(lines.contains("  marker gps.A \"A\" world 0.5,64.1,0.5 icon pin"));
        assertTrue(lines.contains("  line gps.B.C \"B - C\" world x[20.5, 40.5] y[64.1, 64.1] z[0.5, 0.5]"));
    }

    @Test
    void arrowsAreHiddenFromOtherPlayersWithProtocolLib() throws IOException {
        start("", new File("../stubs/plugins/ProtocolLib"));
        Player bob = s.player("Bob");
        s.run("Alice: /gps start C");
        s.tick(2);
        List<String> bobGot = ProtocolLibrary.getProtocolManager().getReceivedPackets(bob);
        // Bob receives one ENTITY_DESTROY packet per stand, hiding each arrow stand from him,
        // while Alice receives none.
        assertEquals(stands().size(), bobGot.stream().filter(p -> p.startsWith("ENTITY_DESTROY")).count());
        assertTrue(ProtocolLibrary.getProtocolManager().getReceivedPackets(alice).isEmpty());
    }

    @Test
    void aKilledArrowStandDropsNothingAndProjectilesPassThroughStands() throws IOException {
        start("");
        s.run("Alice: /gps start C");
        s.tick(2);
        ArmorStand stand = stands().get(0);
        // A death event built with the stand's helmet as a drop and 3 exp comes back with both
        // cleared.
        EntityDeathEvent death = new EntityDeathEvent(stand, new ArrayList<>(List.of(stand.getHelmet())), 3);
        s.server().getPluginManager().callEvent(death);
        assertTrue(death.getDrops().isEmpty());
        assertEquals(0, death.getDroppedExp());
        ProjectileHitEvent hit = new ProjectileHitEvent(null, stand, null);
        s.server().getPluginManager().callEvent(hit);
        assertTrue(hit.isCancelled());
        s.run("Alice: /gps stop");
        // After stop, a freshly spawned stand is not a GPS stand, so a projectile hit on it is
        // left uncancelled.
        hit = new ProjectileHitEvent(null, s.server().getWorld("world").spawn(alice.getLocation(), ArmorStand.class), null);
        s.server().getPluginManager().callEvent(hit);
        assertFalse(hit.isCancelled());
    }

    @Test
    void standsLeftByACrashAreRemovedAtStart() throws IOException {
        // Starts the server without the start helper, so there is no config and no network.
        // crashSafety.yml names one stand's UUID before the first tick.
        s = StandIn.start(dir, new File("target/classes"));
        World world = s.server().getWorld("world");
        ArmorStand left = world.spawn(new Location(world, 0, 64, 0), ArmorStand.class);
        ArmorStand other = world.spawn(new Location(world, 0, 64, 0), ArmorStand.class);
        Files.writeString(new File(dir, "plugins/GPS/crashSafety.yml").toPath(), "Entities:\n- " + left.getUniqueId() + "\n");
        s.tick(2);
        // Only the stand listed in crashSafety.yml is removed; the other stays.
        assertTrue(left.isDead());
        assertFalse(other.isDead());
    }

    @Test
    void updateCheckTellsConsoleAndPlayers() throws IOException {
        // A local HTTP server on a free port answers every request with 2.0 and serves as
        // updateCheckerUrl.
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = "2.0".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            start("updateCheckerUrl: http://localhost:" + http.getAddress().getPort() + "/\n");
            s.tick(2);
            // The running version is 1.0, so 2.0 is newer. The notice goes to the console and to
            // Bob when he joins.
            String notice = "[GPS] A new version of GPS is available: 2.0 (running 1.0).";
            assertTrue(s.server().getConsoleSender().getMessages().contains(notice));
            assertEquals(notice, last(s.player("Bob").getMessages()));
        } finally {
            http.stop(0);
        }
    }
}
