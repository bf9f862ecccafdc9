// Stand-in for bStats (org.bstats.bukkit.Metrics): notes the start; the bStats service can't be reached here.
package org.bstats.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin, int serviceId) {
        plugin.getLogger().info("bStats started with id " + serviceId);
    }
}
