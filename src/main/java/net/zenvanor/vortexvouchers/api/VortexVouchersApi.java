/*
 * Static access point to the plugin and the voucher manager, both filled by injection. Each field
 * stays null until injection has run.
 */
package net.zenvanor.vortexvouchers.api;

import net.zenvanor.vinject.annotation.Inject;
import net.zenvanor.vortexvouchers.api.voucher.VoucherManager;
import net.zenvanor.vortexvouchers.core.vinject.annotation.Api;

import org.bukkit.plugin.Plugin;

@Api
public final class VortexVouchersApi {

    @Inject
    public static Plugin plugin;
    @Inject
    public static VoucherManager voucherManager;
}
