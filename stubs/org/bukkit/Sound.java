// Stand-in for the game server's API (Bukkit): the sounds used here.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP
}
