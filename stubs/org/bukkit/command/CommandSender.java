// Stand-in for the game server's API (Bukkit): whoever runs a command.
package org.bukkit.command;

public interface CommandSender {
    String getName();
    boolean hasPermission(String permission);
    void sendMessage(String message);
}
