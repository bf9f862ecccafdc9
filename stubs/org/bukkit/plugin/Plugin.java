// Stand-in for the game server's API (Bukkit): a plug-in.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
    boolean isEnabled();
}
