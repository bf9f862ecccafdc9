// Stand-in for the game server's API (Bukkit): a titled row of item slots; similar stacks merge up to 64.
package org.bukkit.inventory;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }

    /**
     * Overflow beyond the free space is silently dropped and nothing is returned, unlike Bukkit,
     * which returns the leftovers in a map; every type stacks to 64 here.
     */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            int left = stack.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < items.length && left > 0; i++) {
                    if (pass == 1 && items[i] == null) {
                        items[i] = stack.clone();
                        items[i].setAmount(0);
                    }
                    if (stack.isSimilar(items[i])) {
                        int put = Math.min(64 - items[i].getAmount(), left);
                        items[i].setAmount(items[i].getAmount() + put);
                        left -= put;
                    }
                }
            }
        }
    }

    public void removeItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            int left = stack.getAmount();
            for (int i = 0; i < items.length && left > 0; i++) {
                if (!stack.isSimilar(items[i])) continue;
                int take = Math.min(items[i].getAmount(), left);
                items[i].setAmount(items[i].getAmount() - take);
                left -= take;
                if (items[i].getAmount() == 0) items[i] = null;
            }
        }
    }
}
