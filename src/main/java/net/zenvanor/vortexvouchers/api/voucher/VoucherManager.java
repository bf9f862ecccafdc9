/*
 * Contract for vouchers: look one up by item or by id, list them all, and give an amount to a
 * player by identifier.
 */
package net.zenvanor.vortexvouchers.api.voucher;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface VoucherManager {
    @Nullable Voucher getVoucher(ItemStack item);
    void giveVoucher(String identifier, int amount, Player player);
    Voucher getVoucher(String id);
    List<Voucher> getVouchers();
}
