package net.zenvanor.vortexvouchers.core.command;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Lets a command class suggest the names of online players that start with the typed word,
 * ignoring case.
 */
public interface CommandSuggester {

    default List<String> filterOnlinePlayers(String current) {
        return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                .filter(name -> name.toLowerCase().startsWith(current.toLowerCase())).toList();
    }
}
