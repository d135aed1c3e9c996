// Stand-in for the game server: loads plug-ins and keeps the commands they declare.
package org.bukkit.plugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	public final Map<String, JavaPlugin> commands = new HashMap<>();

	// The stand-in fires no events
	public void registerEvents(Listener listener, JavaPlugin plugin) {
	}

	// Creates the main class named in the jar's plugin.yml, with the data folder plugins/NAME
	@SuppressWarnings("unchecked")
	public void loadPlugin(File jar, File plugins) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Bukkit.class.getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.dataFolder = new File(plugins, (String) description.get("name"));
		for (String command : ((Map<String, Object>) description.get("commands")).keySet())
			commands.put(command, plugin);
		// Bukkit's loadPlugin only loads, and enabling is a separate enablePlugin step; this stub
		// enables at once.
		plugin.onEnable();
	}
}
