package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

// Stand-in for Bukkit's EntityDamageEvent.
public class EntityDamageEvent extends Event {
    /**
     * Holds only human entities, where Bukkit's event holds any Entity.
     */
    private final HumanEntity entity;
    private final double damage;

    public EntityDamageEvent(HumanEntity entity, double damage) {
        this.entity = entity;
        this.damage = damage;
    }

    public HumanEntity getEntity() {
        return entity;
    }

    public double getDamage() {
        return damage;
    }
}
