package org.jalvevo.GUI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jalvevo.Duels;
import org.jalvevo.NBTEditor;
import org.jalvevo.TagConstants;
import com.cryptomorin.xseries.XMaterial;

/**
 * Menu showing one item per kit under "kits" in config.yml, each tagged with its kit key.
 */
public class DuelKitGUI
{
    private Duels plugin;
    private FileConfiguration config;
    public DuelKitGUI(Duels instance)
    {
        plugin = instance;
        config = plugin.getConfig();
    }

    public void open(Player player)
    {
        String title = plugin.getConfig().getString("duelKitMenuName");
        if (title != null)
            title = InventoryHelper.toChatColor(title);
        else
        {
            // Without a title nothing opens. The player sees no menu and the message only goes to
            // the console.
            System.out.println(ChatColor.RED + "[Duels] You must set the DuelKitMenuName in the config.yml!");
            return;
        }
        //Get all the kits from the config
        ConfigurationSection kits = config.getConfigurationSection("kits");
        //Create an array to hold the keys from the kit section in the config.
        ArrayList<String> kitNames = new ArrayList<String>();
        //Create an array to hold the itemStacks that represent the kit in the menu.
        ArrayList<ItemStack> kitItems = new ArrayList<ItemStack>();

        // A missing "kits" section is logged and opens nothing. An empty section opens the
        // placeholder menu instead.
        if (kits != null)
        {
            kitNames.addAll(kits.getKeys(false));
            if(kitNames.size() < 1)
            {
                player.openInventory(InventoryHelper.noItems(player, 9, "&aNo Kits have been created!", "No Kits Created! Create kits in config."));
                return;
            }
            setupKitItems(kitNames,kitItems);
        }
        else
        {
            System.out.println(ChatColor.RED + "[DUELS] Could not find kits in config.");
            return;
        }
        int invSize = InventoryHelper.getInventorySize(kitItems.size());
        // Same row trimming as the arena menu, so 3 kits give 18 minus 9 = 9 slots.
        if (invSize > 9)
            invSize -= 9;
        Inventory inventory = Bukkit.createInventory(player, invSize, title);
        for (ItemStack item : kitItems)
        {
            inventory.addItem(item);
        }
        player.openInventory(inventory);
    }
    /**
     * Builds one item per kit name and appends it to kitItems, so menu order follows kitNames.
     */
    private void setupKitItems(ArrayList<String> kitNames, ArrayList<ItemStack> kitItems)
    {
        //Set the kit properties
        for (String kitName : kitNames)
        {
            ItemStack kitItem = null;
            //The display material must be set in the config.yml file.
            String materialName = config.getString("kits." + kitName + ".displayItem");
            if (materialName != null)
            {
                XMaterial material = XMaterial.matchXMaterial(materialName).orElse(null);
                if (material == null)
                {
                    //Material does not exist.
                    System.out.println(ChatColor.RED + "[DUELS] Material " + materialName + " is not valid.");
                    // An unknown or unset material falls back to a diamond sword, so the kit still
                    // appears in the menu.
                    kitItem = new ItemStack(Material.DIAMOND_SWORD);
                }
                else
                {
                    //Material does exist.
                    kitItem  = material.parseItem();
                }
            } else
            {
                System.out.println(ChatColor.RED + "[DUELS] Material is not assigned for kit " + kitName);
                kitItem = new ItemStack(Material.DIAMOND_SWORD);
            }

            kitItem = setKitAttributes(kitItem, kitName);
            //Add kit item to arraylist.
            kitItems.add(kitItem);
        }
    }

    /**
     * Applies name, lore and the kit tag. A missing lore list becomes empty lore, and a missing
     * display name leaves the item with a blank name.
     */
    private ItemStack setKitAttributes(ItemStack kitItem, String kitName)
    {
        //Get the meta for the item.
        ItemMeta meta = kitItem.getItemMeta();
        List<String> itemLore = InventoryHelper.getLore(config.getStringList("kits." + kitName + ".lore"));
        String itemName = config.getString("kits." + kitName + ".displayName"); // Name of the kit as seen inside the inventory menu.
        //If the item name is not null, convert color codes.
        if (itemName != null)
            itemName = InventoryHelper.toChatColor(itemName);
        else
        {
            //No item name was set!
            itemName = "";
            System.out.println(ChatColor.RED + "[DUELS] Kit " + kitName + " has no display name assigned");
        }
        meta.setDisplayName(itemName);
        meta.setLore(itemLore);
        kitItem.setItemMeta(meta);

        // The tag stores the kit's config key, which stays the same when the display name is
        // changed.
        kitItem = NBTEditor.set(kitItem, kitName, TagConstants.selectKitTag());
        return kitItem;
    }
}
