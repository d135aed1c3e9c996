// Stand-in for the game server: settings read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	// A file that can't be read or parsed loads empty
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (InputStream in = new FileInputStream(file)) {
			if (new Yaml().load(in) instanceof Map map)
				config.root = map;
		} catch (Exception e) {
		}
		// Bukkit logs a file that fails to parse; here every failure leaves it empty silently.
		return config;
	}
}
