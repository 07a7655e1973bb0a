/*
 * Holds the duel GUIs and works on three shared lists in the plugin: pendingDuelRequests (sent but
 * unanswered), duelRequestQueue (accepted but waiting for a busy arena) and activeDuels. A request
 * passes through requestDuel and then handleDuelAccept. That step either starts the duel at once
 * (build ActiveDuel, teleport both players to the spawns, run the countdown) or queues it when its
 * arena is in use. handleDuelOver pays out, restores and returns the players, drops the duel and
 * starts one eligible queued request for the freed arena. Bets are whole numbers compared against
 * economy balances.
 */
package org.jalvevo.Duel;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.jalvevo.Arena.Arena;
import org.jalvevo.Duels;
import org.jalvevo.GUI.DuelArenaGUI;
import org.jalvevo.GUI.DuelKitGUI;
import org.jalvevo.GUI.DuelMoneyGUI;
import org.jalvevo.GUI.InventoryHelper;
import org.jalvevo.GUI.KitSelectionModeGUI;
import org.jalvevo.MessageHandler;

public class DuelHandler {


    public MessageHandler messageHandler;
    DuelArenaGUI duelArenaGUI;
    DuelKitGUI duelKitGUI;
    DuelMoneyGUI duelMoneyGUI;
    KitSelectionModeGUI kitSelectionModeGUI;


    Duels plugin;
    String chatPrefix = "";

    public DuelHandler(Duels instance) {
        plugin = instance;
        chatPrefix = InventoryHelper.toChatColor(instance.getConfig().getString("chatPrefix"));
        messageHandler= instance.getMessageHander();

        duelArenaGUI = new DuelArenaGUI(plugin);
        duelKitGUI = new DuelKitGUI(plugin);
        duelMoneyGUI = new DuelMoneyGUI(plugin);
        kitSelectionModeGUI = new KitSelectionModeGUI(plugin);
    }

    public void requestDuel(DuelRequest request) {
        messageHandler.requestDuel(request.inviter, request.invitee, request);
        // Overwrites any time given to the constructor with the configured expiry.
        request.timeLeft = plugin.getConfig().getInt("timeUntilRequestExpires");
        plugin.pendingDuelRequests.add(request);

    }


    public void handleDuelAccept(Player invitee, Player inviter)
    {
        DuelRequest requestFound = null;
        // The loop does not break, so if there are duplicate requests the last match wins.
        for (DuelRequest request : plugin.pendingDuelRequests)
        {
            if (request.invitee.getUniqueId().equals(invitee.getUniqueId()))
            {
                if (request.inviter.getUniqueId().equals(inviter.getUniqueId()))
                {
                    requestFound = request;
                }
            }
        }

        if (requestFound == null) {

            messageHandler.noRequestFromPlayer(invitee, inviter);
            return;
        }

        // ActiveDuel withdraws without checking, so both players must cover the bet at acceptance.
        // The invitee is checked first.
        if (!checkBalance(invitee, requestFound.bet)) {
            messageHandler.notEnoughMoney(invitee);
            return;
        }

        if (!checkBalance(inviter, requestFound.bet)) {
            messageHandler.notEnoughMoney(inviter);
            return;
        }



        // An arena counts as busy when any active duel uses an arena with the same name. Arenas
        // are compared by name, not by object.
        boolean addToQueue = false;
        for (ActiveDuel duel : plugin.activeDuels) {
            if (duel.getArena().getArenaName().equals(requestFound.getArena().getArenaName())) {
                addToQueue = true;
                break;
            }
        }

        // This check runs only when the arena is free. A queued request has both players rechecked
        // when handleDuelOver picks it from the queue.
        if (!addToQueue && playerIsInDuel(inviter)) {
            messageHandler.playerInOtherDuel(invitee, inviter);
            return;
        }

        if (addToQueue) {
            plugin.duelRequestQueue.add(requestFound);
            messageHandler.addedToQueue(requestFound);
        } else {
            startActiveDuel(requestFound);
        }
        // The request leaves the pending list whether it started or was queued.
        plugin.pendingDuelRequests.remove(requestFound);
    }

    private void startActiveDuel(DuelRequest request){

        ActiveDuel activeDuel = createActiveDuel(request, request.getArena());

        activeDuel.hasStarted = false;

        // The inviter goes to spawn one and the invitee to spawn two, matching ActiveDuel's player
        // one and player two.
        request.inviter.teleport(activeDuel.getArena().getPlayerOneSpawn());
        request.invitee.teleport(activeDuel.getArena().getPlayerTwoSpawn());

        // The duel is added before the countdown begins, because each tick stops as soon as the
        // duel is missing from activeDuels.
        plugin.activeDuels.add(activeDuel);

        startCountdown(activeDuel);

    }

      private ActiveDuel createActiveDuel(DuelRequest request, Arena arena){
        return new ActiveDuel(request,arena,plugin);
    }

    public void handleRequestTimedOut(DuelRequest duelRequest)
    {

        if (duelRequest.inviter != null) {
            messageHandler.requestRejected(duelRequest.inviter);
        }
    }

    public boolean playerIsInDuel(Player player) {
        boolean isInDuel = false;

        for (ActiveDuel duel : plugin.activeDuels) {
            if (duel.playerInDuel(player)) {
                isInDuel = true;
            }
        }


        return isInDuel;
    }

    public ActiveDuel getDuelPlayerIsIn(Player player)
    {
        for (ActiveDuel duel : plugin.activeDuels) {
            if (duel.playerInDuel(player))  {
                return  duel;
            }
        }
        return null;
    }

    /**
     * With a loser and a null duel, the duel is looked up and the opponent becomes the winner. Any
     * other call leaves winner null, so both stakes are refunded.
     */
    public void handleDuelOver(Player loser, ActiveDuel finishedDuel) {
       Player winner = null;

       if (loser != null && finishedDuel == null) {
           for (ActiveDuel duel : plugin.activeDuels)
           {
               if (duel.playerInDuel(loser)) {
                   finishedDuel = duel;
                   winner = finishedDuel.getOtherPlayer(loser);
                   break;
               }
           }
       }

       if (loser != null)
       {
           plugin.getMessageHander().duelOver(loser, winner, finishedDuel);
       }

        if (winner != null)
        {
            // With a bet of 50, the winner receives 100, which is both stakes.
            plugin.getEconomy().depositPlayer(winner, finishedDuel.betAmount * 2);
        }
        else
        {
            plugin.getEconomy().depositPlayer(finishedDuel.getPlayerOne(), finishedDuel.betAmount);
            plugin.getEconomy().depositPlayer(finishedDuel.getPlayerTwo(), finishedDuel.betAmount);
        }

        Player pOne = finishedDuel.getPlayerOne();
        Player pTwo = finishedDuel.getPlayerTwo();

        // Inventories are restored before the teleport back, so players arrive with their own
        // gear.
        resetPlayersAfterDuel(finishedDuel);

        if (pOne != null)
        {
            pOne.teleport(finishedDuel.getPlayerOneLocation());
        }
        if (pTwo != null)
        {
            pTwo.teleport(finishedDuel.getPlayerTwoLocation());
        }

        // The duel is removed before the queue scan, so its players no longer count as dueling and
        // its arena is free for the next request.
        plugin.activeDuels.remove(finishedDuel);

        // Takes the first queued request for this arena whose players can both pay and are not
        // dueling. The break starts at most one duel and keeps index-based removal safe, while
        // requests that fail stay queued.
        for (int i = 0; i < plugin.duelRequestQueue.size(); i++) {
            DuelRequest request = plugin.duelRequestQueue.get(i);
            if (request.getArena().getArenaName().equals(finishedDuel.getArena().getArenaName())
                    && checkBalance(request.inviter, request.bet) && checkBalance(request.invitee, request.bet)
                    && !playerIsInDuel(request.inviter) && !playerIsInDuel(request.invitee)) {
                plugin.duelRequestQueue.remove(request);
                startActiveDuel(request);
                break;
            }
        }


    }

    /**
     * Clears each inventory, puts back the snapshotted contents and armour, removes potion effects
     * and restores full health and food.
     */
    private void resetPlayersAfterDuel(ActiveDuel finishedDuel) {

        Player pOne = finishedDuel.getPlayerOne();
        Player pTwo = finishedDuel.getPlayerTwo();
        if (pOne != null)
        {
            pOne.getInventory().clear();
            pOne.getInventory().setContents(finishedDuel.getPlayerOneItems());
            pOne.getInventory().setArmorContents(finishedDuel.getPlayerOneArmor());

            pOne.getActivePotionEffects().forEach(effect -> pOne.removePotionEffect(effect.getType()));

            pOne.setHealth(20);
            pOne.setFoodLevel(20);

        }

        if (pTwo != null)
        {
            pTwo.getInventory().clear();
            pTwo.getInventory().setContents(finishedDuel.getPlayerTwoItems());
            pTwo.getInventory().setArmorContents(finishedDuel.getPlayerTwoArmor());

            pTwo.getActivePotionEffects().forEach(effect -> pTwo.removePotionEffect(effect.getType()));


            pTwo.setHealth(20);
            pTwo.setFoodLevel(20);
        }

    }


    public void openDuelMenu(Player player, Player invitedPlayer) {
        duelArenaGUI.open(player, invitedPlayer);

    }

    public void openDuelKitGUI(Player player)
    {
        duelKitGUI.open(player);
    }

    /**
     * Returns true when the player is either side of any pending or queued request.
     */
    public boolean playerisInQueue(Player player) {
        boolean isInQueue = false;

        for (DuelRequest duelRequest : plugin.pendingDuelRequests)
        {
            if (duelRequest.playerInDuel(player))
            {
                isInQueue = true;
                break;
            }
        }
        return isInQueue || plugin.duelRequestQueue.stream().anyMatch(request -> request.playerInDuel(player));
    }

    public void removeFromQueue(Player player)
    {
        // The loop runs backwards so that removing an entry keeps the remaining indices valid.
        // Each pending request removed is announced, while queued ones are dropped silently.
        for (int i = plugin.pendingDuelRequests.size() - 1; i >= 0; i--)
        {
            if (plugin.pendingDuelRequests.get(i).playerInDuel(player))
            {
                DuelRequest request = plugin.pendingDuelRequests.get(i);
                plugin.getMessageHander().duelRemovedFromQueue(request);
                plugin.pendingDuelRequests.remove(request);
            }
        }
        plugin.duelRequestQueue.removeIf(request -> request.playerInDuel(player));
    }

    public void handleDuelReject(Player player, Player inviter) {
        messageHandler.handleDuelReject(player, inviter);
        // The player is told of the rejection even if no matching request exists. The backward
        // loop removes every duplicate without skipping one.
        for (int i = plugin.pendingDuelRequests.size() - 1; i >= 0; i--)
        {
            DuelRequest request = plugin.pendingDuelRequests.get(i);
            if (request.inviter.getUniqueId().equals(inviter.getUniqueId()) && request.invitee.getUniqueId().equals(player.getUniqueId()))
            {
                plugin.pendingDuelRequests.remove(i);
            }

        }
    }


    public void openDuelMoneyGUI(Player player) {
        duelMoneyGUI.open(player);
    }

    public void openKitSelectionGUI(Player player) {
        kitSelectionModeGUI.open(player);
    }

    /**
     * The amount is a change to the current bet. For example, 100 with -150 is clamped to 0, and
     * 100 with +50 when the inviter has only 120 is reverted to 100. Only the inviter is checked
     * here, and the invitee is checked at acceptance.
     */
    public void updateBetAmount(Integer amount, DuelRequest request) {
        Integer previousAmount = request.bet;

        request.bet = request.bet + amount;

        if (request.bet < 0)
        {
            request.bet = 0;
        }

        if (!checkBalance(request.inviter, request.bet) )
        {
            request.bet = previousAmount;
            messageHandler.notEnoughMoney(request.inviter);
        }

        duelMoneyGUI.betUpdated(request);
    }

    /**
     * A balance exactly equal to the amount passes, so 100.0 against a bet of 100 returns true.
     */
    public boolean checkBalance(Player player, Integer amount) {

        Double balance = plugin.getEconomy().getBalance(player.getName());

        if (balance < amount)
        {
            return false;
        }
        return true;
    }

    /**
     * Ticks every 20 game ticks (one second), starting at once. With delayToTeleportToDuel at 3,
     * the players are sent 3, 2 and 1, then the duel is marked started on the fourth tick. A duel
     * that ends earlier stops the timer.
     */
    public void startCountdown(ActiveDuel duel)
    {
        new BukkitRunnable() {
            int repeatAmount = plugin.getConfig().getInt("delayToTeleportToDuel");

            @Override
            public void run() {

                if (!plugin.activeDuels.contains(duel))
                {
                    cancel();
                }

                if (repeatAmount > 0)
                {
                    if (!plugin.activeDuels.contains(duel))
                    {
                        return;
                    }
                    messageHandler.timeUntilDuel(repeatAmount, duel);
                    repeatAmount--;
                }
                else
                {
                    duel.hasStarted = true;
                    cancel();
                }
            }
        }.runTaskTimer(plugin,0,20);
    }

    public ActiveDuel getDuel(Player killed) {
        for(ActiveDuel duel : plugin.activeDuels) {
            if (duel.playerInDuel(killed))
            {
                return duel;
            }
        }
        return null;
    }
}
