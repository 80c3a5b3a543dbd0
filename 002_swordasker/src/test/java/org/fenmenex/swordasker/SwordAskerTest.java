/*
 * Enables the plug-in straight from target/classes, with its own plugin.yml, and checks the exact
 * lines of one /sword ask and of its refusals. Mod is a watcher through contrabandasker.see; Guest
 * holds nothing and must get no message.
 */
package org.fenmenex.swordasker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_5_R2.CraftServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SwordAskerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Enables the built plug-in in the stand-in server, plays the script and returns what it printed, colour codes left out. */
    private String play(String script) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new server per call starts at tick 0, which the fixed ticks in the expected text rely
        // on.
        CraftServer server = new CraftServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        server.loadPlugin(new File("target/classes"));
        server.run(new BufferedReader(new StringReader("join Steve op\njoin Alex\njoin Mod\nperm Mod contrabandasker.see\njoin Guest\n" + script)));
        return new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }

    @Test
    public void swordReachesTargetSenderAndWatchersThenCountsDown() throws Exception {
        String out = play("Steve: /sword Alex\nwait 120\n");
        String expected = "[t=0] to Alex: [Sword Asker] Steve asked for your sword please hand it over you have 5 seconds.\n"
                + "[t=0] to Steve: [Sword Asker] If Alex does not hand over the contraband item in 5 seconds jail or kill them.\n"
                + "[t=0] to Mod: [Sword Asker] Steve has asked for Alex's sword!\n";
        // Builds the steps 5 down to 1 at ticks 20, 40, 60, 80 and 100, each to Alex and then to
        // Steve on adjacent lines.
        for (int count = 5, tick = 20; count > 0; count--, tick += 20) {
            expected += "[t=" + tick + "] to Alex: [Sword Asker] " + count + "\n[t=" + tick + "] to Steve: [Sword Asker] " + count + "\n";
        }
        expected += "[t=120] to Alex: [Sword Asker] If you have not gave the sword over the sword to Steve you may be jailed or killed.\n"
                + "[t=120] to Steve: [Sword Asker] If Alex has not handed over the sword, jail or kill them.\n";
        // PluginCommand sends the usage line when the executor returns false; it would then follow
        // the tick-0 messages and break the contiguous expected text, so it is dropped first.
        assertTrue(out, out.replace("[t=0] to Steve: /sword <player>\n", "").contains(expected));
        assertFalse(out, out.contains("to Guest"));
    }

    @Test
    public void wrongCallsAreRefused() throws Exception {
        String out = play("Steve: /sword\nSteve: /sword Nobody\nGuest: /sword Alex\n");
        assertTrue(out, out.contains("Steve issued server command: /sword\n[t=0] to Steve: Error: Very few arguments, usage /sword <player>\n"));
        // The "\nGuest" ending requires the error to be the last line before Guest's command, so
        // nothing else may answer /sword Nobody; the two spaces after "Error:" are part of the
        // expected text.
        assertTrue(out, out.contains("/sword Nobody\n[t=0] to Steve: Error:  Player not found.\nGuest"));
        assertTrue(out, out.contains("[t=0] to Guest: You do not have have access to that command!"));
        assertFalse(out, out.contains("to Alex"));
    }
}
