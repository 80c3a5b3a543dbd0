/*
 * Checks the plug-in enabled with Main as its main class: each ask command, by name or alias, must
 * reach only the target and the sender and count down from 5 to 1, unless private messaging is
 * off. Every test first calls start, which writes any given settings before enabling and then
 * joins the players. Other tests cover the defaults written on enable, nodes built from the
 * permission prefix, reload, and the refusals.
 */
package org.fenmenex.swordasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

/** Part 001 built with Main: the configured asks through CommandListener, and the reload command. */
public class MainTest extends ServerScript {
    /** Writes config.yml into the data folder first when settings is given, then enables Main with four players online. */
    private void start(String settings) throws Exception {
        // The file has to exist before enable for the plug-in to read it then; with null, enabling
        // alone must write the defaults, as enablingWritesEveryDefaultKey expects.
        if (settings != null) {
            Files.createDirectories(configFile().getParent());
            Files.write(configFile(), settings.getBytes(StandardCharsets.UTF_8));
        }
        enable("org.fenmenex.swordasker.Main");
        run("join Steve op\njoin Alex\njoin Guest\njoin Bob\nperm Bob staff.sword\nperm Bob staff.drug\n"
                + "join Carl\nperm Carl staff.arrow\nperm Carl swordasker.drug\n");
    }

    private void assertAsk(String command, String weapon) throws Exception {
        start(null);
        String out = run("Steve: " + command + " Alex\nwait 120\n");
        assertInOrder(out, "[t=0] to Alex: [Sword Asker] Steve asked for your " + weapon + ", please hand it over within 5 seconds.",
                "[t=0] to Steve: [Sword Asker] If Alex does not hand over the " + weapon + " in 5 seconds, jail them.");
        // In this part the sender gets each step before the target; countdown(0, 20, "Steve",
        // "Alex") expects steps at ticks 20 to 100, for example "[t=100] to Alex: [Sword Asker]
        // 1", which is why the script waits 120.
        assertInOrder(out, countdown(0, 20, "Steve", "Alex"));
        assertInOrder(out, "[t=120] to Alex: [Sword Asker] If you have not handed the " + weapon + " over to Steve, you may be jailed.",
                "[t=120] to Steve: [Sword Asker] If Alex has not handed over the " + weapon + ", jail them.");
        assertFalse(out, out.contains("to Guest") || out.contains("to CONSOLE"));
    }

    @Test
    public void enablingWritesEveryDefaultKey() throws Exception {
        start(null);
        // Parsed maps are compared, so only keys and values count, not their order or layout; the
        // defaults come from the built config.yml.
        try (InputStream written = Files.newInputStream(configFile());
                InputStream defaults = Files.newInputStream(Paths.get("target/classes/config.yml"))) {
            Map<String, Object> expected = new Yaml().load(defaults);
            assertEquals(expected, new Yaml().load(written));
        }
    }

    @Test
    public void sword() throws Exception {
        assertAsk("/sword", "sword");
    }

    @Test
    public void bow() throws Exception {
        assertAsk("/bow", "bow");
    }

    @Test
    public void arrow() throws Exception {
        assertAsk("/arrow", "arrow");
    }

    @Test
    public void drugByItsAlias() throws Exception {
        assertAsk("/da", "drug item");
    }

    @Test
    public void flintByItsAlias() throws Exception {
        assertAsk("/fa", "flint and steel");
    }

    @Test
    public void rodByItsAlias() throws Exception {
        assertAsk("/ra", "fishing rod");
    }

    @Test
    public void withoutPrivateMessagingEveryoneGetsTheAsk() throws Exception {
        // With private messaging off the ask is broadcast, so the bystander and the console must
        // get each checked line too.
        start("enableprivatemessaging: false\n");
        String out = run("Steve: /sword Alex\nwait 120\n");
        for (String player : new String[] {"Alex", "Steve", "Guest", "CONSOLE"}) {
            assertInOrder(out, "[t=0] to " + player + ": [Sword Asker] Steve asked for your sword",
                    "[t=0] to " + player + ": [Sword Asker] If Alex does not hand over the sword",
                    "[t=100] to " + player + ": [Sword Asker] 1", "[t=120] to " + player + ": [Sword Asker] If you have not handed");
        }
    }

    @Test
    public void nodesAreBuiltFromTheConfiguredPermissionKeys() throws Exception {
        // With the prefix 'staff.', Bob's staff.sword and staff.drug pass, Carl's swordasker.drug
        // no longer counts, and Bob lacks staff.bow, so the last two calls are refused in that
        // order.
        start("permission: 'staff.'\n");
        String out = run("Bob: /sword Alex\nBob: /drug Alex\nCarl: /drug Alex\nBob: /bow Alex\n");
        assertInOrder(out, "to Alex: [Sword Asker] Bob asked for your sword", "to Alex: [Sword Asker] Bob asked for your drug item",
                "to Carl: You do not have access to that command.", "to Bob: You do not have access to that command.");
    }

    @Test
    public void reloadAppliesTheEditedFileToTheNextCommand() throws Exception {
        start(null);
        // Relies on the written file holding the exact text "countdown_timer: 20"; otherwise
        // replace changes nothing and the 40-tick steps never appear.
        String edited = new String(Files.readAllBytes(configFile()), StandardCharsets.UTF_8).replace("countdown_timer: 20", "countdown_timer: 40");
        Files.write(configFile(), edited.getBytes(StandardCharsets.UTF_8));
        // No wait runs before the ask, so it starts at tick 0; with 40-tick steps the last one
        // falls at 5 × 40 = 200, inside the 240 waited.
        String out = run("Guest: /sar\nSteve: /sareload\nSteve: /sword Alex\nwait 240\n");
        assertInOrder(out, "[t=0] to Guest: You do not have access to that command.",
                "[t=0] to Steve: [Sword Asker] --- Configuration File Reloaded. ---");
        assertInOrder(out, countdown(0, 40, "Steve", "Alex"));
    }

    @Test
    public void wrongCallsAreRefused() throws Exception {
        start(null);
        for (String command : new String[] {"sword", "bow", "arrow", "drug", "flint", "rod"}) {
            String out = run("Steve: /" + command + "\nGuest: /" + command + " Alex\n/" + command + " Alex\n");
            assertInOrder(out, "to Steve: Error: Very few arguments.", "to Guest: You do not have access to that command.",
                    "to CONSOLE: That command can only be executed by a player.");
        }
        String out = run("Steve: /sword Nobody\nSteve: /sword Alex Guest\n");
        assertInOrder(out, "to Steve: Error: Player not found.", "to Steve: Error: Too many arguments.");
        assertFalse(out, out.contains("to Alex"));
    }
}
