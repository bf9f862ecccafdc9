// Stand-in for the game server's API (Bukkit): a click in an open view: the top inventory or the player's own.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final int slot;
    private final ClickType click;

    /**
     * Bukkit builds this event from an InventoryView and raw slot; this stub takes both
     * inventories and slot directly.
     */
    public InventoryClickEvent(Inventory inventory, Inventory clickedInventory, int slot, ClickType click) {
        this.inventory = inventory;
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.click = click;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    public ItemStack getCurrentItem() {
        return clickedInventory == null ? null : clickedInventory.getItem(slot);
    }
}
