/*
 * Handles the arena command for players and edits the plugin's arena config, saving after each
 * change. "remove <name>" deletes the section arena.<name>, and "create <name>" adds an empty
 * arena. "<name> setspawn1" or "<name> setspawn2" stores the player's current position as that
 * spawn. The keys written here (world, spawnLocationsOne/Two with x, y, z, pitch and yaw) are
 * exactly the ones Arena reads back.
 */
package org.jalvevo.Arena;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jalvevo.Duels;
import org.jalvevo.MessageHandler;

public class ArenaCommand implements CommandExecutor{

    Duels plugin;
    MessageHandler messageHandler;

    public ArenaCommand(Duels duels) {
        plugin = duels;
        messageHandler = duels.getMessageHander();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Every branch uses the sender's permissions, location or world, so senders that are not
        // players are turned away.
        if (!(sender instanceof Player)) {
            messageHandler.mustBePlayer(sender);
            return true;
        }


        Player player = (Player) sender;
        if (args.length < 1)
        {
            // Send Help Message Here
            messageHandler.sendArenaHelpMessage(player);
            return true;
        }

        // Each subcommand needs a second word, either an arena name or a setspawn keyword, so a
        // single argument is a syntax error.
        if (args.length < 2)
        {
            messageHandler.incorrectSyntax(sender);
            return true;
        }

        FileConfiguration arenaConfig = plugin.getArenaConfig();


        if (args[0].equalsIgnoreCase("remove") && !args[1].equalsIgnoreCase(""))
        {
            if (!player.hasPermission("arena.remove"))
            {
                messageHandler.noPermission(player);
                return true;
            }

            String arenaName = args[1];
            ConfigurationSection configurationSection = arenaConfig.getConfigurationSection("arena." + arenaName);
            if(configurationSection != null)
            {
                // In the Bukkit configuration API, setting a path to null deletes it along with
                // everything under it.
                arenaConfig.set("arena." + arenaName , null);
                messageHandler.arenaRemoved(player);
                plugin.saveArenaConfig();
            }
            else
            {
                messageHandler.arenaDoesNotExist(player);
            }
            return true;
        }



        if (args[0].equalsIgnoreCase("create") && !args[1].equalsIgnoreCase(""))
        {
            if (!player.hasPermission("arena.create"))
            {
                messageHandler.noPermission(player);
                return true;
            }

            String arenaName = args[1];
            createArenaConfig(arenaName, arenaConfig, player);
            return true;
        }

        // Any other first word is taken as an arena name, for example "/arena pit setspawn1".
        if (!args[0].equals("")) {
            String arenaName = args[0];
            ConfigurationSection arenaSection = arenaConfig.getConfigurationSection("arena." + arenaName);

            // Existence is checked before the permission check, so a player without arena.setspawn
            // is still told when an arena does not exist.
            if (arenaSection == null)
            {
                messageHandler.arenaDoesNotExist(sender);
                return true;
            }

            if (!player.hasPermission("arena.setspawn"))
            {
                messageHandler.noPermission(player);
                return true;
            }

            // This containment test only decides whether to write and save. The exact keyword
            // below chooses the spawn, so "setspawn3" updates the world and saves but sets no
            // spawn and sends no message.
            if (args[1].toLowerCase().contains("setspawn")) {
                Location loc = player.getLocation();
                // Coordinates are rounded to whole blocks (x = 10.6 becomes 11.0), while pitch and
                // yaw are stored exactly.
                double x = Math.round(loc.getX());
                double y = Math.round(loc.getY());
                double z = Math.round(loc.getZ());


                // The world is overwritten on each setspawn, so the arena's single world is the
                // one where the most recent spawn was set.
                arenaConfig.set("arena." + arenaName + ".world", player.getLocation().getWorld().getName());

                if (args[1].toLowerCase().equals("setspawn1")) {
                    arenaConfig.set("arena." + arenaName + ".spawnLocationsOne.x", x);
                    arenaConfig.set("arena." + arenaName + ".spawnLocationsOne.y", y);
                    arenaConfig.set("arena." + arenaName + ".spawnLocationsOne.z", z);
                    arenaConfig.set("arena." + arenaName + ".spawnLocationsOne.pitch", loc.getPitch());
                    arenaConfig.set("arena." + arenaName + ".spawnLocationsOne.yaw", loc.getYaw());

                    messageHandler.arenaSpawnSet(sender);
                } else if (args[1].toLowerCase().equals("setspawn2")) {

                    arenaConfig.set("arena." + arenaName + ".spawnLocationsTwo.x", x);
                    arenaConfig.set("arena." + arenaName + ".spawnLocationsTwo.y", y);
                    arenaConfig.set("arena." + arenaName + ".spawnLocationsTwo.z", z);
                    arenaConfig.set("arena." + arenaName + ".spawnLocationsTwo.pitch", loc.getPitch());
                    arenaConfig.set("arena." + arenaName + ".spawnLocationsTwo.yaw", loc.getYaw());

                    messageHandler.arenaSpawnSet(sender);

                }
                plugin.saveArenaConfig();
            }
        }
        return true;
    }

    /**
     * Refuses a name that already exists. Otherwise it creates empty spawn sections and records
     * the creator's world and the name. The coordinates stay unset until setspawn runs, so until
     * then Arena reads both spawns as 0, 0, 0.
     */
    public void createArenaConfig(String name, FileConfiguration arenaConfig, Player player) {
        ConfigurationSection arenaSection = arenaConfig.getConfigurationSection("arena." + name);
        if (arenaSection != null)
        {
            messageHandler.arenaAlreadyExists(player);
            return;
        }
        arenaConfig.createSection("arena." + name);
        arenaConfig.createSection("arena." + name + ".spawnLocationsOne");
        arenaConfig.createSection("arena." + name + ".spawnLocationsTwo");
        arenaConfig.set("arena." + name + ".world", player.getWorld().getName());
        arenaConfig.set("arena." + name + ".name", name);
        messageHandler.arenaCreated(player, name);
        plugin.saveArenaConfig();



    }
}
