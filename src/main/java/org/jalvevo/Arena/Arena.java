/*
 * Turns one arena configuration section into a named arena with two spawn points. It reads the
 * world name and the x, y and z values under spawnLocationsOne and spawnLocationsTwo into
 * Locations, and it adds pitch and yaw only when a pitch key is present.
 */
package org.jalvevo.Arena;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

public class Arena {
    private String name;
    private Location playerOneSpawn;

    public Location getPlayerOneSpawn() {
        return playerOneSpawn;
    }

    public Location getPlayerTwoSpawn() {
        return playerTwoSpawn;
    }

    private Location playerTwoSpawn;

    public Arena( ConfigurationSection arena) {

        // The world is looked up by its stored name, so if no loaded world has that name, both
        // spawns end up with a null world.
        World world = Bukkit.getWorld(arena.getString("world"));

        // The name is the section's own key, so section "arena.pit" gives "pit". The stored "name"
        // value is not read.
        name = arena.getName();

        // getDouble falls back to 0.0, so a spawn that was never set reads as 0, 0, 0.
        playerOneSpawn = new Location(world, arena.getDouble("spawnLocationsOne.x"), arena.getDouble("spawnLocationsOne.y"), arena.getDouble("spawnLocationsOne.z"));
        playerTwoSpawn = new Location(world, arena.getDouble("spawnLocationsTwo.x"), arena.getDouble("spawnLocationsTwo.y"), arena.getDouble("spawnLocationsTwo.z"));

        // Only the pitch key is tested. The setspawn command writes pitch and yaw together.
        if (arena.contains("spawnLocationsOne.pitch"))
        {
            playerOneSpawn.setPitch((float) arena.getDouble("spawnLocationsOne.pitch"));
            playerOneSpawn.setYaw((float) arena.getDouble("spawnLocationsOne.yaw"));

        }

        if (arena.contains("spawnLocationsTwo.pitch"))
        {
            playerTwoSpawn.setPitch((float) arena.getDouble("spawnLocationsTwo.pitch"));
            playerTwoSpawn.setYaw((float) arena.getDouble("spawnLocationsTwo.yaw"));

        }


    }

    public String getArenaName() {
        return name;
    }
}
