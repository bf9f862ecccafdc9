/*
 * Collects a material (paper unless set), a MiniMessage name and lore lines, and build turns them
 * into an item with § formatted text. The name is written into the meta, and the meta is saved
 * back, before the lore is formatted. This order matters because formatItemLore reads the meta
 * from the item again.
 */
package net.zenvanor.vortexvouchers.core.gui;

import java.util.List;

import net.zenvanor.vortexvouchers.core.text.AdventureUtils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds a menu item; the name and lore are MiniMessage.
 */
public class ItemStackBuilder {

    private Material type = Material.PAPER;
    private String displayName;
    private List<String> lore;

    public ItemStackBuilder setType(Material type) {
        this.type = type;
        return this;
    }

    public ItemStackBuilder setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public ItemStackBuilder setLore(List<String> lore) {
        this.lore = lore;
        return this;
    }

    public ItemStack build() {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;
        if (displayName != null) meta.setDisplayName(AdventureUtils.toLegacy(displayName));
        item.setItemMeta(meta);
        if (lore != null) AdventureUtils.formatItemLore(item, lore);
        return item;
    }
}
