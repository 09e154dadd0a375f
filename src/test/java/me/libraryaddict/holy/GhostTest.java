/*
 * Runs the console Server on a script and compares all it prints for a plugin's /ghost toggle. run
 * swaps System.in and System.out and runs Server.main to the end of input, so each run has a fresh
 * server; the expected strings join the fragments below.
 */
package me.libraryaddict.holy;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.Server;
import org.junit.Test;

// Runs the console server after Steve joins.
public class GhostTest {
    /**
     * Steve's lines on becoming a ghost: two packets, then a red chat line.
     */
    static final String GHOST = "Steve <- packet 70 [3, 1]\nSteve <- packet 202 [null, true, true, true, 0.05, 0.1]\n"
            + "Steve <- \u00a7cYou are now a ghost. ohh woooo oohhhh!!!\n";
    static final String TELEPORT = "Steve <- teleport world 0,64,0\n";
    /**
     * Lines on becoming human; TELEPORT stays separate so teleported can remove it.
     */
    static final String HUMAN = "Steve <- packet 70 [3, 0]\nSteve <- packet 202 [false, false, false, false, 0.05, 0.1]\n"
            + TELEPORT + "Steve <- inventory\nSteve <- \u00a7cYou are a human again. Meh.\n";

    static String run(String lines) throws Exception {
        System.setIn(new ByteArrayInputStream(("Steve join ghost.toggle\n" + lines).getBytes()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UTF-8 keeps the section sign of the colour code intact under any default charset.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Server.main(null);
        return out.toString("UTF-8");
    }

    @Test
    public void start() throws Exception {
        assertEquals("", run(""));
    }

    @Test
    public void ghost() throws Exception {
        assertEquals(GHOST, run("Steve /ghost\n"));
    }

    @Test
    public void human() throws Exception {
        // 26 is the length of the "Steve <- packet 70 [3, 1]\n" line, so substring(26) drops it;
        // creative turns back with flags true, false, true, true.
        assertEquals(GHOST + HUMAN, run("Steve /ghost\nSteve /ghost\n"));
        // Creative: no packet 70
        assertEquals(GHOST.substring(26) + HUMAN.substring(26).replace("false, false, false, false", "true, false, true, true"),
                run("Steve mode CREATIVE\nSteve /ghost\nSteve /ghost\n"));
    }

    @Test
    public void refusals() throws Exception {
        // Alex, joined without permissions, is refused; the console, allowed everything, gets no
        // line.
        assertEquals("Alex <- \u00a7cYou are forbidden from using this command\n", run("Alex join\nAlex /ghost\nconsole /ghost\n"));
    }

    @Test
    public void ghostPacketsDropped() throws Exception {
        // Ghost Steve's packets 11, 12, 13, 7 and 202 are dropped, his 10 passes, and Alex's 12
        // passes.
        assertEquals(GHOST + "server <- Steve packet 10 []\nserver <- Alex packet 12 []\n", run("Alex join\nSteve /ghost\n"
                + "Steve in 11\nSteve in 12\nSteve in 13\nSteve in 7\nSteve in 202\nSteve in 10\nAlex in 12\n"));
    }

    @Test
    public void digAndPlace() throws Exception {
        String[] lines = run("Steve /ghost\nSteve in 14 1 1 1 0\nSteve in 15 1 1 1 1\nSteve in 14 1 1 1 2\nSteve in 15 1 1 1 3\n"
                + "Steve in 14 1 1 1 4\nSteve in 15 1 1 1 5\nSteve in 14 3 3 3 6\nSteve /ghost\n").split("\n");
        // 16 lines: GHOST's 3, HUMAN's 5 and 8 block resets; "block" sorts before inventory,
        // packet, teleport and the section sign, so copyOf takes exactly those 8.
        Arrays.sort(lines);
        // Each block once; no dig or place reaches the server
        assertEquals("[0,1,1, 1,0,1, 1,1,0, 1,1,1, 1,1,2, 1,2,1, 2,1,1, 3,3,3]",
                Arrays.toString(Arrays.copyOf(lines, 8)).replaceAll("Steve <- block world | AIR:0", ""));
        assertEquals(16, lines.length);
    }

    @Test
    public void serverPackets() throws Exception {
        // 202 sent to a ghost is dropped; 38 about Steve with byte 2 makes him human first and is
        // still delivered.
        assertEquals(GHOST + "Steve <- packet 38 [Alex, 2]\nSteve <- packet 38 [Steve, 3]\n" + HUMAN + "Steve <- packet 38 [Steve, 2]\n",
                run("Alex join\nSteve /ghost\nSteve out 202\nSteve out 38 Alex 2b\nSteve out 38 Steve 3b\nSteve out 38 Steve 2b\n"));
    }

    @Test
    public void teleported() throws Exception {
        // Teleporting ends the ghost, giving HUMAN without its teleport line, then the real
        // teleport line.
        assertEquals(GHOST + HUMAN.replace(TELEPORT, "") + TELEPORT, run("Steve /ghost\nSteve teleport\n"));
    }

    @Test
    public void quitOrWorldChange() throws Exception {
        // World change and quit end the ghost silently, so each following /ghost prints GHOST
        // again.
        assertEquals(GHOST + GHOST + GHOST + HUMAN, run("Steve /ghost\nSteve in 14 1 2 3 1\nSteve world nether\nSteve /ghost\n"
                + "Steve quit\nSteve join ghost.toggle\nSteve /ghost\nSteve /ghost\n"));
    }
}
