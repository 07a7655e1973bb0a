/*
 * Cancels any command a player sends while listed in one of the plugin's active duels, except
 * "/duel leave", and tells the player why.
 */
package org.jalvevo;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.jalvevo.Duel.ActiveDuel;

public class BlockPlayerCommands implements Listener{
	Duels plugin;
	public BlockPlayerCommands(Duels duels)
	{
		this.plugin = duels;
	}
	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent e)
	{
		Player player = e.getPlayer();
		
		//If a player is in a duel they cannot enter commands
		if(plugin.activeDuels.size() > 0)
		{
			for(ActiveDuel duel : plugin.activeDuels)
			{
				if(duel.playerInDuel(player))
				{
					// The match is on the whole message ignoring case, so "/duel leave" with extra
					// arguments or spaces is still blocked.
					if(!(e.getMessage().equalsIgnoreCase("/duel leave")))
					{
						e.setCancelled(true);
						plugin.getMessageHander().playerIsInDuel(player);
					}
					
				}
			}
		}
	}
}
