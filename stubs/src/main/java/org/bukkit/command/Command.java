// Stand-in of the Bukkit server API (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    /** The name declared in plugin.yml, also when an alias was typed. */
    public String getName() {
        return name;
    }
}
