/*
 * Runs the measuring plug-in end to end on a fresh StandIn server for each test, with Alice joined
 * as an operator. Each test sends her commands and right-clicks on blocks. Position and start/stop
 * replies are checked on her last action-bar line, help text and measurements on any chat line,
 * and drawing on her particle count. Particle checks compare the count taken just before a number
 * of server ticks with the count after them.
 */
package com.live.bemmamin.tapemeasure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

class TapeMeasureTest {
    @TempDir
    File dir;
    StandIn s;
    Player alice;

    @BeforeEach
    void start() {
        // Each test gets a new server in its own temporary folder, loading the plug-in from
        // target/classes, so no player state carries over between tests.
        s = StandIn.start(dir, new File("target/classes"));
        alice = s.player("Alice");
        // The operator grant is what lets Alice use the commands; Bob in refusals never gets it.
        s.run("op Alice");
    }

    @AfterEach
    void stop() {
        s.stop();
    }

    private String last(List<String> lines) {
        // Throws IndexOutOfBoundsException on an empty list, so callers need at least one line
        // received.
        return lines.get(lines.size() - 1);
    }

    private boolean said(String text) {
        // Matches a substring of any message received so far, not only the latest one.
        return alice.getMessages().stream().anyMatch(m -> m.contains(text));
    }

    @Test
    void helpListsClickableCommands() {
        s.run("Alice: /measure");
        assertTrue(said("/measure sphere") && said("[click: RUN_COMMAND /measure sphere]"));
        assertTrue(said("[click: RUN_COMMAND /measure start]"));
    }

    @Test
    void startAndStopAnswerOnTheActionBar() {
        s.run("Alice: /measure stop");
        assertEquals("Measuring has not been started.", last(alice.getActionBars()));
        s.run("Alice: /measure start");
        assertTrue(last(alice.getActionBars()).startsWith("Measuring started."));
        s.run("Alice: /measure start");
        assertEquals("Measuring has already started.", last(alice.getActionBars()));
        s.run("Alice: /measure stop");
        assertEquals("Measuring stopped.", last(alice.getActionBars()));
    }

    @Test
    void setPositionsAndMeasureLineDrawsUntilTheNextCommand() {
        s.run("Alice: /set pos1");
        // The expected text implies Alice stands on block 0, 64, 0 when she joins.
        assertEquals("First position set to: 0, 64, 0", last(alice.getActionBars()));
        alice.teleport(new Location(alice.getWorld(), 5.5, 64, 0.5));
        s.run("Alice: /set pos2");
        assertEquals("Second position set to: 5, 64, 0", last(alice.getActionBars()));

        s.run("Alice: /measure line");
        // From x 0 to x 5 the six counted blocks include both ends.
        assertTrue(said("Length: 6 block(s)"));
        int before = alice.getParticleCount();
        // Twenty-five ticks give the repeating draw task room to run at least once.
        s.tick(25);
        assertTrue(alice.getParticleCount() > before, "the line is drawn again and again");

        s.run("Alice: /measure");
        before = alice.getParticleCount();
        s.tick(25);
        assertEquals(before, alice.getParticleCount(), "the next command cancels the drawing");

        // After a second position the next click sets the first one.
        s.run("Alice: interact right 2 63 2");
        assertEquals("First position set to: 2, 63, 2", last(alice.getActionBars()));
    }

    @Test
    void clickedBlocksMeasureACuboid() {
        s.run("Alice: /measure start");
        s.run("Alice: interact right 0 63 0");
        assertEquals("First position set to: 0, 63, 0", last(alice.getActionBars()));
        int marked = alice.getParticleCount();
        assertTrue(marked > 0, "the clicked block is marked");
        s.run("Alice: interact right 3 65 4");
        assertEquals("Second position set to: 3, 65, 4", last(alice.getActionBars()));

        s.run("Alice: /measure cuboid");
        assertTrue(said("Measuring: Cuboid"));
        // Blocks 0..3, 63..65 and 0..4 give 4 by 3 by 5: volume 60, surface 2·(12+20+15) = 94.
        assertTrue(said("Surface Area: 94 Block(s)") && said("Volume: 60 Block(s)"));
        int edges = alice.getParticleCount();
        s.tick(1);
        assertTrue(alice.getParticleCount() > edges, "the cuboid is drawn");

        // After stop and a new start the first click sets the first position again.
        s.run("Alice: /measure stop");
        s.run("Alice: /measure start");
        s.run("Alice: interact right 1 63 1");
        assertEquals("First position set to: 1, 63, 1", last(alice.getActionBars()));
    }

    @Test
    void lineOfClickedBlocksReachesTheSecondBlock() {
        s.run("Alice: /measure start");
        s.run("Alice: interact right 0 63 0");
        s.run("Alice: interact right 5 63 0");
        s.run("Alice: /measure line");
        int before = alice.getParticleCount();
        // A single tick, so the difference is one drawing of the line.
        s.tick(1);
        assertEquals(10, alice.getParticleCount() - before, "5 blocks between the centres at density 2");
    }

    @Test
    void sphereWarnsPastTheMaxRadius() {
        s.run("Alice: /set pos1");
        alice.teleport(new Location(alice.getWorld(), 20.5, 64, 0.5));
        s.run("Alice: /set pos2");
        s.run("Alice: /measure sphere");
        assertTrue(said("Visual representation is supported up to 15 blocks."));
        // Blocks 0 to 20 count 21, over the limit of 15, yet the next check shows it is still
        // drawn.
        assertTrue(said("Radius: 21 block(s)"));
        s.tick(1);
        assertTrue(alice.getParticleCount() > 0);
    }

    @Test
    void refusals() {
        s.run("Alice: /measure start");
        // Measuring is on, but no position is set yet.
        s.run("Alice: /measure line");
        assertTrue(said("Set both positions first"));

        Player bob = s.player("Bob");
        s.run("Bob: /measure start");
        assertTrue(last(bob.getMessages()).endsWith("You do not have permission to use this command."));
        // The refusal comes before any action-bar reply.
        assertTrue(bob.getActionBars().isEmpty());
    }
}
