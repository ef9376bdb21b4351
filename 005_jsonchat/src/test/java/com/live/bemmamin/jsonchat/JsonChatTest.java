/*
 * Runs the JsonChat plugin's /jc command inside a StandIn server and reads results from the chat
 * lines players receive. In those lines, hover and click parts appear as bracketed [hover: ...]
 * and [click: ACTION value] text. @BeforeEach starts a fresh server with Alice opped, so the
 * message, hover, click and prefix one test sets never reach another.
 */
package com.live.bemmamin.jsonchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

class JsonChatTest {
    @TempDir
    File dir;
    private StandIn s;
    private Player alice;

    @BeforeEach
    void start() {
        s = StandIn.start(dir, new File("target/classes"));
        s.run("op Alice");
        alice = s.player("Alice");
    }

    @AfterEach
    void stop() {
        s.stop();
    }

    /**
     * Assumes the player has received at least one line.
     */
    private static String last(Player p) {
        return p.getMessages().get(p.getMessages().size() - 1);
    }

    /**
     * Runs a command and returns Alice's newest line, so it only suits commands that answer Alice.
     */
    private String run(String line) {
        s.run(line);
        return last(alice);
    }

    @Test
    void helpListsTheCommandsWithHoverAndClick() {
        s.run("Alice: /jc");
        String help = String.join("\n", alice.getMessages());
        assertTrue(help.contains("  /jc preview [hover: Preview your message before sending it."));
        assertTrue(help.contains("[click: RUN_COMMAND /jsonchat preview]"));
        assertTrue(help.contains("Prefix currently: [Server] "));
        assertEquals("Hover over any command to see usage!", last(alice));
    }

    @Test
    void messageHoverAndClickMakeThePreview() {
        // The confirmation shows the text with colour codes stripped: &aHello &bWorld becomes
        // Hello World.
        assertEquals("[JsonChat] Message set: Hello World", run("Alice: /jc msg &aHello &bWorld"));
        assertEquals("[JsonChat] Hover set: Tip", run("Alice: /jc hover Tip"));
        assertEquals("[JsonChat] Command set: /spawn", run("Alice: /jc click /spawn"));
        // The preview joins prefix, message and hover, and turns a click text starting with / into
        // SUGGEST_COMMAND.
        assertEquals("[Server] Hello World [hover: Tip] [click: SUGGEST_COMMAND /spawn]", run("Alice: /jc preview"));
        assertEquals("[JsonChat] No message found.", run("Alice: /jc msg"));
        assertEquals("[JsonChat] No hover message found.", run("Alice: /jc hover"));
    }

    @Test
    void clickOfTheWrongKindGetsTheToggleHint() {
        // A URL while the click mode expects a command is refused, with a TOGGLE part whose click
        // runs /jc toggle click.
        assertEquals("[JsonChat] Wrong Click Event! [TOGGLE] [hover: Toggle to: OPEN_URL] [click: RUN_COMMAND /jc toggle click]",
                run("Alice: /jc click https://example.org"));
        assertEquals("[JsonChat] Invalid Click Event.", run("Alice: /jc click spawn"));
        // The double space leaves an empty word ahead of /spawn, which counts as an invalid click.
        assertEquals("[JsonChat] Invalid Click Event.", run("Alice: /jc click  /spawn"));
        // Two toggles move from SUGGEST_COMMAND through RUN_COMMAND to OPEN_URL, after which a URL
        // is accepted and a command gets the opposite hint.
        s.run("Alice: /jc toggle click");
        s.run("Alice: /jc toggle click");
        assertEquals("[JsonChat] URL set: https://example.org", run("Alice: /jc click https://example.org"));
        assertTrue(run("Alice: /jc click /spawn").contains("[hover: Toggle to: RUN_COMMAND or SUGGEST_COMMAND]"));
    }

    @Test
    void togglePrefixCyclesFromTheListToTheDisplayName() {
        // The prefix cycles through the listed prefixes, then the player's display name, and back
        // to [Server].
        assertEquals("[JsonChat] Prefix set to: [Info] ", run("Alice: /jc toggle prefix"));
        assertEquals("[JsonChat] Prefix set to: Alice: ", run("Alice: /jc toggle prefix"));
        assertEquals("[JsonChat] Prefix set to: [Server] ", run("Alice: /jc toggle prefix"));
        assertEquals("[JsonChat] Invalid arguments! Use <Prefix> or <Click>", run("Alice: /jc toggle colour"));
        assertEquals("[JsonChat] Invalid number of arguments!", run("Alice: /jc toggle"));
    }

    @Test
    void toggleClickCyclesTheActionsAndClearsTheClick() {
        s.run("Alice: /jc msg Hi");
        s.run("Alice: /jc click /spawn");
        assertEquals("[JsonChat] ClickEvent is now: RUN_COMMAND", run("Alice: /jc toggle click"));
        // A click toggle clears the stored click, so the preview has no click part.
        assertEquals("[Server] Hi", run("Alice: /jc preview"));
        assertEquals("[JsonChat] ClickEvent is now: OPEN_URL", run("Alice: /jc toggle click"));
        // clickevent is accepted as another word for click.
        assertEquals("[JsonChat] ClickEvent is now: SUGGEST_COMMAND", run("Alice: /jc toggle clickevent"));
    }

    @Test
    void sendGoesToOnePlayerOrTheServer() {
        Player bob = s.player("Bob");
        // Sending with no message set is refused.
        assertEquals("[JsonChat] No message to send/preview!", run("Alice: /jc send Bob"));
        s.run("Alice: /jc msg Hi");
        assertEquals("[JsonChat] Message sent to Bob:", run("Alice: /jc send Bob"));
        assertEquals("[Server] Hi", last(bob));
        s.run("Alice: /jc send server");
        // Sending to server reaches every online player, so Alice and Bob both get the line.
        assertEquals(List.of("[Server] Hi", "[Server] Hi"), List.of(last(alice), last(bob)));
        // Carol is not online, so the receiver is unknown.
        assertEquals("[JsonChat] Unknown receiver! Send to <Server> or online <Player>", run("Alice: /jc send Carol"));
    }

    @Test
    void noPermissionAndTheConsoleAreRefused() {
        Player bob = s.player("Bob");
        s.run("Bob: /jc");
        // Without op, Bob receives only the refusal line.
        assertEquals(List.of("[JsonChat] You do not have permission to do that!"), bob.getMessages());
        List<String> log = new ArrayList<>();
        // The console's replies go to the Bukkit logger, so a handler collects the logged messages
        // for the check.
        Bukkit.getLogger().addHandler(new Handler() {
            public void publish(LogRecord r) { log.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        // A line with no player prefix is run by the console.
        s.run("/jc msg Hi");
        assertEquals(List.of("[JsonChat] JSON Chat can only be sent in-game!"), log);
    }
}
