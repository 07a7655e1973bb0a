package org.bukkit.inventory;

// Stand-in for Bukkit's InventoryView: the menu a player has open.
public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public String getTitle() {
        return top.title;
    }

    public Inventory getTopInventory() {
        return top;
    }
}
