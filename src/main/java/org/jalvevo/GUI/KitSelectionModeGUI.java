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
        setupConfirmButton(inv);

        //Fill the remaining slots with filler panes.
        for(int i = 0; i < inv.getSize(); i++)
        {
            if (inv.getItem(i) == null)
            {
                ItemStack item = XMaterial.BLACK_STAINED_GLASS_PANE.parseItem();
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(" ");
                item.setItemMeta(meta);
                inv.setItem(i, item);

            }
        }
        return inv;
    }

    private void setupConfirmButton(Inventory inve)
    {
        //Create first item.

        ItemStack useOwnKit = XMaterial.REDSTONE_BLOCK.parseItem();
        useOwnKit = NBTEditor.set(useOwnKit, "true",TagConstants.getUseOwnInventorySelectedTag());
        ItemMeta meta = useOwnKit.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN  + "Use the players inventory" );
        useOwnKit.setItemMeta(meta);
        inve.setItem(3, useOwnKit);

        //Create second item.
        ItemStack useCustomkit = XMaterial.EMERALD_BLOCK.parseItem();
        useCustomkit = NBTEditor.set(useCustomkit, "true",TagConstants.getOpenKitMenuTag());
        ItemMeta customKitMeta = useCustomkit.getItemMeta();
        customKitMeta.setDisplayName(ChatColor.GREEN  + "Use a custom kit!" );
        useCustomkit.setItemMeta(customKitMeta);
        inve.setItem(5, useCustomkit);
    }
}
