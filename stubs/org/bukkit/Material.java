// Stand-in for the game server's API (Bukkit): the item types that the plug-in and its stand-ins use.
package org.bukkit;

public enum Material {
    AIR, PAPER, ARROW, SUNFLOWER, BOOK, COMMAND_BLOCK, REPEATING_COMMAND_BLOCK, COMPARATOR, NAME_TAG, EMERALD,
    PURPLE_STAINED_GLASS_PANE, LIGHT_BLUE_STAINED_GLASS_PANE;

    public boolean isAir() {
        return this == AIR;
    }
}
