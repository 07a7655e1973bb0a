package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

// Stand-in for Bukkit's static entry point: every call goes to the running stand-in server.
public final class Bukkit {
    private static Server server;

    public static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    /**
     * This stub returns a fixed string, unlike Bukkit, which reports the running server's version.
     */
    public static String getVersion() {
        return "stand-in (MC: 1.20.4)";
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    /**
     * The holder is ignored here, whereas Bukkit makes it the inventory's holder.
     */
    public static Inventory createInventory(Player holder, int size, String title) {
        return new Inventory(size, title);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (sender == server.getConsoleSender()) {
            server.print("[console] runs /" + commandLine);
        }
        return server.dispatchCommand(sender, commandLine);
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }
}
