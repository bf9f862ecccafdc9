package net.zenvanor.vortexvouchers.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import net.zenvanor.vinject.annotation.yaml.Key;
import net.zenvanor.vinject.annotation.yaml.YamlId;
import net.zenvanor.vinject.annotation.yaml.YamlItem;
import net.zenvanor.vortexvouchers.api.voucher.VoucherCondition;

/**
 * One entry of a voucher's Conditions map; the map key is its id.
 */
@Data
@YamlItem
public class ConditionEntry implements VoucherCondition {

    @YamlId
    private String id;

    @Key("Condition")
    private String condition;

    /**
     * Run instead of the voucher when the condition fails.
     */
    @Key("Commands")
    private List<String> consoleCommands = new ArrayList<>();

    @Override
    public String id() {
        return id;
    }

    @Override
    public String condition() {
        return condition;
    }

    @Override
    public List<String> commands() {
        if (consoleCommands == null) return new ArrayList<>();
        return consoleCommands;
    }
}
