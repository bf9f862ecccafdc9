/*
 * Top editor for one voucher entry. It shows a preview of the voucher's item and opens the
 * player-command, console-command and condition views, and a click in the player's own inventory
 * copies that item onto the voucher. The sub-views receive the entry and its live lists and save
 * the entry themselves, and the two listing views lead back here. Item changes made here save and
 * reopen the view, and clicks are throttled per player at 250 ms.
 */
package net.zenvanor.vortexvouchers.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.zenvanor.vinject.annotation.component.Component;
import net.zenvanor.vinject.di.ConfigurationContainer;
import net.zenvanor.vinject.di.DependencyContainer;
import net.zenvanor.vortexvouchers.config.VoucherEntry;
import net.zenvanor.vortexvouchers.core.gui.Gui;
import net.zenvanor.vortexvouchers.core.gui.ItemStackBuilder;
import net.zenvanor.vortexvouchers.core.text.AdventureUtils;
import net.zenvanor.vortexvouchers.core.text.lang.Lang;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@Component
public class VoucherEditorGui {

    /**
     * Click stamps for this view only, keyed by player UUID; they are overwritten and never
     * removed here.
     */
    private final HashMap<UUID, Long> lastClick = new HashMap<>();

    public void open(Player player, VoucherEntry entry) {
        Gui gui = new Gui(Lang.getString("GUI.Voucher Editor Title").replace("<item>", entry.getId()), 5);
        gui.setCancelClick(true);

        // Clicking an item in the player's own inventory sets it as the voucher item
        gui.setOnBottomClick(event -> {
            // Handles clicks in the lower inventory, which the slot handlers in draw skip with
            // their top-inventory check.
            if (isThrottled(player)) return;
            // A null or air slot counts as no selection and only sends a message.
            ItemStack clicked = event.getCurrentItem();
            if (clicked != null && !clicked.getType().isAir()) {
                // The stack is cloned so later changes to the player's copy do not change the
                // stored voucher item.
                entry.setItem(clicked.clone());
                saveAndRefresh(player, entry);
            } else {
                Lang.send(player, "GUI.No Item Selected");
            }
        });

        draw(gui, player, entry);
        gui.show(player);
    }

    private void draw(Gui gui, Player player, VoucherEntry entry) {
        gui.fillBorder(Material.PURPLE_STAINED_GLASS_PANE);
        gui.fillEmpty(Material.LIGHT_BLUE_STAINED_GLASS_PANE);

        // Back Button
        gui.addItem(new ItemStackBuilder()
            .setType(Material.ARROW)
            .setDisplayName("<red>Back")
            .build(), (event, holder, item) -> {
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;
            DependencyContainer.getInstance().getDependency(VoucherListingGui.class).open(player);
        }, 0, 4);

        // Preview Item
        ItemStack previewItem = entry.item().clone();
        // Lore is built on the cloned preview, so the hint lines never reach the stored item.
        ItemMeta meta = previewItem.getItemMeta();
        List<String> lore = new ArrayList<>();
        // Meta can be null, and an item without lore keeps only the blank line and the hint.
        if (meta != null && meta.hasLore()) {
            lore.addAll(meta.getLore());
        }
        // A blank line separates the item's own lore from the hint text taken from the language
        // file.
        lore.add("");
        lore.add(Lang.getString("GUI.Icon Set Lore"));
        
        AdventureUtils.formatItemLore(previewItem, lore);

        // The preview has a no-op handler; the item is set by clicking in the lower inventory
        // instead.
        gui.addItem(previewItem, (event, holder, item) -> {}, 4, 1);

        // Player Commands
        gui.addItem(new ItemStackBuilder()
            .setType(Material.COMMAND_BLOCK)
            .setDisplayName("<green>Player Commands")
            .setLore(List.of("<gray>Commands executed as the player."))
            .build(), (event, holder, item) -> {
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;
            // The entry's live player list is passed, so edits in the command view change this
            // entry before it is saved.
            DependencyContainer.getInstance().getDependency(CommandListingGui.class).open(player, entry, entry.getPlayerCommands(), "Player Commands");
        }, 2, 2);

        // Conditions
        gui.addItem(new ItemStackBuilder()
            .setType(Material.COMPARATOR)
            .setDisplayName("<gold>Conditions")
            .setLore(List.of("<gray>Requirements to use the voucher."))
            .build(), (event, holder, item) -> {
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;
            // The condition list reads the entry's condition map directly and saves the same
            // entry.
            DependencyContainer.getInstance().getDependency(ConditionListingGui.class).open(player, entry);
        }, 4, 2);

        // Console Commands
        gui.addItem(new ItemStackBuilder()
            .setType(Material.REPEATING_COMMAND_BLOCK)
            .setDisplayName("<red>Console Commands")
            .setLore(List.of("<gray>Commands executed from console."))
            .build(), (event, holder, item) -> {
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;
            // Console commands share the command view with player commands; only the list and the
            // title label differ.
            DependencyContainer.getInstance().getDependency(CommandListingGui.class).open(player, entry, entry.getConsoleCommands(), "Console Commands");
        }, 6, 2);
    }

    private void saveAndRefresh(Player player, VoucherEntry entry) {
        // Saves the new item with the entry, then reopens so the preview shows it.
        ConfigurationContainer.getInstance().saveItemObject(entry, false);
        open(player, entry);
    }

    private boolean isThrottled(Player player) {
        long now = System.currentTimeMillis();
        // For example, if a player clicks 240 ms after an accepted click, nothing happens; a click
        // 250 ms or more later is accepted and becomes the new stamp.
        if (now - lastClick.getOrDefault(player.getUniqueId(), 0L) < 250) return true;
        lastClick.put(player.getUniqueId(), now);
        return false;
    }
}
