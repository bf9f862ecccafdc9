// Stand-in for the game server's API (Bukkit): what a player does with the mouse.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
