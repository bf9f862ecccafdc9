/*
 * Holds one voucher as read from YAML and exposes it through the Voucher interface. The id comes
 * from the YamlId marker and each other field from a named key. Conditions are kept as a map keyed
 * by name but returned as a list of the map's values. The accessors replace null fields with empty
 * lists.
 */
package net.zenvanor.vortexvouchers.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import net.zenvanor.vinject.annotation.yaml.Key;
import net.zenvanor.vinject.annotation.yaml.YamlId;
import net.zenvanor.vinject.annotation.yaml.YamlItem;
import net.zenvanor.vortexvouchers.api.voucher.Voucher;
import net.zenvanor.vortexvouchers.api.voucher.VoucherCondition;

import org.bukkit.inventory.ItemStack;

@Data
@YamlItem
public class VoucherEntry implements Voucher {

    @YamlId
    private String id;

    @Key("Item")
    private ItemStack item;

    @Key("Player Commands")
    private List<String> playerCommands = new ArrayList<>();

    @Key("Console Commands")
    private List<String> consoleCommands = new ArrayList<>();

    @Key("Conditions")
    private Map<String, ConditionEntry> conditions = new HashMap<>();

    /**
     * This per-voucher flag defaults to on, unlike the global setting in MainConfig, and the
     * Voucher interface doesn't expose it.
     */
    @Key("Anti Dupe Prevention")
    private boolean antiDupePrevention = true;

    @Override
    public String id() {
        return id;
    }

    @Override
    public ItemStack item() {
        return item;
    }

    @Override
    public List<VoucherCondition> conditions() {
        // A null map, from the loader or the Lombok setter, yields a fresh empty list instead of a
        // null.
        if (conditions == null) return new ArrayList<>();
        // Stream.toList returns an unmodifiable list. Its order follows the map's iteration order,
        // which for the default HashMap is not the order in the file.
        return conditions.values().stream().map(conditionEntry -> (VoucherCondition) conditionEntry).toList();
    }

    @Override
    public List<String> playerCommands() {
        if (playerCommands == null) return new ArrayList<>();
        // Returns the live field list, so a caller's edits change this entry; conditions(), by
        // contrast, returns a separate copy.
        return playerCommands;
    }

    @Override
    public List<String> consoleCommands() {
        if (consoleCommands == null) return new ArrayList<>();
        return consoleCommands;
    }
}
