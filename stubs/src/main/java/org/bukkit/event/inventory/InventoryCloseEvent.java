package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

// Stand-in for Bukkit's InventoryCloseEvent.
public class InventoryCloseEvent extends Event {
    private final HumanEntity player;

    /**
     * Unlike Bukkit's, built without the closed view.
     */
    public InventoryCloseEvent(HumanEntity player) {
        this.player = player;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
