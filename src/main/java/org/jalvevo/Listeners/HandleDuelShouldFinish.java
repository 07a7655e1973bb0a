/*
 * Ends a duel when a participant dies or quits, removes quitting players from the queue, and stops
 * hunger changes for players in a duel. Each handler first checks duelHandler's state for the
 * player, so players who are not duelling are left alone.
 */
package org.jalvevo.Listeners;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.jalvevo.Duels;

public class HandleDuelShouldFinish implements Listener {

    Duels plugin;

    public HandleDuelShouldFinish(Duels duels) {
        this.plugin = duels;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player player = e.getEntity();
        if (!plugin.duelHandler.playerIsInDuel(player)) return;

        // A player who dies in a duel keeps their inventory and levels and drops no experience
        // before the duel is ended.
        e.setKeepInventory(true);
        e.setKeepLevel(true);
        e.setDroppedExp(0);

        plugin.duelHandler.handleDuelOver(player, null);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        if (plugin.duelHandler.playerIsInDuel(player))
            plugin.duelHandler.handleDuelOver(player, null);

        // Checked separately from the duel check, so a quitting player is removed from the queue
        // whether or not they were in a duel.
        if (plugin.duelHandler.playerisInQueue(player))
            plugin.duelHandler.removeFromQueue(player);
    }

    @EventHandler
    public void onPlayerChangeHunger(FoodLevelChangeEvent e) {
        // Only players are affected, which also makes the cast to Player below valid.
        if (e.getEntity().getType() != EntityType.PLAYER) return;


        if (plugin.duelHandler.playerIsInDuel((Player) e.getEntity())) {
            e.setCancelled(true);
        }
    }
}
