/*
 * Runs /calc as an opped Alice on a fresh StandIn per test and compares the chat replies. calc
 * clears Alice's messages before each command, so the last line is that command's reply; lastLines
 * reads the tail when the distance forms print several lines. Results continue from the previous
 * answer, so the order of calls within a test matters.
 */
package com.live.bemmamin.smartcalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

class SmartCalcTest {
    /**
     * The reply to any input that matches no form.
     */
    private static final String UNKNOWN = "[SmartCalc] Unknown expression! Type /calc for help.";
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
     * Clearing first makes the last line this command's reply; a command with no reply would make
     * get(-1) throw.
     */
    private String calc(String args) {
        alice.getMessages().clear();
        s.run("Alice: /calc " + args);
        return alice.getMessages().get(alice.getMessages().size() - 1);
    }

    /**
     * n must not exceed the number of messages.
     */
    private List<String> lastLines(int n) {
        List<String> m = alice.getMessages();
        return m.subList(m.size() - n, m.size());
    }

    @Test
    void helpListsTheForms() {
        s.run("Alice: /calc");
        assertTrue(alice.getMessages().contains("  /calc dist <coordinates> to <coordinates> [hover: Calculate a distance.\\ne.g. '/calc dist 0 0 to 10 10'\\n\\nClick to insert command.] [click: SUGGEST_COMMAND /calc dist ]"));
    }

    @Test
    void twoOperandsWithEachOperator() {
        // Each pair is an operator and its result for 6 and 3, such as 6 ^ 3 = 216.
        String[][] cases = {{"*", "18.0"}, {"x", "18.0"}, {"X", "18.0"}, {"/", "2.0"}, {":", "2.0"}, {"%", "2.0"}, {"+", "9.0"}, {"-", "3.0"}, {"^", "216.0"}};
        for (String[] c : cases) assertEquals("[SmartCalc] 6.0 " + c[0] + " 3.0 = " + c[1], calc("6 " + c[0] + " 3"));
        assertEquals(UNKNOWN, calc("6 ? 3"));
        assertEquals(UNKNOWN, calc("6 + three"));
    }

    @Test
    void operatorAndNumberGoOnFromTheLastResult() {
        // No calculation has run yet in this test, so there is nothing to continue.
        assertEquals("[SmartCalc] There is no previous result to continue from!", calc("+ 2"));
        calc("10 / 3");
        // 10 / 3 is shown as 3.33, but continuing uses the full value, so * 3 gives 10.0.
        assertEquals("[SmartCalc] 3.33 * 3.0 = 10.0", calc("* 3"));
        assertEquals("[SmartCalc] 10.0 ^ 2.0 = 100.0", calc("^ 2"));
        assertEquals("[SmartCalc] 100.0 - 1.0 = 99.0", calc("- 1"));
        assertEquals(UNKNOWN, calc("? 1"));
    }

    @Test
    void functionsInAnyCase() {
        assertEquals("[SmartCalc] Cos(0.0) = 1.0", calc("cos 0"));
        assertEquals("[SmartCalc] Cos(0.0) = 1.0", calc("COS 0"));
        assertEquals("[SmartCalc] Sin(0.0) = 0.0", calc("Sin 0"));
        assertEquals("[SmartCalc] Tan(0.0) = 0.0", calc("tan 0"));
        assertEquals("[SmartCalc] The square root of (9.0) = 3.0", calc("Sqrt 9"));
        assertEquals("[SmartCalc] The square root of (9.0) = 3.0", calc("square 9"));
        // The last result, 3.0 from the square root, is what + 1 continues from.
        assertEquals("[SmartCalc] 3.0 + 1.0 = 4.0", calc("+ 1"));
        assertEquals(UNKNOWN, calc("sqrt nine"));
    }

    @Test
    void theFourDistanceForms() {
        calc("dist 0 0 to 3 4");
        // Offsets of 3 and 4 give a distance of 5, the 3-4-5 triangle.
        assertEquals(List.of(" - Positions: 0.0 , 0.0 / 3.0 , 4.0.", " - Distance: 5.0 blocks."), lastLines(2));
        calc("dist 0 10 0 to 3 6.5 4");
        // Horizontally 3 and 4 give 5, and the height falls from 10 to 6.5, 3.5 down.
        assertEquals(List.of(" - Positions: 0.0 , 10.0 , 0.0 / 3.0 , 6.5 , 4.0.", " - Distance: 5.0 blocks and 3.5 blocks down."), lastLines(2));
        calc("dist current to 3.5 4.5");
        assertEquals(List.of(" - Positions: 0.5 , 0.5 / 3.5 , 4.5.", " - Distance: 5.0 blocks."), lastLines(2));
        // Going 6 up to 70 puts Alice's height at 64.
        assertEquals(" - Distance: 5.0 blocks and 6.0 blocks up.", calc("distance location to 3.5 70 4.5"));
        assertEquals(UNKNOWN, calc("dist 0 0 3 4"));
        assertEquals(UNKNOWN, calc("dist 0 0 to 3 here"));
        // current is accepted only before "to".
        assertEquals(UNKNOWN, calc("dist 1 2 to current 3"));
    }

    @Test
    void configMessagesForUnknownAndPastTheLimit() {
        assertEquals(UNKNOWN, calc("1 + 2 + 3"));
        assertEquals("[SmartCalc] 10.0 ^ 12.0 = A Lot!", calc("10 ^ 12"));
        // Past the limit, results are replaced by the configured words: 10^12 by "A Lot!" and
        // -10^13 by "Very Little!".
        assertEquals("[SmartCalc] -10.0 ^ 13.0 = Very Little!", calc("-10 ^ 13"));
    }

    @Test
    void refusedWithoutPermission() {
        s.run("perm Alice smartcalc.allow false");
        assertEquals("[SmartCalc] You do not have permission to do that!", calc("1 + 1"));
    }
}
