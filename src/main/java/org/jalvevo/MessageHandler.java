/*
 * Formats and sends the plugin's chat messages. Configurable ones read text or lists from the
 * messages config, fill %name% placeholders from players, requests or duels, and pass through
 * InventoryHelper.toChatColor; the rest are fixed colored strings. The messages config is kept by
 * reference, while chatPrefix is read once from config.yml's chatPrefix at construction, so a
 * changed prefix only shows once a new handler is built. Most messages start with chatPrefix, but
 * the duel-received lines and the help listings do not.
 */
package org.jalvevo;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jalvevo.Duel.ActiveDuel;
import org.jalvevo.Duel.DuelRequest;
import org.jalvevo.GUI.InventoryHelper;

public class MessageHandler {
	Duels plugin;
	String chatPrefix = "";
	FileConfiguration messagesConfig = null;

	public MessageHandler(Duels instance) {
		this.plugin = instance;
		this.messagesConfig = plugin.getMessagesConfig();
		this.chatPrefix = InventoryHelper.toChatColor(plugin.getConfig().getString("chatPrefix"));
	}

	/**
	 * Sends the duel request to the invited player and confirms it to the inviter
	 */
	public void requestDuel(Player inviter, Player invited, DuelRequest request)
	{
		// Each line of the duelReceived list is sent as its own message to the invited player,
		// with kit, bet and inviter taken from the request rather than from the arguments.
		List<String> message = messagesConfig.getStringList("duelReceived");
		for (String text : message)
		{
			text = text.replaceAll("%kitname%", request.kitName);
			// The request's bet must be non-null, as toString is called on it.
			text = text.replaceAll("%betamount%", request.bet.toString());
			text = text.replaceAll("%inviter%", request.inviter.getName());
			invited.sendMessage(InventoryHelper.toChatColor(text));
		}
		String inviterMessage = messagesConfig.getString("duelSent");
		// The inviter gets a single confirmation line, with the invited player's name in
		// %invitee%.
		inviterMessage = inviterMessage.replaceAll("%invitee%", invited.getName());
		inviter.sendMessage(chatPrefix + InventoryHelper.toChatColor(inviterMessage));
	}

	/**
	 * The fixed notices below each send one line: prefix, a red or green color code, then literal
	 * text, most of which starts with a space to separate it from the prefix.
	 */
	public void playerNotSpecified(Player player) {
		player.sendMessage(chatPrefix + ChatColor.RED + " You must enter a players name!");
	}

	/**
	 * playerName is placed straight after the color with no leading space, unlike the other
	 * notices.
	 */
	public void playerNotOnline(Player player, String playerName) {
		player.sendMessage(chatPrefix + ChatColor.RED + playerName + " is not online!");
	}

	public void requestSelf(Player player) {
		player.sendMessage(chatPrefix + ChatColor.RED + " You cannot duel yourself!");
	}

	public void incorrectSyntax(CommandSender sender) {
		sender.sendMessage(chatPrefix + ChatColor.RED + " Incorrect Syntax! /Duels for correct command syntax.");
	}

	public void arenaAlreadyExists(CommandSender sender) {
		sender.sendMessage(chatPrefix + ChatColor.RED + " That arena already exists!");
	}

	public void arenaCreated(CommandSender sender, String arenaName) {
		sender.sendMessage(chatPrefix + ChatColor.GREEN + " Arena " + arenaName + " created!");
	}

	public void arenaDoesNotExist(CommandSender sender) {
		sender.sendMessage(chatPrefix + ChatColor.RED + " That arena does not exist!");
	}

	public void mustBePlayer(CommandSender sender) {
		sender.sendMessage(chatPrefix + ChatColor.RED + " You must be a player to perform this command");
	}

	public void arenaSpawnSet(CommandSender sender) {
		sender.sendMessage(chatPrefix + ChatColor.GREEN + " Arena spawn set!");
	}

	public void noRequestFromPlayer(Player invitee, Player inviter) {
		invitee.sendMessage(chatPrefix + ChatColor.RED + " You do not have a pending invite from " + inviter.getName());
	}

	public void requestRejected(Player player) {
		player.sendMessage(chatPrefix + ChatColor.RED + " Your duel request has not been accepted");
	}

	/**
	 * Sent by the command listener each time it cancels a command during a duel.
	 */
	public void playerIsInDuel(Player player) {
		player.sendMessage(chatPrefix + ChatColor.RED + " Comands are not allowed in duels!");
	}

	public void playerInOtherDuel(Player player, Player other) {
		player.sendMessage(chatPrefix + ChatColor.RED + " " + other.getName() + " is in another duel!");
	}

	/**
	 * The winner and loser each get their own configured list, both using %losername%,
	 * %winnername% and %bet%, with the bet taken from the duel's betAmount.
	 */
	public void duelOver(Player loser, Player winner, ActiveDuel duel) {
		List<String> winnerText = messagesConfig.getStringList("winnerMessage");
		if (winnerText != null) {
			for (String text : winnerText) {
				text = text.replaceAll("%losername%", loser.getName());
				if (winner.getName() != null)
					text = text.replaceAll("%winnername%", winner.getName());
				text = text.replaceAll("%bet%", duel.betAmount.toString());
				winner.sendMessage(chatPrefix + InventoryHelper.toChatColor(text));
			}
		}
		List<String> loserText = messagesConfig.getStringList("loserMessage");
		if (loserText != null) {
			for (String text : loserText) {
				text = text.replaceAll("%losername%", loser.getName());
				text = text.replaceAll("%winnername%", winner.getName());
				text = text.replaceAll("%bet%", duel.betAmount.toString());
				loser.sendMessage(chatPrefix + InventoryHelper.toChatColor(text));
			}
		}
		// The server-wide broadcast uses display names rather than plain names, fills %winner% and
		// %loser%, and is sent only if the messages config has duelOverBroadcast, which onEnable
		// adds to older files.
		if (winner != null && messagesConfig.contains("duelOverBroadcast")) {
			String message = messagesConfig.getString("duelOverBroadcast");

			message = message.replace("%loser%", loser.getDisplayName());
			message = message.replace("%winner%", winner.getDisplayName());

			Bukkit.broadcastMessage(chatPrefix + " " + InventoryHelper.toChatColor(message));
		}
	}

	/**
	 * Only one player is told: the inviter if present, otherwise the invitee, so when both are set
	 * the invitee gets nothing.
	 */
	public void duelRemovedFromQueue(DuelRequest request) {
		Player pOne = request.inviter;
		Player pTwo = request.invitee;

		if (pOne != null) {
			pOne.sendMessage(chatPrefix + ChatColor.RED + " Duel removed from queue. Other player logged off!");
		} else if (pTwo != null) {
			pTwo.sendMessage(chatPrefix + ChatColor.RED + " Duel removed from queue. Other player logged off!");
		}
	}

	public void mustSelectArena(Player player) {
		player.sendMessage(chatPrefix + ChatColor.RED + " You must select an Arena to duel in!");
	}

	public void mustSelectKit(Player player) {
		player.sendMessage(chatPrefix + ChatColor.RED + " You must select a kit to duel with!");
	}

	/**
	 * Both players in the request get the same line, so inviter and invitee must both be set.
	 */
	public void addedToQueue(DuelRequest request) {
		request.inviter.sendMessage(chatPrefix + ChatColor.YELLOW + " You have been added to the queue!");
		request.invitee.sendMessage(chatPrefix + ChatColor.YELLOW + " You have been added to the queue!");
	}

	/**
	 * player is the one who turned the request down: the inviter gets duelNotAccepted with
	 * %playername% set to that player, and the rejecting player gets duelRejected.
	 */
	public void handleDuelReject(Player player, Player inviter) {
		String notAcceptedText = messagesConfig.getString("duelNotAccepted");
		String rejectedText = messagesConfig.getString("duelRejected");

		if (notAcceptedText != null)
			notAcceptedText = InventoryHelper.toChatColor(notAcceptedText.replace("%playername%", player.getName()));
		if (rejectedText != null)
			rejectedText = InventoryHelper.toChatColor(rejectedText);

		inviter.sendMessage(chatPrefix + notAcceptedText);
		player.sendMessage(chatPrefix + rejectedText);
	}

	/**
	 * Sends nothing when notEnoughMoney is absent from the messages config.
	 */
	public void notEnoughMoney(Player player) {
		String text = messagesConfig.getString("notEnoughMoney");
		if (text != null) {
			text = InventoryHelper.toChatColor(text);
			player.sendMessage(chatPrefix + text);
		}
	}

	/**
	 * repeatAmount fills %time%; for example 3 sends the line with %time% replaced by "3" to both
	 * duel players.
	 */
	public void timeUntilDuel(int repeatAmount, ActiveDuel duel) {
		String text = messagesConfig.getString("timeUntilDuelStarts");
		if (text != null) {
			text = InventoryHelper.toChatColor(text.replaceAll("%time%", Integer.toString(repeatAmount)));
			duel.getPlayerOne().sendMessage(chatPrefix + text);
			duel.getPlayerTwo().sendMessage(chatPrefix + text);
		}
	}
	
	/**
	 * The help listings are fixed text without the chat prefix, framed by grey divider lines.
	 */
	public void sendDuelHelpMessage(Player player)
	{
		player.sendMessage(ChatColor.GRAY + "------------------------------");
		player.sendMessage(ChatColor.GREEN + "/duel <player>:"+ChatColor.YELLOW+" requests another player to duel!");
		player.sendMessage(ChatColor.GREEN + "/duel accept <player>:"+ChatColor.YELLOW+" Accepts a duel request!");
		player.sendMessage(ChatColor.GREEN + "/duel reject <player>:"+ChatColor.YELLOW+" Rejects a duel request!");
		player.sendMessage(ChatColor.GRAY + "------------------------------");
	}
	public void sendArenaHelpMessage(Player player)
	{
		player.sendMessage(ChatColor.GRAY + "------------------------------");
		player.sendMessage(ChatColor.GREEN + "/arena create <name>:"+ChatColor.YELLOW+" Creates an arena!");
		player.sendMessage(ChatColor.GREEN + "/arena remove <name>:"+ChatColor.YELLOW+" Removes an arena!");
		player.sendMessage(ChatColor.GREEN + "/arena <arenaName> setspawn1:"+ChatColor.YELLOW+" Sets player one spawn point!");
		player.sendMessage(ChatColor.GREEN + "/arena <arenaName> setspawn2:"+ChatColor.YELLOW+" Sets player two spawn point!");
		player.sendMessage(ChatColor.GRAY + "------------------------------");
	}
	public void arenaRemoved(Player player)
	{
		player.sendMessage(chatPrefix + ChatColor.GREEN + " Arena removed!");
	}
	
	public void noPermission(Player player)
	{
		player.sendMessage(chatPrefix + ChatColor.RED + " You do not have permission to use this command!");
	}
	
	public void playerNotInDuel(Player player)
	{
		player.sendMessage(chatPrefix + ChatColor.RED + " You must be in a duel to perform this command!");
	}
	
}
