/*
 * Static helpers shared by the menus: sizing a chest to its item count, translating '&' colour
 * codes in text and lore, and building a filled placeholder inventory for when a menu has nothing
 * to show.
 */
package org.jalvevo.GUI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import com.cryptomorin.xseries.XMaterial;

public class InventoryHelper
{
    /**
     * The result is always one row larger than the items need: 0 gives 9, 9 gives 18, 10 gives 27,
     * and anything above 36 gives 54.
     */
    public static Integer getInventorySize(int itemSize)
    {
        int invSize = 0;
        if (itemSize == 0)
        {
            invSize = 9;
        } else if (itemSize <= 9)
        {
            invSize = 18;
        } else if (itemSize <= 18)
        {
            invSize = 27;
        } else if (itemSize <= 27)
        {
            invSize = 36;
        } else if (itemSize <= 36)
        {
            invSize = 45;
        } else
        {
            //Max inventory size.
            invSize = 54;
        }
        return invSize;
    }

    public static List<String> getLore(List<String> lore)
    {
        ArrayList<String> returnValue = new ArrayList<>();
        // A null list yields an empty lore list rather than null.
        if (lore == null)
            return returnValue;
        for (String string : lore)
        {
            returnValue.add(toChatColor(string));
        }
        return returnValue;
    }

    public static String toChatColor(String text)
    {
        //Convert color codes for text.
        if (text == null)
        {
            System.out.println(ChatColor.RED + "Text is null");
        }
        return ChatColor.translateAlternateColorCodes('&', text);
    }
    /**
     * Every slot up to size gets the same red pane named itemName, so size must be a valid chest
     * size such as 9.
     */
    public static Inventory noItems(Player p,Integer size, String title, String itemName)
    {
        //Create new Inventory
        Inventory inv = Bukkit.createInventory(p, size, InventoryHelper.toChatColor(title));
        //Create new item to be added into the inventory holder
        ItemStack item = XMaterial.RED_STAINED_GLASS_PANE.parseItem();
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.RED + itemName);
        item.setItemMeta(meta);

        //Add items
        for(int i = 0; i < size; i++)
        {
            if (inv.getItem(i) == null)
            {
                inv.setItem(i, item);
            }
        }

        return inv;
    }
}
