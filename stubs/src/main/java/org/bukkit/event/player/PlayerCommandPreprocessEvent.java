package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

// Stand-in for Bukkit's PlayerCommandPreprocessEvent: a player typed a command; it runs unless cancelled.
public class PlayerCommandPreprocessEvent extends Event {
    private final Player player;
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }
}
