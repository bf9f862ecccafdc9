// Stand-in for the game server's API (Bukkit): static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.GameServer;

public final class Bukkit {
    private static final BukkitScheduler SCHEDULER = new BukkitScheduler();

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return GameServer.current.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return SCHEDULER;
    }

    public static CommandSender getConsoleSender() {
        return GameServer.current.console;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return GameServer.current.dispatch(sender, commandLine);
    }

    public static Collection<Player> getOnlinePlayers() {
        return GameServer.current.players.values();
    }

    public static Player getPlayerExact(String name) {
        return GameServer.current.players.get(name);
    }

    /**
     * Any size is accepted here, while Bukkit's createInventory throws IllegalArgumentException
     * when the size is not a multiple of 9.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }
}
