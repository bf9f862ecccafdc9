/*
 * Read-only view of one configured voucher: its id, its item, its conditions, and the player and
 * console command lists.
 */
package net.zenvanor.vortexvouchers.api.voucher;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public interface Voucher {

    String id();
    ItemStack item();
    List<VoucherCondition> conditions();
    List<String> playerCommands();
    List<String> consoleCommands();
}
