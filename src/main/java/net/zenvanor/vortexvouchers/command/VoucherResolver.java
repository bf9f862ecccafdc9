/*
 * Turns a command argument string into a Voucher by asking the injected manager for that id.
 * supports accepts Voucher or any subtype, such as VoucherEntry. getSupportedTypes lists only the
 * interface itself.
 */
package net.zenvanor.vortexvouchers.command;

import java.util.Set;

import net.zenvanor.vinject.annotation.Inject;
import net.zenvanor.vortexvouchers.api.voucher.Voucher;
import net.zenvanor.vortexvouchers.api.voucher.VoucherManager;
import net.zenvanor.vortexvouchers.core.command.ParameterResolver;
import net.zenvanor.vortexvouchers.core.command.annotation.Resolver;

@Resolver
public class VoucherResolver implements ParameterResolver<Voucher> {

    @Inject
    private VoucherManager voucherManager;

    @Override
    public Voucher resolve(String input) {
        // An unknown id passes through as whatever the manager returns, and give() treats a null
        // result as Voucher.Item Not Found.
        return voucherManager.getVoucher(input);
    }

    @Override
    public boolean supports(Class<?> type) {
        return Voucher.class.isAssignableFrom(type);
    }

    @Override
    public Set<Class<?>> getSupportedTypes() {
        return Set.of(Voucher.class);
    }

    public void setVoucherManager(VoucherManager voucherManager) {
        this.voucherManager = voucherManager;
    }
}
