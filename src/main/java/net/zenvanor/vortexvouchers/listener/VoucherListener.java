/*
 * Handles right-clicks made with a held item and, when the item resolves to a voucher, cancels the
 * interaction and redeems it. Redemption runs in a fixed order: the anti-dupe claimed check, then
 * every condition, then marking the copy claimed, removing one item, and running console and then
 * player commands. A refused attempt therefore leaves the item and the claim state untouched.
 * Anti-dupe goes through VoucherManagerImpl directly, so it applies only when the injected manager
 * is that class.
 */
package net.zenvanor.vortexvouchers.listener;

import java.util.List;
import java.util.UUID;

import net.zenvanor.vinject.annotation.Inject;
import net.zenvanor.vortexvouchers.api.voucher.Voucher;
import net.zenvanor.vortexvouchers.api.voucher.VoucherCondition;
import net.zenvanor.vortexvouchers.api.voucher.VoucherManager;
import net.zenvanor.vortexvouchers.config.MainConfig;
import net.zenvanor.vortexvouchers.core.text.lang.Lang;
import net.zenvanor.vortexvouchers.core.vinject.annotation.RegisterListener;
import net.zenvanor.vortexvouchers.voucher.ConditionParser;
import net.zenvanor.vortexvouchers.voucher.VoucherManagerImpl;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

@RegisterListener
public class VoucherListener implements Listener {

    @Inject
    private VoucherManager voucherManager;
    @Inject
    private MainConfig mainConfig;

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only right clicks count; left clicks and physical actions pass through.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) return;
        // Only block clicks defer to an earlier cancellation; a cancelled air click is still
        // processed.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.isCancelled()) return; // Respect block interactions cancelled elsewhere
        
        ItemStack item = event.getItem();
        if (item == null || item.getType().isAir()) return;

        Voucher voucher = voucherManager.getVoucher(item);
        if (voucher != null) {
            // It is a voucher, cancel interaction
            event.setCancelled(true);
            
            Player player = event.getPlayer();
            
            // Anti-Dupe Check
            if (mainConfig.isAntiDupePrevention() && voucherManager instanceof VoucherManagerImpl managerImpl) {
                UUID uniqueId = managerImpl.getVoucherUniqueId(item);
                // Items given without anti-dupe carry no unique ID and skip this check.
                if (uniqueId != null) {
                    // Check if claimed
                    if (managerImpl.isClaimed(uniqueId)) {
                        Lang.send(player, "Voucher.Claimed");
                        return;
                    }
                }
            }
            
            // Check conditions
            List<VoucherCondition> conditions = voucher.conditions();
            if (!conditions.isEmpty()) {
                // Conditions are checked in list order, and the first failure stops the loop and
                // runs only that condition's commands; the item is kept and not marked claimed.
                for (VoucherCondition condition : conditions) {
                    if (!ConditionParser.evaluateCondition(condition.condition(), player)) {
                        // Condition failed, run fail commands without consuming
                        Lang.runConsoleCommands(player, condition.commands());
                        return;
                    }
                }
            }
            
            // Mark as claimed once the conditions pass
            if (mainConfig.isAntiDupePrevention() && voucherManager instanceof VoucherManagerImpl managerImpl && managerImpl.getVoucherUniqueId(item) != null) {
                managerImpl.markClaimed(managerImpl.getVoucherUniqueId(item));
            }

            // Consume item
            ItemStack clone = item.clone();
            // removeItem with amount 1 takes one matching item from anywhere in the inventory, not
            // necessarily the held stack.
            clone.setAmount(1);
            player.getInventory().removeItem(clone);
            
            // Run commands
            Lang.runConsoleCommands(player, voucher.consoleCommands());
            // Player commands run as the player, so the player's own permissions apply to them.
            for (String command : voucher.playerCommands()) {
                player.performCommand(command);
            }
        }
    }

    public void setVoucherManager(VoucherManager voucherManager) {
        this.voucherManager = voucherManager;
    }

    public void setMainConfig(MainConfig mainConfig) {
        this.mainConfig = mainConfig;
    }
}
