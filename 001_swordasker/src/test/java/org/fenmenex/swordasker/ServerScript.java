package org.fenmenex.swordasker;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.craftbukkit.v1_5_R2.CraftServer;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Enables part 001 in the stand-in server and plays scripts on it. */
public abstract class ServerScript {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private CraftServer server;

    /** Enables the plug-in with plugin.yml's main set to mainClass, as -Dplugin.main builds it. */
    protected void enable(String mainClass) throws Exception {
        Path jar = folder.newFolder("jar").toPath();
        String description = new String(Files.readAllBytes(Paths.get("target/classes/plugin.yml")), StandardCharsets.UTF_8);
        Files.write(jar.resolve("plugin.yml"), description.replaceAll("(?m)^main: .*$", "main: " + mainClass).getBytes(StandardCharsets.UTF_8));
        Files.copy(Paths.get("target/classes/config.yml"), jar.resolve("config.yml"));
        server = new CraftServer(new File(folder.getRoot(), "plugins"), new PrintStream(out, true, "UTF-8"));
        server.loadPlugin(jar.toFile());
    }

    /** The plug-in's config.yml in its data folder. */
    protected Path configFile() {
        return folder.getRoot().toPath().resolve("plugins/SwordAsker/config.yml");
    }

    /** The stand-in server's current tick. */
    protected long now() {
        return server.getScheduler().getCurrentTick();
    }

    /** Plays the script and returns what it printed, colour codes left out. */
    protected String run(String script) throws Exception {
        out.reset();
        server.run(new BufferedReader(new StringReader(script)));
        return new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }

    /** Fails unless the output has a line holding each expected text, in this order. */
    protected static void assertInOrder(String output, String... expected) {
        String[] lines = output.split("\n");
        int at = 0;
        for (String text : expected) {
            while (at < lines.length && !lines[at].contains(text)) {
                at++;
            }
            assertTrue("no line with <" + text + "> in order in:\n" + output, at++ < lines.length);
        }
    }

    /** The countdown 5 to 1 after tick start, one step every interval ticks, each step first to one player and then to the other. */
    protected static String[] countdown(long start, int interval, String first, String second) {
        String[] lines = new String[10];
        for (int step = 0; step < 10; step++) {
            lines[step] = "[t=" + (start + interval * (step / 2 + 1)) + "] to " + (step % 2 == 0 ? first : second) + ": [Sword Asker] " + (5 - step / 2);
        }
        return lines;
    }
}
