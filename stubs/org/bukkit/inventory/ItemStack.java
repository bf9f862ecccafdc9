// Stand-in for the game server's API (Bukkit): a stack of items; serialize and deserialize give the stand-in's own Map form for files.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return !meta.isEmpty();
    }

    public ItemMeta getItemMeta() {
        return type.isAir() ? null : meta.clone();
    }

    /**
     * A copy is always stored and true returned, whereas Bukkit returns false when the meta does
     * not suit the item's type.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? new ItemMeta() : meta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && meta.equals(other.meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.amount = amount;
        copy.meta = meta.clone();
        return copy;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (amount != 1) map.put("amount", amount);
        if (meta.getDisplayName() != null) map.put("name", meta.getDisplayName());
        if (meta.hasLore()) map.put("lore", meta.getLore());
        if (!meta.getData().isEmpty()) map.put("data", new LinkedHashMap<>(meta.getData()));
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf(String.valueOf(map.get("type")).toUpperCase()));
        item.amount = ((Number) map.getOrDefault("amount", 1)).intValue();
        item.meta.setDisplayName((String) map.get("name"));
        item.meta.setLore((List<String>) map.get("lore"));
        item.meta.getData().putAll((Map<String, Object>) map.getOrDefault("data", Map.of()));
        return item;
    }
}
