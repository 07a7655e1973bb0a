package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

// Stand-in for Bukkit's FoodLevelChangeEvent.
public class FoodLevelChangeEvent extends Event {
    private final HumanEntity entity;
    /**
     * Final here, unlike Bukkit, where setFoodLevel changes it.
     */
    private final int level;

    public FoodLevelChangeEvent(HumanEntity entity, int level) {
        this.entity = entity;
        this.level = level;
    }

    public HumanEntity getEntity() {
        return entity;
    }

    public int getFoodLevel() {
        return level;
    }
}
