/*
 * Keeps one waiting callback per player in a static map; promptPlayer sets it and replaces any
 * earlier one. The chat listener runs at the lowest priority. On the player's next message it
 * removes the callback, cancels the message and runs the callback on the server thread through the
 * scheduler, since the chat event arrives off that thread.
 */
package net.zenvanor.vortexvouchers.core.spi;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;

/**
 * Hands a player's next chat line to a waiting prompt, on the server thread, instead of broadcasting it.
 */
public class ChatPrompts implements Listener {

    private static final Map<UUID, Consumer<String>> PROMPTS = new ConcurrentHashMap<>();
    private final Plugin plugin;

    public ChatPrompts(Plugin plugin) {
        this.plugin = plugin;
    }

    public static void promptPlayer(Player player, Consumer<String> answer) {
        PROMPTS.put(player.getUniqueId(), answer);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Consumer<String> answer = PROMPTS.remove(event.getPlayer().getUniqueId());
        if (answer == null) return;
        event.setCancelled(true);
        Bukkit.getScheduler().runTask(plugin, () -> answer.accept(event.getMessage()));
    }
}
