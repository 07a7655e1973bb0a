package org.bukkit.event;

// Stand-in for Bukkit's Event (with Cancellable's members): what happened, and whether a listener cancelled it.
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
