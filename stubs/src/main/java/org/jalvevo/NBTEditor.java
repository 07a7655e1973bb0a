package org.jalvevo;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.inventory.ItemStack;

// Stand-in for NBTEditor, the single-class NBT library: each item's tags are kept with the item itself.
public final class NBTEditor {
    private static final Map<ItemStack, Map<String, Object>> TAGS = new WeakHashMap<>();

    /**
     * Tags the given item in place and returns it, while the library writes the tag into a new
     * item and returns that.
     */
    public static ItemStack set(ItemStack item, Object value, String key) {
        TAGS.computeIfAbsent(item, tagged -> new HashMap<>()).put(key, value);
        return item;
    }

    public static boolean contains(ItemStack item, String key) {
        return TAGS.getOrDefault(item, Map.of()).containsKey(key);
    }

    public static String getString(ItemStack item, String key) {
        Object value = TAGS.getOrDefault(item, Map.of()).get(key);
        return value == null ? null : value.toString();
    }

    public static int getInt(ItemStack item, String key) {
        return TAGS.getOrDefault(item, Map.of()).get(key) instanceof Number number ? number.intValue() : 0;
    }
}
