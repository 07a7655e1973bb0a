package org.bukkit.inventory;

import java.util.Arrays;

// Stand-in for Bukkit's Inventory: numbered slots, each empty or holding an item; a menu has a title.
public class Inventory {
    final String title;
    private ItemStack[] items;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int free = Arrays.asList(items).indexOf(null);
            // A full inventory drops the item silently, where Bukkit returns the items it could
            // not place.
            if (free >= 0) {
                items[free] = item;
            }
        }
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        items = Arrays.copyOf(contents, items.length);
    }

    public void clear() {
        Arrays.fill(items, null);
    }
}
