/*
 * Shows a five-row chest view for editing a list of command strings that belongs to a voucher
 * entry; the voucher and condition editors open it with a label that fills the title. Each paper
 * icon edits or removes one command through a chat prompt, and the sunflower appends a new one.
 * Every change saves the whole entry through ConfigurationContainer and then calls open again, so
 * icon numbers and lore always match the list. The list passed in is changed directly, so it has
 * to be the live list held by the entry for the save to include the change.
 */
package net.zenvanor.vortexvouchers.gui;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.zenvanor.vinject.annotation.component.Component;
import net.zenvanor.vinject.di.ConfigurationContainer;
import net.zenvanor.vinject.di.DependencyContainer;
import net.zenvanor.vortexvouchers.config.VoucherEntry;
import net.zenvanor.vortexvouchers.core.gui.Gui;
import net.zenvanor.vortexvouchers.core.gui.ItemStackBuilder;
import net.zenvanor.vortexvouchers.core.spi.ChatPrompts;
import net.zenvanor.vortexvouchers.core.text.lang.Lang;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@Component
public class CommandListingGui {

    /**
     * Last accepted click time in milliseconds for each player UUID, shared by every button in
     * this view; entries are overwritten but never removed here.
     */
    private final HashMap<UUID, Long> lastClick = new HashMap<>();

    public void open(Player player, VoucherEntry entry, List<String> commands, String type) {
        // Five rows give a 9x5 grid, and the "<type>" token in the language string is replaced by
        // the caller's label, such as "Console Commands".
        Gui gui = new Gui(Lang.getString("GUI.Command Listing Title").replace("<type>", type), 5);
        gui.setCancelClick(true);

        draw(gui, player, entry, commands, type);
        gui.show(player);
    }

    private void draw(Gui gui, Player player, VoucherEntry entry, List<String> commands, String type) {
        gui.fillBorder(Material.PURPLE_STAINED_GLASS_PANE);
        gui.fillEmpty(Material.LIGHT_BLUE_STAINED_GLASS_PANE);

        // Back Button
        gui.addItem(new ItemStackBuilder()
            .setType(Material.ARROW)
            .setDisplayName("<red>Back")
            .build(), (event, holder, item) -> {
            // Ignores clicks in the player's own inventory, so only the top inventory of this view
            // triggers the action.
            if (event.getClickedInventory() != event.getInventory()) return;
            // Drops a click that comes within 250 ms of the last accepted one, so a fast double
            // click cannot run the action twice.
            if (isThrottled(player)) return;
            // Back always leads to the voucher editor, even when this list was opened for a
            // condition's failure commands.
            DependencyContainer.getInstance().getDependency(VoucherEditorGui.class).open(player, entry);
        }, 0, 4);

        // Info Book
        gui.addItem(new ItemStackBuilder()
            .setType(Material.BOOK)
            .setDisplayName("<gold>Command Format Info")
            .setLore(List.of(
                "<gray>Available formats:",
                "<yellow>[MESSAGE] <text> <gray>- Send message",
                "<yellow>[MESSAGE:<lang_key>] <gray>- Send lang message",
                "<yellow>[SOUND] <sound> [vol] [pitch] <gray>- Play sound",
                "<yellow>[RANDOM_NUMBER:min:max] <gray>- Random number",
                "<yellow>[RANDOM:a:b:c] <gray>- Random element",
                "<yellow><player> <gray>- Player name placeholder",
                "",
                "<gray>Examples:",
                "<gray>[MESSAGE] <green>Hello <player>!",
                "<gray>[SOUND] ENTITY_PLAYER_LEVELUP 1.0 2.0",
                "<gray>give <player> diamond [RANDOM_NUMBER:1:5]"
            )).build(), (event, holder, item) -> {}, 8, 4);

        // Commands fill columns 1-7 of rows 1-3, seven per row, so the first 21 are shown and
        // row 4 keeps its buttons. For example, index 8 lands at x=2, y=2.
        int x = 1, y = 1;
        for (int i = 0; i < commands.size() && y < 4; i++) {
            // The handler captures index, so it points at the list position from draw time; each
            // change reopens the view, and the next click then uses fresh positions.
            final int index = i;
            final String command = commands.get(i);
            
            gui.addItem(new ItemStackBuilder()
                .setType(Material.PAPER)
                .setDisplayName("<yellow>Command #" + (i + 1))
                .setLore(List.of(
                    "<gray>" + command,
                    "",
                    "<yellow>Left-Click to Edit",
                    "<red>Right-Click to Delete"
                )).build(), (event, holder, item) -> {
                if (event.getClickedInventory() != event.getInventory()) return;
                if (isThrottled(player)) return;

                // Right-click removes the command and later ones shift down, for example deleting
                // #2 of 4 makes the old #3 the new #2 after the refresh.
                if (event.getClick().isRightClick()) {
                    commands.remove(index);
                    saveAndRefresh(player, entry, commands, type);
                } else {
                    // The inventory closes so the player can type, and the answer arrives later in
                    // the prompt callback.
                    player.closeInventory();
                    Lang.send(player, "GUI.Command Prompt");
                    ChatPrompts.promptPlayer(player, input -> {
                        // A null answer, or "cancel" in any letter case, reopens the view without
                        // saving.
                        if (input == null || input.equalsIgnoreCase("cancel")) {
                            open(player, entry, commands, type);
                            return;
                        }
                        // Overwrites the command at its captured position with the typed text as
                        // is.
                        commands.set(index, input);
                        saveAndRefresh(player, entry, commands, type);
                    });
                }
            }, x, y);

            x++;
            if (x > 7) {
                x = 1; y++;
            }
        }

        // Add Button
        gui.addItem(new ItemStackBuilder()
            .setType(Material.SUNFLOWER)
            .setDisplayName("<green>Add Command")
            .build(), (event, holder, item) -> {
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;
            
            player.closeInventory();
            Lang.send(player, "GUI.Command Prompt");
            ChatPrompts.promptPlayer(player, input -> {
                if (input == null || input.equalsIgnoreCase("cancel")) {
                    open(player, entry, commands, type);
                    return;
                }
                // New commands go to the end, so once the list has 21, any added later is stored
                // but gets no icon.
                commands.add(input);
                saveAndRefresh(player, entry, commands, type);
            });
        }, 4, 4);
    }

    private void saveAndRefresh(Player player, VoucherEntry entry, List<String> commands, String type) {
        // The command list is part of the entry, so saving the entry writes the change before the
        // view is rebuilt from the same list.
        ConfigurationContainer.getInstance().saveItemObject(entry, false);
        open(player, entry, commands, type);
    }

    private boolean isThrottled(Player player) {
        long now = System.currentTimeMillis();
        // A player with no stamp counts from 0, so the first click passes. For clicks at 1000,
        // 1200 and 1260 ms, the second is throttled and leaves the stamp at 1000, so the third
        // passes after 260 ms.
        if (now - lastClick.getOrDefault(player.getUniqueId(), 0L) < 250) return true;
        lastClick.put(player.getUniqueId(), now);
        return false;
    }
}
