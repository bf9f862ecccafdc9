// Stand-in for the game server's API (Bukkit): the scheduler; the stand-in server has one thread, so a task runs at once.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    public void runTask(Plugin plugin, Runnable task) {
        task.run();
    }
}
