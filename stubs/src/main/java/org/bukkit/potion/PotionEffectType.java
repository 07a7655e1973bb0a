package org.bukkit.potion;

// Stand-in for Bukkit's PotionEffectType: the effect types a console line can give.
public enum PotionEffectType {
    SPEED, REGENERATION
}
