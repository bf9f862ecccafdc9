/*
 * Maps config.yml to one flag under the Protection section, which turns on database tracking of
 * vouchers. It is off by default, and Lombok generates its accessors.
 */
package net.zenvanor.vortexvouchers.config;

import lombok.Data;

import net.zenvanor.vinject.annotation.yaml.Comment;
import net.zenvanor.vinject.annotation.yaml.Key;
import net.zenvanor.vinject.annotation.yaml.YamlConfiguration;

@YamlConfiguration(file = "config.yml")
@Data
public class MainConfig {

    @Key("Protection.Anti Dupe Prevention")
    @Comment({"This setting will enable voucher tracking in the database.", "If enabled it will prevent vouchers from being used more than once.", "Note: This will disable item stacking for vouchers because each item will be unique."})
    private boolean antiDupePrevention = false;
}
