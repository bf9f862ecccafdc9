// Stand-in for the game server's API (Bukkit): a command.
package org.bukkit.command;

public class Command {
}
