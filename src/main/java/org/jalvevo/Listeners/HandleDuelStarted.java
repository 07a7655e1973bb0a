/*
 * Cancels each damage event that hits a player who is in a duel that has not started yet, found
 * through the plugin's duel handler; all other damage goes through unchanged.
 */
package org.jalvevo.Listeners;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.jalvevo.Duel.ActiveDuel;
import org.jalvevo.Duels;

public class HandleDuelStarted implements Listener {

    Duels plugin;

    public HandleDuelStarted(Duels duels) {
        this.plugin = duels;
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent e) {
        // Returning early for other entity types keeps the cast to Player below from failing.
        if (e.getEntity().getType() != EntityType.PLAYER) return;

        // Players cannot be hurt until the duel's countdown is over
        ActiveDuel duel = plugin.duelHandler.getDuelPlayerIsIn((Player) e.getEntity());
        if (duel != null && !duel.hasStarted) {
            e.setCancelled(true);
        }
    }
}
