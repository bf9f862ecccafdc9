/*
 * Lists a voucher entry's conditions as comparator icons in a five-row view. A click opens one in
 * ConditionEditorGui, a shift-click deletes it, and the sunflower adds a new one named through a
 * chat prompt. Conditions come from the entry's map keyed by id, so the map's iteration order sets
 * the layout, and a new condition with an existing id replaces the old one. Every change saves the
 * whole entry and reopens the view, and back leads to the voucher editor.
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
public class ConditionListingGui {

    private final HashMap<UUID, Long> lastClick = new HashMap<>();

    public void open(Player player, VoucherEntry entry) {
        // The "<item>" token in the title becomes the voucher id.
        Gui gui = new Gui(Lang.getString("GUI.Condition Listing Title").replace("<item>", entry.getId()), 5);
        gui.setCancelClick(true);

        draw(gui, player, entry);
        gui.show(player);
    }

    private void draw(Gui gui, Player player, VoucherEntry entry) {
        gui.fillEmpty(Material.LIGHT_BLUE_STAINED_GLASS_PANE);
        gui.fillBorder(Material.PURPLE_STAINED_GLASS_PANE);

        // Back Button
        gui.addItem(new ItemStackBuilder()
            .setType(Material.ARROW)
            .setDisplayName("<red>Back")
            .build(), (event, holder, item) -> {
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;
            DependencyContainer.getInstance().getDependency(VoucherEditorGui.class).open(player, entry);
        }, 0, 4);

        // A snapshot of the map values at draw time; deletes go by id to the live map, not to this
        // list.
        List<ConditionEntry> conditions = entry.getConditions().values().stream().toList();
        // Icons fill columns 1 to 7 starting at row 1 and wrap after column 7, so the 9th
        // condition lands at x=2, y=2.
        int x = 1, y = 1;

        for (int i = 0; i < conditions.size(); i++) {
            // Each handler captures its own cond, so it acts on that condition even after the map
            // changes.
            ConditionEntry cond = conditions.get(i);

            gui.addItem(new ItemStackBuilder()
                .setType(Material.COMPARATOR)
                .setDisplayName("<yellow>Condition: " + cond.getId())
                .setLore(List.of(
                    "<gray>Current: " + cond.getCondition(),
                    "",
                    "<yellow>Click to Edit",
                    "<red>Shift-Click to Delete"
                )).build(), (event, holder, item) -> {
                if (event.getClickedInventory() != event.getInventory()) return;
                if (isThrottled(player)) return;

                // Shift-click removes the condition by id from the entry's map; any other click
                // opens the editor for it.
                if (event.getClick().isShiftClick()) {
                    entry.getConditions().remove(cond.getId());
                    saveAndRefresh(player, entry);
                } else {
                    DependencyContainer.getInstance().getDependency(ConditionEditorGui.class).open(player, entry, cond);
                }
            }, x, y);

            x++;
            if (x > 7) { x = 1; y++; }
        }

        // Help
        gui.addItem(new ItemStackBuilder()
            .setType(Material.BOOK)
            .setDisplayName("<gold>Condition Info")
            .setLore(List.of(
                "<gray>Operators:",
                "<yellow>&& <gray>- AND",
                "<yellow>|| <gray>- OR",
                "<yellow>== <gray>- Equals",
                "<yellow>!= <gray>- Not Equals",
                "<yellow>< > <= >= <gray>- Comparison",
                "<yellow>() <gray>- Grouping",
                "",
                "<gray>Placeholders supported!",
                "<gray>Example:",
                "<gray>(%player_health% < 20 &&",
                "<gray>%player_food% > 10) ||",
                "<gray>!%player_is_flying%"
            )).build(), (event, holder, item) -> {}, 8, 4);

        // Add Button
        gui.addItem(new ItemStackBuilder()
            .setType(Material.SUNFLOWER)
            .setDisplayName("<green>Add Condition")
            .build(), (event, holder, item) -> {
            // Only clicks in the top inventory act, and repeat clicks within 250 ms are dropped.
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;

            player.closeInventory();
            Lang.send(player, "GUI.Condition ID Prompt");
            ChatPrompts.promptPlayer(player, input -> {
                // Null or "cancel" reopens the list without adding anything.
                if (input == null || input.equalsIgnoreCase("cancel")) {
                    open(player, entry);
                    return;
                }
                // New conditions start with a self-comparison of the player-name placeholder,
                // whose two sides resolve to the same text.
                ConditionEntry newCond = new ConditionEntry();
                newCond.setId(input);
                newCond.setCondition("%player_name% == %player_name%");
                // The typed text becomes the id as is, and put replaces any condition already
                // stored under that id.
                entry.getConditions().put(input, newCond);
                saveAndRefresh(player, entry);
            });
        }, 4, 4);
    }

    private void saveAndRefresh(Player player, VoucherEntry entry) {
        // Saving the entry also writes its condition map, so adds and deletes persist before the
        // list is redrawn.
        ConfigurationContainer.getInstance().saveItemObject(entry, false);
        open(player, entry);
    }

    private boolean isThrottled(Player player) {
        long now = System.currentTimeMillis();
        // The first click from a player passes because a missing stamp counts as 0.
        if (now - lastClick.getOrDefault(player.getUniqueId(), 0L) < 250) return true;
        lastClick.put(player.getUniqueId(), now);
        return false;
    }
}
