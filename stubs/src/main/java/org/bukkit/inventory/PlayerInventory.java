package org.bukkit.inventory;

// Stand-in for Bukkit's PlayerInventory: 36 slots and four armour slots.
public class PlayerInventory extends Inventory {
    private ItemStack[] armor = new ItemStack[4];

    public PlayerInventory() {
        // Unlike Bukkit's, armour lies outside these 36 slots.
        super(36, "Inventory");
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armor = items == null ? new ItemStack[4] : items.clone();
    }

    @Override
    public void clear() {
        super.clear();
        armor = new ItemStack[4];
    }
}
