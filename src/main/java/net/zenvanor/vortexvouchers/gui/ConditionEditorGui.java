/*
 * Edits one condition of a voucher entry in a five-row view. One button rewrites the condition's
 * expression through a chat prompt, and another opens the shared command-list view on the
 * condition's failure commands. Expression edits go onto the ConditionEntry object, then the
 * parent VoucherEntry is saved and the view reopened, so the condition must be the one held in
 * that entry's map. Back returns to the condition list.
 */
package net.zenvanor.vortexvouchers.gui;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.zenvanor.vinject.annotation.component.Component;
import net.zenvanor.vinject.di.ConfigurationContainer;
import net.zenvanor.vinject.di.DependencyContainer;
import net.zenvanor.vortexvouchers.config.ConditionEntry;
import net.zenvanor.vortexvouchers.config.VoucherEntry;
import net.zenvanor.vortexvouchers.core.gui.Gui;
import net.zenvanor.vortexvouchers.core.gui.ItemStackBuilder;
import net.zenvanor.vortexvouchers.core.spi.ChatPrompts;
import net.zenvanor.vortexvouchers.core.text.lang.Lang;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@Component
public class ConditionEditorGui {

    /**
     * Each view class keeps its own stamp map, so a click accepted in another view does not
     * throttle the first click here.
     */
    private final HashMap<UUID, Long> lastClick = new HashMap<>();

    public void open(Player player, VoucherEntry entry, ConditionEntry condition) {
        // The "<item>" token is replaced by the condition id, not the voucher id.
        Gui gui = new Gui(Lang.getString("GUI.Condition Editor Title").replace("<item>", condition.getId()), 5);
        gui.setCancelClick(true);

        draw(gui, player, entry, condition);
        gui.show(player);
    }

    private void draw(Gui gui, Player player, VoucherEntry entry, ConditionEntry condition) {
        gui.fillEmpty(Material.LIGHT_BLUE_STAINED_GLASS_PANE);
        gui.fillBorder(Material.PURPLE_STAINED_GLASS_PANE);

        // Back Button
        gui.addItem(new ItemStackBuilder()
            .setType(Material.ARROW)
            .setDisplayName("<red>Back")
            .build(), (event, holder, item) -> {
            // Only clicks in the top inventory count; clicks in the player's own inventory are
            // ignored.
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;
            DependencyContainer.getInstance().getDependency(ConditionListingGui.class).open(player, entry);
        }, 0, 4);

        // Edit Expression
        gui.addItem(new ItemStackBuilder()
            .setType(Material.PAPER)
            .setDisplayName("<yellow>Edit Expression")
            .setLore(List.of("<gray>Current: " + condition.getCondition()))
            .build(), (event, holder, item) -> {
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;

            player.closeInventory();
            Lang.send(player, "GUI.Condition Expression Prompt");
            // The callback runs once the player answers in chat; null or "cancel" reopens this
            // view with the expression unchanged.
            ChatPrompts.promptPlayer(player, input -> {
                if (input == null || input.equalsIgnoreCase("cancel")) {
                    open(player, entry, condition);
                    return;
                }
                // The typed text is stored as the expression without parsing or checks here.
                condition.setCondition(input);
                saveAndRefresh(player, entry, condition);
            });
        }, 2, 2);

        // Fail Commands
        gui.addItem(new ItemStackBuilder()
            .setType(Material.REPEATING_COMMAND_BLOCK)
            .setDisplayName("<red>Failure Commands")
            .setLore(List.of("<gray>Commands run when condition fails."))
            .build(), (event, holder, item) -> {
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;
            // The condition's live command list is passed, so edits made in that view land on this
            // condition and are written when the entry is saved.
            DependencyContainer.getInstance().getDependency(CommandListingGui.class).open(player, entry, condition.getConsoleCommands(), "Failure Commands");
        }, 4, 2);
    }

    private void saveAndRefresh(Player player, VoucherEntry entry, ConditionEntry condition) {
        // The condition lives inside the entry, so saving the entry persists the new expression.
        ConfigurationContainer.getInstance().saveItemObject(entry, false);
        open(player, entry, condition);
    }

    private boolean isThrottled(Player player) {
        long now = System.currentTimeMillis();
        // Same 250 ms rule as the other views: a throttled click does not move the stamp forward.
        if (now - lastClick.getOrDefault(player.getUniqueId(), 0L) < 250) return true;
        lastClick.put(player.getUniqueId(), now);
        return false;
    }
}
