/*
 * Builds the arena-picking menu for a player starting a duel. Each key under the arena config's
 * "arena" section becomes a beacon item. The item is named from that arena's name entry, shows how
 * many pending requests and active duels already use the arena, and carries the arena key in an
 * item tag. With no arenas the inviter gets a filler inventory instead. Otherwise the menu opens
 * and a partial request for inviter and invitee goes into the plugin's in-creation map, which
 * later menus such as the bet menu read back by inviter.
 */
package org.jalvevo.GUI;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jalvevo.Duel.ActiveDuel;
import org.jalvevo.Duel.DuelRequest;
import org.jalvevo.Duels;
import org.jalvevo.NBTEditor;
import org.jalvevo.TagConstants;

public class DuelArenaGUI implements Listener
{
    private Duels plugin;
    private FileConfiguration config;
    /**
     * Replaced on every open call, so it holds only the most recently built menu.
     */
    Inventory arenaInventory;
    String menuName = " ";

    public DuelArenaGUI(Duels duels)
    {
        plugin = duels;
        config = plugin.getConfig();
    }

    public void open(Player inviter, Player invitee)
    {
        menuName = InventoryHelper.toChatColor(config.getString("arenaSelectionName"));
        ArrayList<ItemStack> duelMenuItems = new ArrayList<ItemStack>();

        //Get all arenas.
        ConfigurationSection arenas = plugin.getArenaConfig().getConfigurationSection("arena");
        //Set up arena items.
        if (arenas != null)
        {
            if (arenas.getKeys(false).size() > 0)
            {
                for (String arenaName : arenas.getKeys(false))
                {
                    //Add arena item to the GUI.
                    duelMenuItems.add(createArenaItem(arenaName));
                }
            }
        }

        //If there are no items, return the no items inventory.
        if (duelMenuItems.size() == 0)
        {
            inviter.openInventory(InventoryHelper.noItems(inviter, 9, "&cNo Arenas have been created!", "No Arenas Created! /Arena create <name>"));
            return;
        }

        //Create the inventory by fetching the inventory size and adding all items to the inventory.
        int invSize = InventoryHelper.getInventorySize(duelMenuItems.size());
        // getInventorySize returns one row more than the items need, so one row is removed; 7
        // items give 18, cut to 9, and 12 items give 27, cut to 18.
        if (invSize > 9)
            invSize -= 9;

        arenaInventory = Bukkit.createInventory(inviter, invSize, menuName);
        for (ItemStack item : duelMenuItems)
        {
            arenaInventory.addItem(item);
        }
        inviter.openInventory(arenaInventory);

        //Store a partial DuelRequest for the inviter while the duel is being set up.
        plugin.duelRequestInCreation.put(inviter, new DuelRequest(inviter, invitee,0,null));


    }

    private ItemStack createArenaItem(String arenaName)
    {
        ItemStack arenaItem = new ItemStack(Material.BEACON);
        String displayName = InventoryHelper.toChatColor(plugin.getArenaConfig().getString("arena." + arenaName + ".name"));

        ItemMeta meta = arenaItem.getItemMeta();
        int length = getQueueLength(arenaName);

        meta.setDisplayName(displayName);
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(ChatColor.GREEN + "Queue Length: " + ChatColor.YELLOW + length);
        meta.setLore(lore);

        arenaItem.setItemMeta(meta);
        // The tagged stack returned by NBTEditor is the one kept, so the arena key travels with
        // the item.
        arenaItem = NBTEditor.set(arenaItem, arenaName, TagConstants.getArenaTag());
        return arenaItem;
    }

    /**
     * Counts entries matched by arena name across both collections, so an arena with two waiting
     * requests and one running duel shows 3.
     */
    private int getQueueLength(String arena)
    {
        int counter = 0;
        for (DuelRequest request : plugin.pendingDuelRequests)
        {
            if (request.getArena().getArenaName().equals(arena))
                counter++;
        }
        for (ActiveDuel duel : plugin.activeDuels)
        {
            if (duel.getArena().getArenaName().equals(arena))
                counter++;
        }
        return counter;
    }
}
