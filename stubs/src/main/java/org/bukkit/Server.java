package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server (Spigot/Paper) with Vault and an in-memory economy: it loads one plug-in jar through
 * its plugin.yml, enables it, and reads console lines (see the README) until "stop" or the end of input.
 */
public class Server {
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, Double> balances = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = message -> print("[console] " + message);
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        List<String> arguments = new ArrayList<>(Arrays.asList(args));
        boolean vault = !arguments.remove("--no-vault");
        Server server = new Server(new File("."), new File(arguments.get(0)), vault, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.run(line)) {
            continue;
        }
        server.stop();
    }

    /** Starts the server in the folder, with Vault's economy unless vault is false, and enables the plug-in. */
    public Server(File folder, File pluginJar, boolean vault, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[log] " + record.getLevel() + ": " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        JavaPlugin vaultPlugin = new JavaPlugin();
        vaultPlugin.init(this, new PluginDescriptionFile("Vault"), null, null);
        pluginManager.enablePlugin(vaultPlugin);
        if (vault) {
            servicesManager.register(Economy.class, new Economy() {
                public double getBalance(String playerName) {
                    return balances.getOrDefault(playerName, 0.0);
                }

                // Unlike Vault, whose withdrawPlayer returns an EconomyResponse telling success or
                // failure, this one returns nothing and leaves a short balance unchanged.
                public void withdrawPlayer(Player player, double amount) {
                    if (getBalance(player.getName()) >= amount) {
                        balances.put(player.getName(), getBalance(player.getName()) - amount);
                    }
                }

                public void depositPlayer(Player player, double amount) {
                    balances.put(player.getName(), getBalance(player.getName()) + amount);
                }
            });
        }

        URLClassLoader loader = new URLClassLoader(new URL[] { pluginJar.toURI().toURL() }, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Object dependency : (List<?>) description.getOrDefault("depend", List.of())) {
            if (pluginManager.getPlugin(dependency.toString()) == null) {
                print("[log] SEVERE: Could not load " + name + ": unknown dependency " + dependency);
                return;
            }
        }
        ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put(command.toString(), new Command()));
        ((Map<?, ?>) description.getOrDefault("permissions", Map.of())).forEach((permission, settings) ->
                permissionDefaults.put(permission.toString(), String.valueOf(((Map<?, ?>) settings).get("default"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name), new File(folder, "plugins/" + name), loader);
        pluginManager.enablePlugin(plugin);
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    stop();
                    return false;
                }
                case "wait" -> {
                    for (int tick = 0; tick < 20 * Integer.parseInt(words[1]); tick++) {
                        scheduler.tick();
                    }
                }
                case "money" -> {
                    if (words.length > 2) {
                        balances.put(words[1], Double.parseDouble(words[2]));
                    }
                    print("[server] " + words[1] + " has " + balances.getOrDefault(words[1], 0.0));
                }
                case "join" -> {
                    // A joining player gets no PlayerJoinEvent here, unlike on a Bukkit server,
                    // and always appears at 0 64 0 of the one world.
                    players.put(words[1], new Player(this, words[1], words.length > 2 && words[2].equals("op"),
                            new Location(world, 0, 64, 0)));
                    print("[server] " + words[1] + " joined");
                }
                default -> {
                    if (words[0].startsWith("/")) {
                        dispatchCommand(console, line.trim().substring(1));
                    } else if (players.containsKey(words[0])) {
                        playerDoes(players.get(words[0]), words, line.trim().substring(words[0].length()).trim());
                    } else {
                        print("[server] unknown line: " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger.getLogger("").log(Level.SEVERE, "Error running \"" + line + "\"", e);
        }
        return true;
    }

    private void playerDoes(Player player, String[] words, String rest) {
        String name = player.getName();
        if (rest.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, rest);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                dispatchCommand(player, rest.substring(1));
            }
            return;
        }
        switch (words[1]) {
            case "tp" -> player.teleport(new Location(player.getWorld(), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase())));
            case "effect" -> player.addPotionEffect(new PotionEffect(PotionEffectType.valueOf(words[2].toUpperCase())));
            case "click" -> {
                InventoryView view = player.getOpenInventory();
                if (view == null) {
                    print("[server] " + name + " has no menu open");
                    return;
                }
                InventoryClickEvent event = new InventoryClickEvent(view, player, Integer.parseInt(words[2]));
                pluginManager.callEvent(event);
                ItemStack item = event.getCurrentItem();
                if (!event.isCancelled() && item != null) {
                    // A click the plug-in lets through moves the item straight into the player's
                    // inventory, not onto the cursor as on a real server.
                    view.getTopInventory().setItem(Integer.parseInt(words[2]), null);
                    player.getInventory().addItem(item);
                    print("[server] " + name + " took " + item.getType() + " from the menu");
                }
            }
            case "close" -> player.closeInventory();
            case "hurt" -> {
                EntityDamageEvent event = new EntityDamageEvent(player, Double.parseDouble(words[2]));
                pluginManager.callEvent(event);
                if (event.isCancelled()) {
                    print("[server] " + name + " took no damage");
                } else {
                    player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
                    print("[server] " + name + " has health " + player.getHealth());
                    if (player.getHealth() == 0) {
                        die(player);
                    }
                }
            }
            case "hunger" -> {
                FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, Integer.parseInt(words[2]));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.setFoodLevel(event.getFoodLevel());
                }
                print("[server] " + name + " has food " + player.getFoodLevel());
            }
            case "die" -> die(player);
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(name);
                print("[server] " + name + " left");
            }
            case "show" -> {
                print("[server] " + name + ": health " + player.getHealth() + ", food " + player.getFoodLevel()
                        + ", at " + player.getLocation() + ", inventory " + items(player.getInventory().getContents())
                        + ", armour " + items(player.getInventory().getArmorContents()) + ", effects "
                        + player.getActivePotionEffects().stream().map(effect -> effect.getType().name()).toList());
                if (player.getOpenInventory() != null) {
                    printMenu(player);
                }
            }
            default -> print("[server] unknown line: " + name + " " + rest);
        }
    }

    private void die(Player player) {
        PlayerDeathEvent event = new PlayerDeathEvent(player);
        pluginManager.callEvent(event);
        if (!event.getKeepInventory()) {
            player.getInventory().clear();
        }
        // Death respawns the player at once, in place, with full health and food, whereas a real
        // server respawns only after the client asks, at a spawn point.
        player.setHealth(20);
        player.setFoodLevel(20);
        print("[server] " + player.getName() + " died and respawned: " + event);
    }

    private static List<String> items(ItemStack[] items) {
        return Arrays.stream(items).filter(item -> item != null).map(item -> item.getType().name()).toList();
    }

    /** Disables the plug-in, as the server does when it stops. */
    public void stop() {
        // Stopping only disables the plug-in: players stay online and later lines still run,
        // whereas a real server disconnects them and shuts down.
        if (plugin != null) {
            pluginManager.disablePlugin(plugin);
        }
    }

    /** Prints the title and the filled slots of the menu the player has open. */
    public void printMenu(Player player) {
        InventoryView view = player.getOpenInventory();
        print("[" + player.getName() + "] menu \"" + view.getTitle() + "\"");
        for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
            ItemStack item = view.getTopInventory().getItem(slot);
            if (item != null) {
                print("[" + player.getName() + "]   " + slot + ": " + item);
            }
        }
    }

    public void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + words[0] + "' in plugin "
                    + plugin.getDescription().getName() + " - plugin is disabled.");
            return true;
        }
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public int broadcastMessage(String message) {
        // Only players get the message here; Bukkit's broadcastMessage also sends it to the
        // console.
        players.values().forEach(player -> player.sendMessage(message));
        return players.size();
    }

    public String getPermissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, "op");
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Player getPlayer(String name) {
        // Only a full name, ignoring case, matches here; Bukkit's getPlayer also accepts the start
        // of a name.
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
