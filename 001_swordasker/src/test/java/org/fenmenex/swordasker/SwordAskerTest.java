/*
 * Checks the plug-in enabled with SwordAsker as its main class, each test on a fresh server with
 * an op sender, a target, two watchers and a bystander. assertAsk expects the ask to reach the
 * target and the sender, a notice to each watcher, then the 5-to-1 countdown and closing lines,
 * and nothing for Guest; the pvp commands only warn. Wrong calls must each be answered with an
 * error.
 */
package org.fenmenex.swordasker;

import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

/** Part 001 built with SwordAsker: each command it sets up, from Steve (op) to Alex. */
public class SwordAskerTest extends ServerScript {
    @Before
    public void enableAndJoin() throws Exception {
        enable("org.fenmenex.swordasker.SwordAsker");
        // Admin, as op, and Mod, through swordasker.see, are the watchers; Mod lacks the command
        // nodes, so wrongCallsAreRefused uses Mod for the refusal.
        run("join Steve op\njoin Alex\njoin Admin op\njoin Mod\nperm Mod swordasker.see\njoin Guest\n");
    }

    private void assertAsk(String command, String item) throws Exception {
        // The start tick is read, not assumed, because the alias tests call assertAsk twice on one
        // server: the first wait leaves the tick at 120, so the second ask counts down at 140 to
        // 220 and closes at 240.
        long start = now();
        String out = run("Steve: " + command + "\nwait 120\n");
        assertInOrder(out, "[t=" + start + "] to Alex: [Sword Asker] Steve asked for your " + item + " please hand it over you have 5 seconds.",
                "[t=" + start + "] to Steve: [Sword Asker] If Alex does not hand over the ",
                "[t=" + start + "] to Admin: [Sword Asker] Steve has asked for Alex's " + item + "!",
                "[t=" + start + "] to Mod: [Sword Asker] Steve has asked for Alex's " + item + "!");
        // Here the target gets each step before the sender, the reverse of MainTest.
        assertInOrder(out, countdown(start, 20, "Alex", "Steve"));
        assertInOrder(out, "[t=" + (start + 120) + "] to Alex: [Sword Asker] If you have not gave the " + item + " over to Steve",
                "[t=" + (start + 120) + "] to Steve: [Sword Asker] If Alex has not");
        assertFalse(out, out.contains("to Guest"));
    }

    @Test
    public void swordReachesThePlayerNamedByTheStartOfTheirName() throws Exception {
        // "al" matches no name exactly, so the server's prefix match picks Alex.
        assertAsk("/sword al", "sword");
    }

    @Test
    public void bow() throws Exception {
        assertAsk("/bow Alex", "bow");
    }

    @Test
    public void arrow() throws Exception {
        assertAsk("/arrow Alex", "arrow");
    }

    @Test
    public void drugAndItsAlias() throws Exception {
        assertAsk("/drug Alex", "drug item");
        assertAsk("/da Alex", "drug item");
    }

    @Test
    public void flintAndItsAlias() throws Exception {
        assertAsk("/flint Alex", "flint and steel");
        assertAsk("/fa Alex", "flint and steel");
    }

    @Test
    public void rodAndItsAlias() throws Exception {
        assertAsk("/rod Alex", "fishing rod");
        assertAsk("/ra Alex", "fishing rod");
    }

    @Test
    public void wheat() throws Exception {
        assertAsk("/wheat Alex", "wheat");
    }

    @Test
    public void pvp1() throws Exception {
        // No wait: these warnings are expected all at tick 0, with no countdown.
        String out = run("Steve: /pvp1 Alex\n");
        assertInOrder(out, "[t=0] to Alex: [Sword Asker] Steve claims that you pvp abused if this happens again, action will be taken.",
                "[t=0] to Steve: [Sword Asker] If Alex pvp abuses again you may jail them.",
                "[t=0] to Admin: [Sword Asker] Steve claims that Alex pvp abused.",
                "[t=0] to Mod: [Sword Asker] Steve claims that Alex pvp abused.");
        assertFalse(out, out.contains("to Guest"));
    }

    @Test
    public void pvp2() throws Exception {
        String out = run("Steve: /pvp2 Alex\n");
        assertInOrder(out, "[t=0] to Alex: [Sword Asker] Steve claims that you pvp abused twice.",
                "[t=0] to Steve: [Sword Asker] You may jail Alex for pvp abusing twice.",
                "[t=0] to Admin: [Sword Asker] Steve claims that Alex pvp abused twice.",
                "[t=0] to Mod: [Sword Asker] Steve claims that Alex pvp abused twice.");
        assertFalse(out, out.contains("to Guest"));
    }

    @Test
    public void wrongCallsAreRefused() throws Exception {
        for (String command : new String[] {"sword", "bow", "arrow", "drug", "flint", "rod", "wheat", "pvp1", "pvp2"}) {
            String out = run("Steve: /" + command + "\nSteve: /" + command + " Nobody\nSteve: /" + command + " Alex Mod\n"
                    + "Mod: /" + command + " Alex\nwait 120\n");
            // An extra argument is expected to give "Player not found." just like an unknown name;
            // the wait 120 makes sure no delayed countdown from any of the four calls reaches
            // Alex.
            assertInOrder(out, "to Steve: Error: Very few arguments, usage /" + command + " <player>", "Player not found.",
                    "Player not found.", "to Mod: You do not have access to that command!");
            assertFalse(out, out.contains("to Alex"));
        }
    }
}
