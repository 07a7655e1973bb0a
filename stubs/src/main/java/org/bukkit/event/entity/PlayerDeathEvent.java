package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

// Stand-in for Bukkit's PlayerDeathEvent: the player drops the inventory unless a listener keeps it.
public class PlayerDeathEvent extends Event {
    private final Player player;
    private boolean keepInventory;
    private boolean keepLevel;
    /**
     * Starts at 1 whatever the player had, whereas Bukkit sets it from the experience the death
     * drops.
     */
    private int droppedExp = 1;

    public PlayerDeathEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public boolean getKeepInventory() {
        return keepInventory;
    }

    public void setKeepInventory(boolean keepInventory) {
        this.keepInventory = keepInventory;
    }

    public void setKeepLevel(boolean keepLevel) {
        this.keepLevel = keepLevel;
    }

    public void setDroppedExp(int exp) {
        droppedExp = exp;
    }

    @Override
    public String toString() {
        return "inventory " + (keepInventory ? "kept" : "dropped") + ", level " + (keepLevel ? "kept" : "lost")
                + ", " + droppedExp + " exp dropped";
    }
}
