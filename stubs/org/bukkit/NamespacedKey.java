// Stand-in for the game server's API (Bukkit): namespaced keys of persistent data.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
