/*
 * Shows a one-row menu offering two kit modes: a redstone block at slot 3 tagged to use the
 * player's own inventory, and an emerald block at slot 5 tagged to open the kit menu. Every other
 * slot is filled with a black pane whose name is a single space.
 */
package org.jalvevo.GUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jalvevo.Duels;
import org.jalvevo.NBTEditor;
import org.jalvevo.TagConstants;
import com.cryptomorin.xseries.XMaterial;

public class KitSelectionModeGUI {
    Duels plugin;
    public KitSelectionModeGUI(Duels instance)
    {
        plugin = instance;
    }

    public void open(Player player)
    {
        player.openInventory(createInventory(player));
    }

    private Inventory createInventory(Player player)
    {
        Inventory inv = Bukkit.createInventory(player, 9, ChatColor.RED + "Kit Selection Mode ");
        // Buttons go in before the filler loop, which only fills slots still empty, so the panes
        // never cover them.
        setupModeButtons(inv);

        //Fill the remaining slots with filler panes.
        for(int i = 0; i < inv.getSize(); i++)
        {
            if (inv.getItem(i) == null)
            {
                ItemStack item = XMaterial.BLACK_STAINED_GLASS_PANE.parseItem();
                ItemMeta meta = item.getItemMeta();
                // A single space keeps the pane's hover name blank.
                meta.setDisplayName(" ");
                item.setItemMeta(meta);
                inv.setItem(i, item);

            }
        }
        return inv;
    }

    private void setupModeButtons(Inventory inventory)
    {
        //Create first item.

        ItemStack useOwnInventory = XMaterial.REDSTONE_BLOCK.parseItem();
        // The tag is set first and the meta is edited on the returned stack, so name changes apply
        // to the tagged item.
        useOwnInventory = NBTEditor.set(useOwnInventory, "true",TagConstants.getUseOwnInventorySelectedTag());
        ItemMeta meta = useOwnInventory.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN  + "Use the players inventory" );
        useOwnInventory.setItemMeta(meta);
        inventory.setItem(3, useOwnInventory);

        //Create second item.
        ItemStack useCustomKit = XMaterial.EMERALD_BLOCK.parseItem();
        useCustomKit = NBTEditor.set(useCustomKit, "true",TagConstants.getOpenKitMenuTag());
        ItemMeta customKitMeta = useCustomKit.getItemMeta();
        customKitMeta.setDisplayName(ChatColor.GREEN  + "Use a custom kit!" );
        useCustomKit.setItemMeta(customKitMeta);
        inventory.setItem(5, useCustomKit);
    }
}
