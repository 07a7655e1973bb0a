package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

// Stand-in for Bukkit's FileConfiguration: a configuration read from and saved to a YAML file.
public abstract class FileConfiguration extends ConfigurationSection {
    protected FileConfiguration() {
        super("");
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        Object loaded;
        try {
            loaded = new Yaml().load(Files.readString(file.toPath()));
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (loaded instanceof Map<?, ?> map) {
            map.forEach((key, value) -> set(String.valueOf(key), value));
        }
    }

    /**
     * Unlike Bukkit, which first creates missing parent folders, this fails with an IOException
     * when the folder does not exist.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(toMap()));
    }
}
