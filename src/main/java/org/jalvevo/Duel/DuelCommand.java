/*
 * Routes the duel command for players. "leave" ends the caller's current duel with the caller as
 * loser. "accept <player>" and "reject <player>" resolve the named inviter among online players
 * and hand off to DuelHandler. Any other first word is treated as the name of a player to
 * challenge, which opens the arena selection menu where the request is built. Accepting needs
 * duel.accept, rejecting needs duel.reject, challenging needs duel.duel, and leaving needs no
 * permission.
 */
package org.jalvevo.Duel;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jalvevo.Duels;
import org.jalvevo.MessageHandler;

public class DuelCommand implements CommandExecutor{

    public Duels plugin;
    public DuelHandler duelHandler;

    public MessageHandler messageHandler;

    public DuelCommand(Duels instance, DuelHandler _duelHandler)
    {
        plugin = instance;
        duelHandler = _duelHandler;
        messageHandler = plugin.getMessageHander();
    }



    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)){
            messageHandler.mustBePlayer(sender);
            return true;
        }

        Player player = (Player) sender;
        // Send Help Message
        if (args.length < 1)
        {
            messageHandler.sendDuelHelpMessage(player);
            return true;
        }

        // Leaving needs no permission. Passing a null duel makes handleDuelOver find the duel
        // itself and name the opponent as winner.
        if (args[0].equalsIgnoreCase("leave")) {
            ActiveDuel duel = plugin.duelHandler.getDuelPlayerIsIn(player);
            if (duel != null) {
                plugin.duelHandler.handleDuelOver(player, null);
                return true;
            }

            messageHandler.playerNotInDuel(player);
            return true;
        }

        if (args[0].equalsIgnoreCase("accept"))
        {
            if (!player.hasPermission("duel.accept"))
            {
                messageHandler.noPermission(player);
                return true;
            }

            if (args.length < 2) {

                messageHandler.playerNotSpecified(player);
                return true;
            }
            // Looks the name up among online players only, and returns null when none matches.
            Player inviter = Bukkit.getPlayer(args[1]);
            if (inviter == null)
            {
                messageHandler.playerNotOnline(player, args[1]);
                return true;
            }

            duelHandler.handleDuelAccept(player, inviter);
            return true;
        }

        if (args[0].equalsIgnoreCase("reject"))
        {
            if (!player.hasPermission("duel.reject"))
            {
                messageHandler.noPermission(player);
                return true;
            }

            if (args.length < 2) {

                messageHandler.playerNotSpecified(player);
                return true;
            }
            Player inviter = Bukkit.getPlayer(args[1]);
            if (inviter == null)
            {
                messageHandler.playerNotOnline(player, args[1]);
                return true;
            }

            duelHandler.handleDuelReject(player, inviter);
            return true;
        }

        // This check comes after accept and reject, so players without duel.duel can still answer
        // challenges.
        if(!player.hasPermission("duel.duel"))
        {
            messageHandler.noPermission(player);
            return true;
        }

        Player invitedPlayer = Bukkit.getPlayer(args[0]);
        if (invitedPlayer == null)
        {
            messageHandler.playerNotOnline(player, args[0]);
            return true;
        }

        // Players are compared by UUID, so a player can never challenge themselves.
        if (invitedPlayer.getUniqueId().equals(player.getUniqueId()))
        {
            messageHandler.requestSelf(player);
           return true;
        }


        // No request is created here. The menu flow that opens here builds the request.
        duelHandler.openDuelMenu(player, invitedPlayer);


        return true;
    }
}
