// Stand-in for the game server's API (Bukkit): the type of a persistent value.
package org.bukkit.persistence;

public final class PersistentDataType<T> {
    public static final PersistentDataType<String> STRING = new PersistentDataType<>();
}
