package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

// Stand-in for Bukkit's Player: a player on the stand-in server; what it is sent goes to the console as [NAME] text.
public class Player implements HumanEntity, CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private double health = 20;
    private int foodLevel = 20;
    private InventoryView openInventory;
    private final Collection<PotionEffect> potionEffects = new ArrayList<>();

    /**
     * Unlike Bukkit, hasPermission here checks only the server's default for the permission and
     * the op flag, never permissions granted to this player.
     */
    public Player(Server server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean hasPermission(String permission) {
        String byDefault = server.getPermissionDefault(permission);
        return byDefault.equals("true") || op && byDefault.equals("op");
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Unlike Bukkit, this fires no teleport event that could cancel the move, and it always
     * returns true.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Bukkit throws for health outside zero to maximum; this stub stores any value.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(potionEffects);
    }

    /**
     * Bukkit replaces an effect of the same type; this stub adds a duplicate.
     */
    public void addPotionEffect(PotionEffect effect) {
        potionEffects.add(effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        potionEffects.removeIf(effect -> effect.getType() == type);
    }

    public InventoryView openInventory(Inventory menu) {
        openInventory = new InventoryView(menu);
        server.printMenu(this);
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            server.getPluginManager().callEvent(new InventoryCloseEvent(this));
            openInventory = null;
            server.print("[" + name + "] menu closed");
        }
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }
}
