package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for Bukkit's PluginManager: enables and disables plug-ins and hands events to their listeners.
public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new HashMap<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
        plugin.getLogger().info("Enabling " + plugin.getDescription().getName());
        plugin.setEnabled(true);
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
            plugin.setEnabled(false);
            plugin.onDisable();
            listeners.values().removeIf(plugin::equals);
        }
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    /**
     * Handlers run in registration order and also see cancelled events, whereas Bukkit orders them
     * by EventPriority and skips ignoreCancelled handlers for cancelled events.
     */
    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            // Only public methods are found here, while Bukkit also registers non-public handler
            // methods.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Logger.getLogger("").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e.getCause());
                    }
                }
            }
        }
    }
}
