// Stand-in of the Minecraft server (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.craftbukkit.v1_5_R2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_5_R2.command.ColouredConsoleSender;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads a plug-in from its jar and plays a script read line by line:
 * "join NAME [op]", "perm NAME NODE", "NAME: /command args" (a player types it), "/command args" (the console)
 * and "wait TICKS". Every message prints as "[t=TICK] to NAME: message" when it reaches a player or the console.
 */
public class CraftServer implements Server {
    private final File pluginFolder;
    private final PrintStream out;
    private final CraftScheduler scheduler = new CraftScheduler();
    private final Map<String, Permission> permissions = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<CraftPlayer> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final ColouredConsoleSender console = new ColouredConsoleSender(this);

    public CraftServer(File pluginFolder, PrintStream out) {
        this.pluginFolder = pluginFolder;
        this.out = out;
        // Each new server replaces the static one here, so tests can build one per script;
        // Bukkit's own setServer throws once a server is already set.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        CraftServer server = new CraftServer(new File("plugins"), out);
        server.loadPlugin(new File(args[0]));
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        server.disablePlugins();
    }

    /** Reads plugin.yml from the jar (or folder), creates its main class, registers its commands and enables it. */
    public JavaPlugin loadPlugin(File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.initialize(this, description, new File(pluginFolder, description.getName()), loader);
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Map<String, Object> settings = entry.getValue() == null ? Map.of() : entry.getValue();
            PluginCommand command = new PluginCommand(entry.getKey(), (String) settings.get("usage"), plugin);
            commands.put(entry.getKey().toLowerCase(), command);
            for (Object alias : (List<?>) settings.getOrDefault("aliases", List.of())) {
                commands.putIfAbsent(alias.toString().toLowerCase(), command);
            }
        }
        plugins.add(plugin);
        out.println("Enabling " + description.getFullName());
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            out.println("Disabling " + plugin.getDescription().getFullName());
            plugin.onDisable();
        }
        plugins.clear();
    }

    public void run(BufferedReader script) throws IOException {
        for (String line = script.readLine(); line != null; line = script.readLine()) {
            String[] words = line.trim().split(" +");
            int colon = line.indexOf(": /");
            if (line.isBlank()) {
                continue;
            } else if (line.startsWith("/")) {
                dispatchCommand(console, line.substring(1));
            } else if (words[0].equals("join") && words.length > 1) {
                players.add(new CraftPlayer(this, words[1], words.length > 2 && words[2].equals("op")));
                out.println(words[1] + " joined the game");
            } else if (words[0].equals("perm") && words.length == 3 && online(words[1]) != null) {
                online(words[1]).grant(words[2]);
            } else if (words[0].equals("wait") && words.length == 2) {
                scheduler.advance(Long.parseLong(words[1]));
            } else if (colon > 0 && online(line.substring(0, colon)) != null) {
                dispatchCommand(online(line.substring(0, colon)), line.substring(colon + 3));
            } else {
                out.println("Cannot play script line: " + line);
            }
        }
    }

    private CraftPlayer online(String name) {
        for (CraftPlayer player : players) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        out.println(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Prints a message as it reaches a player or the console. */
    public void deliver(String recipient, String message) {
        out.println("[t=" + scheduler.getCurrentTick() + "] to " + recipient + ": " + message);
    }

    public PluginManager getPluginManager() {
        // Each call returns a manager that only records permissions by name, and a second
        // permission with the same name silently replaces the first, where Bukkit's plugin manager
        // throws an IllegalArgumentException.
        return permission -> permissions.put(permission.getName(), permission);
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }

    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[0]);
    }

    public Player getPlayer(String name) {
        Player found = null;
        for (CraftPlayer player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
            boolean starts = player.getName().toLowerCase().startsWith(name.toLowerCase());
            if (starts && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    public int broadcastMessage(String message) {
        for (CraftPlayer player : players) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
