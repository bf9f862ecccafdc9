package net.zenvanor.vortexvouchers.core.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Converts MiniMessage text into legacy § strings for item names, lore and chat, and writes such
 * lines into item lore.
 */
public final class AdventureUtils {

    private AdventureUtils() {
    }

    /**
     * Turns MiniMessage text into the § codes that names, lore and messages carry; text that already
     * holds § codes stays as it is.
     */
    public static String toLegacy(String text, MiniMessagePlaceholder... placeholders) {
        // Any § in the text skips MiniMessage entirely, so placeholders are not applied to that
        // text either.
        if (text.indexOf('§') >= 0) return text;
        // Placeholders are unparsed, so any tags inside a value show up as plain text.
        TagResolver[] resolvers = Arrays.stream(placeholders).map(p -> Placeholder.unparsed(p.key(), p.value())).toArray(TagResolver[]::new);
        return LegacyComponentSerializer.legacySection().serialize(MiniMessage.miniMessage().deserialize(text, resolvers));
    }

    public static void appendItemLore(ItemMeta meta, String... lines) {
        // Existing lore is kept, and the new lines are added after it.
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        for (String line : lines) lore.add(toLegacy(line));
        meta.setLore(lore);
    }

    public static void formatItemLore(ItemStack item, List<String> lines) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        // Replaces any existing lore; the meta must be set back on the item for the change to take
        // effect.
        meta.setLore(lines.stream().map(AdventureUtils::toLegacy).toList());
        item.setItemMeta(meta);
    }
}
