// Stand-in for PlaceholderAPI: fills the player placeholders that conditions use.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    public static String setPlaceholders(Player player, String text) {
        // This stub fills only these four; PlaceholderAPI fills the placeholders of any registered
        // expansion.
        return text.replace("%player_name%", player.getName())
                .replace("%player_health%", String.valueOf(player.getHealth()))
                .replace("%player_food%", String.valueOf(player.getFoodLevel()))
                .replace("%player_is_flying%", String.valueOf(player.isFlying()));
    }
}
