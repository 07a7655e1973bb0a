package org.bukkit.configuration.file;

// Stand-in for Bukkit's YamlConfiguration: the file configuration in YAML.
public class YamlConfiguration extends FileConfiguration {
}
