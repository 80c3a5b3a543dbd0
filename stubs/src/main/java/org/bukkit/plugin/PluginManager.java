// Stand-in of the Bukkit server API (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.plugin;

import org.bukkit.permissions.Permission;

public interface PluginManager {
    void addPermission(Permission perm);
}
