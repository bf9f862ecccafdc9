/*
 * Loads each YAML file in the Vouchers folder as a VoucherEntry into the vouchers list. The list
 * starts empty rather than null.
 */
package net.zenvanor.vortexvouchers.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import net.zenvanor.vinject.annotation.yaml.YamlCollection;
import net.zenvanor.vinject.annotation.yaml.YamlDirectory;

@YamlDirectory(dir = "Vouchers", target = VoucherEntry.class)
@Data
public class VoucherDirectory {

    @YamlCollection
    private List<VoucherEntry> vouchers = new ArrayList<>();
}
