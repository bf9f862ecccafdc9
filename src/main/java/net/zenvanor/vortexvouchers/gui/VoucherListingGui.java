/*
 * Shows a six-row chest menu listing every configured voucher entry, 28 per page inside a glass
 * border, and turns clicks into give, edit, delete, page and create actions. open resets the
 * player's page to 0, openGui builds a fresh Gui, and draw fills it. The page buttons re-run draw
 * on the same Gui and refresh it instead of building a new one. Per-player state is kept in two
 * UUID-keyed maps: the current page, and the time of the last accepted click, which every click
 * handler checks through isThrottled before acting. Creating a voucher closes the menu, reads an
 * ID from chat, registers a paper-item entry and opens VoucherEditorGui.
 */
package net.zenvanor.vortexvouchers.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.zenvanor.vinject.annotation.Inject;
import net.zenvanor.vinject.annotation.component.Component;
import net.zenvanor.vinject.di.ConfigurationContainer;
import net.zenvanor.vinject.di.DependencyContainer;
import net.zenvanor.vortexvouchers.api.voucher.VoucherManager;
import net.zenvanor.vortexvouchers.config.VoucherDirectory;
import net.zenvanor.vortexvouchers.config.VoucherEntry;
import net.zenvanor.vortexvouchers.core.gui.Gui;
import net.zenvanor.vortexvouchers.core.gui.ItemStackBuilder;
import net.zenvanor.vortexvouchers.core.spi.ChatPrompts;
import net.zenvanor.vortexvouchers.core.text.MiniMessagePlaceholder;
import net.zenvanor.vortexvouchers.core.text.lang.Lang;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@Component
public class VoucherListingGui {

    @Inject
    private VoucherDirectory voucherDirectory;
    @Inject
    private VoucherManager voucherManager;

    /**
     * Current zero-based page for each player; written by open and the page buttons, and read by
     * draw.
     */
    private final HashMap<UUID, Integer> pageMap = new HashMap<>();
    /**
     * Epoch milliseconds of each player's last click that passed isThrottled.
     */
    private final HashMap<UUID, Long> lastClick = new HashMap<>();

    public void open(Player player) {
        // Opening from outside always starts at the first page, whatever page the player viewed
        // last.
        pageMap.put(player.getUniqueId(), 0);
        openGui(player);
    }

    private void openGui(Player player) {
        // Six rows give a 9x6 grid: the inner 7x4 block (x 1-7, y 1-4) holds vouchers and row y=5
        // holds the controls.
        Gui gui = new Gui(Lang.getString("GUI.Voucher Listing Title"), 6);
        gui.setCancelClick(true);

        draw(gui, player);

        gui.show(player);
    }

    private void draw(Gui gui, Player player) {
        // Border and filler go in first so that the voucher and control slots set below overwrite
        // them.
        gui.fillBorder(Material.PURPLE_STAINED_GLASS_PANE);
        // Fill remaining empty slots
        gui.fillEmpty(Material.LIGHT_BLUE_STAINED_GLASS_PANE);

        int page = pageMap.getOrDefault(player.getUniqueId(), 0);
        List<VoucherEntry> vouchers = voucherDirectory.getVouchers();
        
        // Pagination logic
        int pageSize = 28; // 4 rows * 7 columns
        // For example, 60 vouchers give ceil(60/28)=3 pages; 0 vouchers give 0, which is forced to
        // 1 so that the Next button's test page < totalPages - 1 stays false.
        int totalPages = (int) Math.ceil((double) vouchers.size() / pageSize);
        if (totalPages == 0) totalPages = 1;

        // On page 2 with 60 vouchers, start=56 and end=min(84,60)=60, so only the first 4 slots
        // get items and the other 24 are emptied.
        int start = page * pageSize;
        int end = Math.min(start + pageSize, vouchers.size());

        // Grid cursor starts at (1,1), just inside the border.
        int x = 1;
        int y = 1;

        for (int i = 0; i < pageSize; i++) {
            int index = start + i;
            if (index < end) {
                VoucherEntry entry = vouchers.get(index);
                // Create a copy of the item for display
                ItemStack item = entry.item().clone();
                
                // Add click instructions to lore
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    // Instructions are appended after any existing lore; item is a clone, so the
                    // stored entry's item keeps its own lore.
                    List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
                    lore.add("");
                    lore.add("§eLeft-Click to Get");
                    lore.add("§eRight-Click to Edit");
                    lore.add("§cShift + Right-Click to Delete");
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                }
                
                // The handler captures this entry object, so it acts on the voucher that was shown
                // rather than on a list index that can shift after a delete.
                gui.addItem(item, (event, holder, itemStack) -> {
                    // Ignores clicks in the player's own inventory below the menu.
                    if (event.getClickedInventory() != event.getInventory()) return;
                    if (isThrottled(player)) return;
                    
                    if (event.getClick() == ClickType.SHIFT_RIGHT) {
                        // Delete and persist the directory
                        voucherDirectory.getVouchers().remove(entry);
                        ConfigurationContainer.getInstance().saveConfig(VoucherDirectory.class, false);
                        openGui(player); // Refresh
                    } else if (event.getClick().isRightClick()) {
                        // Edit
                        DependencyContainer.getInstance().getDependency(VoucherEditorGui.class).open(player, entry);
                    } else if (event.getClick().isLeftClick()) {
                        // Get voucher
                        voucherManager.giveVoucher(entry.getId(), 1, player);
                        Lang.send(player, "Voucher.Received", new MiniMessagePlaceholder("amount", "1"), new MiniMessagePlaceholder("item", entry.getId()));
                    }
                }, x, y);
            } else {
                // Slots past end are set to null, which also clears voucher items left from an
                // earlier page when draw runs again on this Gui.
                gui.addItem(null, x, y);
            }

            // Moves the cursor across columns 1-7, then wraps to the next row; 28 steps cover rows
            // 1-4 exactly.
            x++;
            if (x > 7) { // 1-7
                x = 1;
                y++;
            }
        }

        // Navigation
        if (page > 0) {
            // Previous sits at (2,5), Create at (4,5) and Next at (6,5); page is the value
            // captured when this draw ran, so page - 1 is relative to the page shown.
            gui.addItem(new ItemStackBuilder().setType(Material.ARROW).setDisplayName("<yellow>Previous Page").build(), (event, holder, itemStack) -> {
                if (event.getClickedInventory() != event.getInventory()) return;
                if (isThrottled(player)) return;
                // The stored page is updated before draw, because draw reads the page from pageMap
                // and not from a parameter.
                pageMap.put(player.getUniqueId(), page - 1);
                draw(gui, player);
                gui.refresh(false);
            }, 2, 5);
        }

        // Next appears only when a later page exists.
        if (page < totalPages - 1) {
            gui.addItem(new ItemStackBuilder().setType(Material.ARROW).setDisplayName("<yellow>Next Page").build(), (event, holder, itemStack) -> {
                if (event.getClickedInventory() != event.getInventory()) return;
                if (isThrottled(player)) return;
                pageMap.put(player.getUniqueId(), page + 1);
                draw(gui, player);
                gui.refresh(false);
            }, 6, 5);
        }

        // Create New
        gui.addItem(new ItemStackBuilder().setType(Material.SUNFLOWER).setDisplayName("<green>Create New Voucher").setLore(List.of("<gray>Click to create a new voucher.")).build(), (event, holder, itemStack) -> {
            if (event.getClickedInventory() != event.getInventory()) return;
            if (isThrottled(player)) return;
            
            // The menu is closed first so the player can type the ID in chat.
            player.closeInventory();
            Lang.send(player, "GUI.Voucher ID Prompt");
            ChatPrompts.promptPlayer(player, input -> {
                // A null input or "cancel" in any letter case reopens the listing at page 0 and
                // creates nothing.
                if (input == null || input.equalsIgnoreCase("cancel")) {
                    open(player);
                    return;
                }
                
                // Check if ID exists
                if (voucherDirectory.getVouchers().stream().anyMatch(v -> v.getId().equalsIgnoreCase(input))) {
                    Lang.send(player, "GUI.Voucher Already Exists");
                    open(player);
                    return;
                }
                
                VoucherEntry entry = new VoucherEntry();
                entry.setId(input);
                // New entries start as a plain paper item, and the editor opened below is where
                // the player configures them.
                entry.setItem(new ItemStack(Material.PAPER));
                
                // Register the new entry in the directory and save it
                ConfigurationContainer.getInstance().registerAndSaveItemObject(VoucherDirectory.class, input, entry);
                
                // Open editor
                DependencyContainer.getInstance().getDependency(VoucherEditorGui.class).open(player, entry);
            });
        }, 4, 5);
    }

    /**
     * Returns true for a click less than 250 ms after the player's last accepted click. For
     * example, with the last accepted click at 1000, a click at 1200 is dropped and the stored
     * time stays 1000, so a click at 1260 passes. A player's first click is compared against 0 and
     * passes.
     */
    private boolean isThrottled(Player player) {
        long now = System.currentTimeMillis();
        if (now - lastClick.getOrDefault(player.getUniqueId(), 0L) < 250) {
            return true;
        }
        lastClick.put(player.getUniqueId(), now);
        return false;
    }

    public void setVoucherDirectory(VoucherDirectory voucherDirectory) {
        this.voucherDirectory = voucherDirectory;
    }

    public void setVoucherManager(VoucherManager voucherManager) {
        this.voucherManager = voucherManager;
    }
}
