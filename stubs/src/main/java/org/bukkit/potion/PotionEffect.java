package org.bukkit.potion;

// Stand-in for Bukkit's PotionEffect: the stand-in server gives no effects.
public class PotionEffect {
}
