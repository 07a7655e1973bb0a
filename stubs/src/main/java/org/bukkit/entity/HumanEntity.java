package org.bukkit.entity;

// Stand-in for Bukkit's HumanEntity: what click, close, hunger and damage events hand back.
public interface HumanEntity {
    EntityType getType();
}
