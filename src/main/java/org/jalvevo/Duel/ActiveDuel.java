/*
 * Represents one running duel in which the request's inviter is player one and the invitee is
 * player two. Building it changes both players. It heals and feeds them, then snapshots their
 * locations, inventory contents and armour. Unless they use their own inventory, it clears their
 * gear and runs the configured kit command for each. Finally it withdraws the bet from both and
 * removes their potion effects. DuelHandler later uses the snapshots to restore and return the
 * players, and it sets hasStarted once its countdown ends.
 */
package org.jalvevo.Duel;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jalvevo.Arena.Arena;
import org.jalvevo.Duels;

public class ActiveDuel {
    private Player playerOne;
    public Player getPlayerOne() {
        return playerOne;
    }
    public Player getPlayerTwo() {
        return playerTwo;
    }
    public Arena getArena() {
        return arena;
    }
    private Player playerTwo;

    private Location playerOneLocation;
    private Location playerTwoLocation;

    private Arena arena;

    private ItemStack[] playerOneItems;
    private ItemStack[] playerTwoItems;

    private ItemStack[] playerOneArmor;
    private ItemStack[] playerTwoArmor;

    /**
     * This is the stake each player paid, and the winner is credited twice this amount.
     */
    public Integer betAmount;

    /**
     * Stays false during the pre-duel countdown. DuelHandler's timer sets it to true when the
     * count reaches zero.
     */
    public boolean hasStarted = false;

    public ActiveDuel(DuelRequest request, Arena _arena, Duels plugin)
    {
        playerOne = request.inviter;
        playerTwo = request.invitee;
        arena = _arena;
        
        playerOne.setHealth(20);
        playerOne.setFoodLevel(20);
        playerTwo.setHealth(20);
        playerTwo.setFoodLevel(20);


        // These are captured before DuelHandler teleports the players to the arena, so they are
        // the points players return to when the duel ends.
        playerOneLocation = playerOne.getLocation();
        playerTwoLocation = playerTwo.getLocation();

        // The snapshot comes before the clear below, so gear can be restored even when a kit
        // replaces it.
        playerOneItems = playerOne.getInventory().getContents();
        playerTwoItems = playerTwo.getInventory().getContents();
        playerOneArmor = playerOne.getInventory().getArmorContents();
        playerTwoArmor = playerTwo.getInventory().getArmorContents();

        // With useOwnInventory the players keep their current gear, and the snapshot above is
        // still taken.
        if (!request.useOwnInventory)
        {
            playerTwo.getInventory().clear();
            playerOne.getInventory().clear();

            playerTwo.getInventory().setArmorContents(null);
            playerOne.getInventory().setArmorContents(null);

            String kitCommand = plugin.getConfig().getString("kitCommand");
            // The placeholders are filled separately for each player. For example, "kit %kitname%
            // %playername%" with kit "pvp" and player Steve becomes "kit pvp Steve".
            String playerOneCommand = kitCommand.replaceAll("%playername%", playerOne.getName());
            playerOneCommand = playerOneCommand.replaceAll("%kitname%", request.kitName);

            String playerTwoCommand = kitCommand.replaceAll("%playername%", playerTwo.getName());
            playerTwoCommand = playerTwoCommand.replaceAll("%kitname%", request.kitName);

            // Runs from the console, so the command does not depend on the players' own
            // permissions.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), playerOneCommand);
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), playerTwoCommand);
        }

        // No balance check happens here. DuelHandler checks both balances before it builds a duel.
        plugin.getEconomy().withdrawPlayer(playerOne, request.bet);
        plugin.getEconomy().withdrawPlayer(playerTwo, request.bet);
        betAmount = request.bet;

        playerOne.getActivePotionEffects().forEach(effect -> playerOne.removePotionEffect(effect.getType()));
        playerTwo.getActivePotionEffects().forEach(effect -> playerTwo.removePotionEffect(effect.getType()));

    }

    public boolean playerInDuel(Player player) {
        UUID uuid = player.getUniqueId();
        return playerOne.getUniqueId().equals(uuid) || playerTwo.getUniqueId().equals(uuid);
    }

    /**
     * Any player other than player one, even one who is not in this duel, gets player one back.
     */
    public Player getOtherPlayer(Player player) {
        if (player.getUniqueId().equals(playerOne.getUniqueId())) {
            return playerTwo;
        } else {
            return playerOne;
        }
    }

    public Location getPlayerOneLocation() {
        return playerOneLocation;
    }

    public Location getPlayerTwoLocation() {
        return playerTwoLocation;
    }

    public ItemStack[] getPlayerOneItems() {
        return playerOneItems;
    }

    public ItemStack[] getPlayerTwoItems() {
        return playerTwoItems;
    }

    public ItemStack[] getPlayerOneArmor() {
        return playerOneArmor;
    }

    public ItemStack[] getPlayerTwoArmor() {
        return playerTwoArmor;
    }
}
