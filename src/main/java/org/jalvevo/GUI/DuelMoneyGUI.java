/*
 * Builds the bet menu for a player whose duel request is in creation. Bet items and their slots
 * come from the config's moneyMenu section, and each item is tagged with its amount. A confirm
 * button shows the current bet. open must run first because it loads the player's in-creation
 * request into a field that the confirm button reads. When the bet changes, betUpdated redraws the
 * confirm button in the inviter's open top inventory so its lore shows the new amount. An invalid
 * size, a missing title or a missing section aborts with a console message, and no menu opens.
 */
package org.jalvevo.GUI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jalvevo.Duel.DuelRequest;
import org.jalvevo.Duels;
import org.jalvevo.NBTEditor;
import org.jalvevo.TagConstants;
import com.cryptomorin.xseries.XMaterial;

public class DuelMoneyGUI
{
    Duels plugin;
    /**
     * Shared between open and createConfirmButton; it holds the request of whichever player last
     * opened this menu.
     */
    DuelRequest request;
    public DuelMoneyGUI(Duels instance)
    {
        plugin = instance;
    }

    public void open(Player player)
    {
        request = plugin.duelRequestInCreation.get(player);
        Inventory inventory = createInventory(player);
        if (inventory == null)
            return;
        player.openInventory(inventory);
    }

    private Inventory createInventory(Player player)
    {
        ConfigurationSection itemSection = plugin.getConfig().getConfigurationSection("moneyMenu");
        // getInt gives 0 when the key is missing, which the range check below rejects along with
        // anything over 54, the largest chest size.
        Integer inventorySize = plugin.getConfig().getInt("moneyMenuSize");
        String inventoryName = plugin.getConfig().getString("moneyMenuName");

        //Validate config values.
        if (inventorySize <= 0 || inventorySize > 54)
        {
            System.out.print(ChatColor.RED + "[DUELS] Invalid inventorySize");
            return null;
        }

        if (inventoryName == null)
        {
            System.out.println(ChatColor.RED + "[DUELS] Invalid inventory name");
            return null;
        }
        if (itemSection == null)
        {
            System.out.println(ChatColor.RED + "[DUELS] Could not find moneyMenu in config.yml");
            return null;
        }
        //Values must be valid now.
        inventoryName = InventoryHelper.toChatColor(inventoryName);
        Inventory inventory = Bukkit.createInventory(player, inventorySize, inventoryName);

        //Add items to the inventory.
        for (String itemName : itemSection.getKeys(false))
        {

            ItemStack itemToAdd = createItem(itemName);
            // Slots come straight from each item's config entry, so two items sharing a slot leave
            // only the later one, and a missing slot key means slot 0.
            inventory.setItem(plugin.getConfig().getInt("moneyMenu." + itemName + ".slot"), itemToAdd);
        }
        // Added after the bet items, so a bet item configured on the confirm slot is overwritten.
        createConfirmButton(inventory);

        return inventory;
    }

    private ItemStack createItem(String itemName)
    {
        String materialName = plugin.getConfig().getString("moneyMenu." + itemName + ".material");
        Integer value = plugin.getConfig().getInt("moneyMenu." + itemName + ".amount");
        // An amount of -1, like a missing amount (getInt gives 0), ends up as a 0 bet in the tag.
        if (value == -1)
            value = 0;

        boolean isValidMaterial = XMaterial.matchXMaterial(materialName).isPresent();
        if (!isValidMaterial)
        {
            System.out.println(ChatColor.RED + "[DUELS] Invalid material name: " + materialName);
            return null;
        }

        ItemStack item = XMaterial.matchXMaterial(materialName).get().parseItem();
        item.setItemMeta(createItemMeta(item, itemName));
        // The amount is written as an integer tag on the returned stack after the meta is set, so
        // each bet item carries its own value.
        item = NBTEditor.set(item, value, TagConstants.getSetBetTag());
        return item;
    }
    private ItemMeta createItemMeta(ItemStack item, String itemName)
    {
        ItemMeta meta = item.getItemMeta();
        //Set display name.
        String displayName = plugin.getConfig().getString("moneyMenu." + itemName + ".displayName");
        if (displayName == null)
        {
            System.out.println(ChatColor.RED + "[DUELS] Invalid display name for item: " + itemName);
        }
        else
        {
            meta.setDisplayName(InventoryHelper.toChatColor(displayName));
        }
        List<String> itemLore = InventoryHelper.getLore(plugin.getConfig().getStringList("moneyMenu." + itemName + ".lore"));
        meta.setLore(itemLore);
        return meta;
    }
    private void createConfirmButton(Inventory inventory)
    {
        String materialName = plugin.getConfig().getString("moneyMenuConfirmButton.material");
        Integer slot = plugin.getConfig().getInt("moneyMenuConfirmButton.slot");
        boolean isValidMaterial = XMaterial.matchXMaterial(materialName).isPresent();
        if (!isValidMaterial)
        {
            System.out.println(ChatColor.RED + "[DUELS] Invalid material name: " + materialName);
            return;
        }

        ItemStack confirmButton = XMaterial.matchXMaterial(materialName).get().parseItem();
        ItemMeta meta = confirmButton.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN +  "Click To Request Duel" );
        ArrayList<String> lore = new ArrayList<>();
        // Reads the request field loaded by open, so open must have run for this menu first.
        lore.add(ChatColor.YELLOW + "Bet Amount: $" + request.bet.toString());
        meta.setLore(lore);
        confirmButton.setItemMeta(meta);
        confirmButton = NBTEditor.set(confirmButton, "true", TagConstants.getRequestDuelTag());
        inventory.setItem(slot, confirmButton);
    }
    public void betUpdated(DuelRequest request)
    {
        // Targets whatever top inventory the inviter has open, so the button lands on the
        // configured slot of that view.
        Inventory inv = request.inviter.getOpenInventory().getTopInventory();
        createConfirmButton(inv);
    }
}
