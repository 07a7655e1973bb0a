package org.bukkit.potion;

// Stand-in for Bukkit's PotionEffect: an effect of one type on a player.
public class PotionEffect {
    private final PotionEffectType type;

    public PotionEffect(PotionEffectType type) {
        this.type = type;
    }

    public PotionEffectType getType() {
        return type;
    }
}
