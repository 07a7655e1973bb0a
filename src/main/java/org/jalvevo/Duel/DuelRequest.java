/*
 * A mutable challenge that the menus fill in step by step with two players, an arena, a bet, a kit
 * choice and stage flags. DuelHandler reads it to check balances, pick the arena and build the
 * ActiveDuel.
 */
package org.jalvevo.Duel;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.jalvevo.Arena.Arena;

public class DuelRequest {
    public Player inviter;
    public Player invitee;
    /**
     * requestDuel replaces this with the configured expiry time.
     */
    public  Integer timeLeft;
    public Integer bet = 0;

    public boolean advancedToKitSelection = false;
    public boolean advancedToKit = false;
    public boolean advancedToMoney = false;
    public boolean useOwnInventory = false;


    private Arena arena;

    /**
     * Substituted for %kitname% in the kit command whenever useOwnInventory is false.
     */
    public String kitName = " ";
    public DuelRequest(Player inviter, Player invitee, Integer timeToAccept, Arena _arena)
    {
        this.inviter = inviter;
        this.invitee = invitee;
        this.timeLeft = timeToAccept;
        arena = _arena;



        bet = 0;
    }


    /**
     * Compares by UUID and counts either side of the request, whether or not a duel has begun.
     */
    public boolean playerInDuel(Player player)
    {
        UUID uuid = player.getUniqueId();
        return inviter.getUniqueId().equals(uuid) || invitee.getUniqueId().equals(uuid);
    }

    public Arena getArena(){
        return arena;
    }

    public void setArena(Arena _arena){
        arena = _arena;
    }

}
