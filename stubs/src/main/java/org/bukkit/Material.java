package org.bukkit;

// Stand-in for Bukkit's Material: the materials the plug-in and its config.yml name.
public enum Material {
    AIR, BEACON, BOW, DIAMOND_SWORD, EMERALD, EMERALD_BLOCK, GOLD_BLOCK, GOLD_INGOT, IRON_BLOCK, IRON_INGOT,
    REDSTONE_BLOCK, RED_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
