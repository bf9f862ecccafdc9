/*
 * Holds a chest menu's items and click actions in two arrays indexed by slot, and copies them into
 * a Bukkit inventory that the Gui itself holds. Items can be placed or changed at any time, but
 * they reach the screen only through show or refresh. Clicks arrive from GuiListener through
 * handleClick. It cancels them when cancelClick is set, runs the action of a clicked top slot, or
 * passes clicks in the player's own inventory to onBottomClick.
 */
package net.zenvanor.vortexvouchers.core.gui;

import java.util.function.Consumer;

import lombok.Setter;

import net.zenvanor.vortexvouchers.core.text.AdventureUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A chest menu: items with click actions at x (0-8), y (row); slot = y * 9 + x.
 */
public class Gui implements InventoryHolder {

    /**
     * Receives the event, the menu and the item stored in the clicked slot.
     */
    public interface ClickAction {
        void onClick(InventoryClickEvent event, Gui gui, ItemStack item);
    }

    private final Inventory inventory;
    /**
     * Staged contents; the inventory mirrors them only after show or refresh.
     */
    private final ItemStack[] items;
    private final ClickAction[] actions;
    /**
     * When true, every click while the menu is open is cancelled before any action runs.
     */
    @Setter
    private boolean cancelClick;
    @Setter
    private Consumer<InventoryClickEvent> onBottomClick;
    /**
     * The player last shown the menu; refresh does nothing until show has set it.
     */
    private Player viewer;

    public Gui(String title, int rows) {
        // rows * 9 must be a chest size that Bukkit accepts; the Gui is the holder, so GuiListener
        // can find it from the inventory.
        inventory = Bukkit.createInventory(this, rows * 9, AdventureUtils.toLegacy(title));
        items = new ItemStack[rows * 9];
        actions = new ClickAction[rows * 9];
    }

    /**
     * Puts a pane in every slot of the outer ring, replacing what was there and its action.
     */
    public void fillBorder(Material material) {
        for (int slot = 0; slot < items.length; slot++) {
            // Covers the top row, the bottom row and the first and last columns; in a 3-row menu,
            // slots 0-9 and 17-26 are filled, leaving 10-16 free.
            if (slot < 9 || slot >= items.length - 9 || slot % 9 == 0 || slot % 9 == 8) addItem(new ItemStack(material), slot % 9, slot / 9);
        }
    }

    public void fillEmpty(Material material) {
        for (int slot = 0; slot < items.length; slot++) {
            // Only slots without an item are filled; a slot that had an action but no item loses
            // that action here.
            if (items[slot] == null) addItem(new ItemStack(material), slot % 9, slot / 9);
        }
    }

    public void addItem(ItemStack item, ClickAction action, int x, int y) {
        // x must stay within 0-8, because a larger x lands in the next row: x 9, y 0 is slot 9.
        items[y * 9 + x] = item;
        actions[y * 9 + x] = action;
    }

    public void addItem(ItemStack item, int x, int y) {
        addItem(item, null, x, y);
    }

    public void show(Player player) {
        viewer = player;
        for (int slot = 0; slot < items.length; slot++) inventory.setItem(slot, items[slot]);
        player.openInventory(inventory);
    }

    /**
     * Puts the current items into the open view, on this thread whatever async says.
     */
    public void refresh(boolean async) {
        if (viewer == null) return;
        for (int slot = 0; slot < items.length; slot++) inventory.setItem(slot, items[slot]);
        viewer.updateInventory();
    }

    void handleClick(InventoryClickEvent event) {
        if (cancelClick) event.setCancelled(true);
        if (event.getClickedInventory() == inventory) {
            // getSlot is the top inventory's own index here, which matches the arrays.
            ClickAction action = actions[event.getSlot()];
            if (action != null) action.onClick(event, this, items[event.getSlot()]);
        } else if (event.getClickedInventory() != null && onBottomClick != null) {
            onBottomClick.accept(event);
        }
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
