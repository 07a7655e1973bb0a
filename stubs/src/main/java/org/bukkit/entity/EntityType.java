package org.bukkit.entity;

// Stand-in for Bukkit's EntityType: the stand-in server only has players.
public enum EntityType {
    PLAYER
}
