/*
 * Steps a player through duel setup across several chest menus. Clicks in any of the configured
 * menu titles are cancelled, and the clicked item's NBT tag picks the action: choose an arena, use
 * their own inventory, pick a kit, set a bet, send the request, or open the kit menu. Each action
 * updates the DuelRequest kept for that player in plugin.duelRequestInCreation and opens the next
 * menu through plugin.duelHandler. The shared player and request fields are reassigned on each
 * handled click, so the private handlers depend on onDuelMenuClick setting them first. Quitting
 * discards the player's unfinished request.
 */
package org.jalvevo.Listeners;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jalvevo.Arena.Arena;
import org.jalvevo.Duel.DuelRequest;
import org.jalvevo.Duels;
import org.jalvevo.GUI.InventoryHelper;
import org.jalvevo.NBTEditor;
import org.jalvevo.TagConstants;

public class HandleDuelMenuGui implements Listener {

    Duels plugin;

    /**
     * Reassigned from duelRequestInCreation on each handled click and read by the private handlers
     * for that same click.
     */
    DuelRequest request;

    Inventory inventory;

    Player player;

    public HandleDuelMenuGui(Duels duels) {
        this.plugin = duels;
    }

    @EventHandler
    public void onDuelMenuClick(InventoryClickEvent e) {
        String duelMenu = InventoryHelper.toChatColor(plugin.getConfig().getString("arenaSelectionName"));
        String kitMenu = InventoryHelper.toChatColor(plugin.getConfig().getString("duelKitMenuName"));
        String moneyMenu = InventoryHelper.toChatColor(plugin.getConfig().getString("moneyMenuName"));
        String chooseKit = ChatColor.RED + "Kit Selection Mode ";

        // The placeholder menu shown when no arenas exist is cancelled here, then returns below
        // unless a configured title happens to match it.
        if (e.getView().getTitle().equalsIgnoreCase(InventoryHelper.toChatColor("&cNo Arenas have been created!")))
            e.setCancelled(true);
        // Configured titles must match exactly, while the kit selection mode title is matched
        // ignoring case.
        if (!e.getView().getTitle().equals(duelMenu)
                && !e.getView().getTitle().equals(kitMenu)
                && !e.getView().getTitle().equals(moneyMenu)
                && !e.getView().getTitle().equalsIgnoreCase(chooseKit)
        ) return;

        // Cancelled before the item checks, so clicks on empty slots in these menus also cannot
        // move items.
        e.setCancelled(true);

        if (e.getCurrentItem() == null) return;

        if (e.getCurrentItem().getType().equals(Material.AIR)) return;

        player = (Player) e.getWhoClicked();
        request = plugin.duelRequestInCreation.get(player);
        ItemStack clickedItem = e.getCurrentItem();
        // Tags are checked in a fixed order and the first match wins, so an item carrying several
        // of these tags only triggers the earliest one.
        if (NBTEditor.contains(clickedItem, TagConstants.getArenaTag())) {
            handleArenaSelected(clickedItem);
            return;
        }
        if (NBTEditor.contains(clickedItem, TagConstants.getUseOwnInventorySelectedTag())) {
            handleOwnInventorySelected();
            return;
        }
        if (NBTEditor.contains(clickedItem, TagConstants.selectKitTag())) {
            handleKitSelected(clickedItem);
            return;
        }
        if (NBTEditor.contains(clickedItem, TagConstants.getSetBetTag())) {
            // The tag's integer value is passed along as the bet amount for this player's request.
            plugin.duelHandler.updateBetAmount(NBTEditor.getInt(clickedItem, TagConstants.getSetBetTag()), request);
            return;
        }
        if (NBTEditor.contains(clickedItem, TagConstants.getRequestDuelTag())) {
            handleRequestMade();
            return;
        }
        if (NBTEditor.contains(clickedItem, TagConstants.getOpenKitMenuTag())) {
            plugin.duelHandler.openDuelKitGUI(player);
            return;
        }
    }

    private void handleRequestMade() {
        // kitName stays null until a kit or the own-inventory option is chosen; the own-inventory
        // path sets it to "No kit", so it passes this check.
        if (request.kitName == null) {
            plugin.getMessageHander().mustSelectKit(player);
            return;
        }
        plugin.duelHandler.requestDuel(request);
        player.closeInventory();
    }

    private void handleKitSelected(ItemStack clickedItem) {
        request.kitName = NBTEditor.getString(clickedItem, TagConstants.selectKitTag());
        request.advancedToMoney = true;
        plugin.duelHandler.openDuelMoneyGUI(player);
    }

    private void handleOwnInventorySelected() {
        request.kitName = ChatColor.RED + "No kit";
        request.useOwnInventory = true;
        request.advancedToMoney = true;
        plugin.duelHandler.openDuelMoneyGUI(player);
    }

    private void handleArenaSelected(ItemStack arenaSelected) {

        // The arena tag holds the arena's name, which is used as a key under "arena." in the arena
        // config; a tag of "Desert" looks up "arena.Desert".
        String arenaName = NBTEditor.getString(arenaSelected, TagConstants.getArenaTag());

        ConfigurationSection arena = plugin.getArenaConfig().getConfigurationSection("arena." + arenaName);


        // If no such section exists, no arena is set on the request, but the menu flow still moves
        // on.
        if (arena != null) request.setArena(new Arena(arena));
        // Both options default to true when their config keys are absent.
        boolean allowUseOwnInventory = true, allowUseCustomKits = true;
        if (plugin.getConfig().contains("allowUseOwnInventory"))
            allowUseOwnInventory = plugin.getConfig().getBoolean("allowUseOwnInventory");
        if (plugin.getConfig().contains("allowUseCustomKits"))
            allowUseCustomKits = plugin.getConfig().getBoolean("allowUseCustomKits");
        // Pick the next menu depending on which kit options the config allows
        if (allowUseOwnInventory && allowUseCustomKits) {
            plugin.duelHandler.openKitSelectionGUI(player);
            request.advancedToKitSelection = true;
        } else if (!allowUseOwnInventory && allowUseCustomKits) {
            plugin.duelHandler.openDuelKitGUI(player);
            request.advancedToKit = true;
        } else {
            plugin.duelHandler.openDuelMoneyGUI(player);
            request.advancedToMoney = true;
        }

    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        Player player = (Player) e.getPlayer();
        if (plugin.duelRequestInCreation.get(player) == null) return;
    }


    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {

        // Removes the quitting player's unfinished request only when one is stored.
        if (plugin.duelRequestInCreation.get(e.getPlayer()) != null)
            plugin.duelRequestInCreation.remove(e.getPlayer());
    }


}
