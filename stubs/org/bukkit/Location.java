// Stand-in for the game server's API (Bukkit): a place in the world; the stand-in has no world.
package org.bukkit;

public class Location {
}
