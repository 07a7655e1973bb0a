/*
 * Checks the arena side of the plug-in end to end. Each test starts the server through Console in
 * a fresh @TempDir folder, replays console lines such as join, tp and slash commands, and asserts
 * on the printed text and on the YAML files written under plugins/Duels. Starting and stopping a
 * server is what creates and saves these files, so several checks stop, restart or reread them to
 * test what reached the disk.
 */
package org.jalvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArenaTest {
    @TempDir
    File folder;

    /**
     * Parses the file afresh on each call, so a check sees what is on disk now and not an earlier
     * read; a missing file makes load throw and fails the test.
     */
    private YamlConfiguration read(String name) throws Exception {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(new File(folder, "plugins/Duels/" + name));
        return yaml;
    }

    @Test
    void firstStartWritesTheFilesAndLaterStartsAddNewKeys() throws Exception {
        // One start and stop in an empty folder is enough to create the default files.
        new Console(folder).run("stop");
        assertTrue(new File(folder, "plugins/Duels/custom.yml").exists());
        assertTrue(read("messages.yml").contains("duelOverBroadcast"));
        File config = new File(folder, "plugins/Duels/config.yml");
        File messages = new File(folder, "plugins/Duels/messages.yml");
        // The pattern matches each "allowUse<word>: true" line, here allowUseOwnInventory and
        // allowUseCustomKits, and leaves an empty line in its place, so both keys vanish from the
        // file.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceAll("allowUse\\w+: true", ""));
        // Without a DOTALL flag .* stops at the line end, so only the duelOverBroadcast line is
        // blanked and the messages after it stay.
        Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replaceAll("duelOverBroadcast.*", ""));
        assertFalse(read("config.yml").contains("allowUseOwnInventory"));

        // The second start must put the removed keys back with their default values, which the
        // next three checks read.
        new Console(folder).run("stop");
        assertTrue(read("config.yml").getBoolean("allowUseOwnInventory"));
        assertTrue(read("config.yml").getBoolean("allowUseCustomKits"));
        assertEquals("&a&l%winner% &ehas defeated &c&l%loser% in a duel!", read("messages.yml").getString("duelOverBroadcast"));
    }

    @Test
    void withoutVaultThePluginDisablesItself() throws Exception {
        // With false the Vault plug-in is still enabled but no Economy service is registered, so
        // the plug-in's own check rejects it and the server's dependency check passes.
        Console console = new Console(folder, false);
        assertTrue(console.run().contains("[Duels] - Disabled due to no Vault dependency found!"));
        // The server's dispatchCommand answers commands for a disabled plug-in, so the plug-in's
        // code is not reached.
        assertTrue(console.run("join alice", "alice /duel bob").contains("plugin is disabled"));
    }

    @Test
    void adminCreatesSetsSpawnsAndRemovesAnArena() throws Exception {
        Console console = new Console(folder);
        // The op flag on join makes admin an operator, and the tp sets the position that setspawn1
        // below must save.
        console.run("join admin op", "admin tp 10 64 20");
        assertTrue(console.run("admin /arena create Castle").contains("[admin] [Duels] Arena Castle created!"));
        assertEquals("Castle", read("custom.yml").getString("arena.Castle.name"));
        assertTrue(console.run("admin /arena Castle setspawn1").contains("[admin] [Duels] Arena spawn set!"));
        // Moving before setspawn2 gives the second spawn other coordinates, so the checks can tell
        // the two keys apart.
        console.run("admin tp -5 70 3", "admin /arena Castle setspawn2");
        YamlConfiguration arenas = read("custom.yml");
        assertEquals(10, arenas.getDouble("arena.Castle.spawnLocationsOne.x"));
        assertEquals(64, arenas.getDouble("arena.Castle.spawnLocationsOne.y"));
        assertEquals(20, arenas.getDouble("arena.Castle.spawnLocationsOne.z"));
        // Only the presence of pitch and yaw is checked, since the test never sets a facing.
        assertTrue(arenas.contains("arena.Castle.spawnLocationsOne.pitch"));
        assertTrue(arenas.contains("arena.Castle.spawnLocationsOne.yaw"));
        assertEquals(-5, arenas.getDouble("arena.Castle.spawnLocationsTwo.x"));
        assertEquals(70, arenas.getDouble("arena.Castle.spawnLocationsTwo.y"));

        assertTrue(console.run("admin /arena create Castle").contains("That arena already exists!"));
        assertTrue(console.run("admin /arena remove Nope").contains("That arena does not exist!"));
        assertTrue(console.run("admin /arena remove Castle").contains("[admin] [Duels] Arena removed!"));
        // Stopping, then starting and stopping again, checks that the removal survived the save on
        // disable and a reload, not just the running server's memory.
        console.run("stop");
        new Console(folder).run("stop");
        assertFalse(read("custom.yml").contains("arena.Castle"));
    }

    @Test
    void arenaCommandRefusesWrongUse() throws Exception {
        Console console = new Console(folder);
        console.run("join admin op", "join alice", "admin /arena create Castle");
        assertTrue(console.run("admin /arena").contains("/arena create <name>: Creates an arena!"));
        assertTrue(console.run("admin /arena Castle").contains("Incorrect Syntax!"));
        // alice joined without op; the command text is the assertion message, so a failure names
        // the subcommand that was let through.
        for (String command : new String[] { "create Pit", "remove Castle", "Castle setspawn1" }) {
            assertTrue(console.run("alice /arena " + command).contains("You do not have permission"), command);
        }
        // A line that starts with a slash runs as the console sender, which is not a player.
        assertTrue(console.run("/arena create X").contains("[console] [Duels] You must be a player"));
        // Neither refused create may have written an arena to custom.yml.
        assertFalse(read("custom.yml").contains("arena.Pit") || read("custom.yml").contains("arena.X"));
    }
}
