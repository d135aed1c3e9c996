// Stand-in for the game server: its players, console and commands, and its start.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {
	private static final PluginManager pluginManager = new PluginManager();
	private static final Map<String, Player> players = new HashMap<>();
	private static final CommandSender console = () -> "CONSOLE";

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static Player getPlayer(String name) {
		// Exact, case-sensitive lookup only; Bukkit's getPlayer also matches a player whose name
		// starts with the given text, ignoring case.
		return players.get(name);
	}

	// The online player of that name, who joins the first time they are named
	public static Player join(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	// A plug-in's command runs its onCommand; the game's own commands are only printed
	public static boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		JavaPlugin plugin = pluginManager.commands.get(words[0]);
		if (plugin == null) {
			System.out.println("[" + sender.getName() + " ran] " + line);
			return true;
		}
		// Unlike Bukkit, the plugin.yml permission is not checked first, and a false return sends
		// no usage text.
		return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// Loads the plug-in jars named, then runs console lines: "NAME: LINE" as that player,
	// "op NAME", "perm NAME NODE", any other as the console
	public static void main(String[] args) throws Exception {
		for (String jar : args)
			pluginManager.loadPlugin(new File(jar), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.split(" ");
			if (line.matches("\\w+: .*"))
				dispatchCommand(join(words[0].replace(":", "")), line.substring(words[0].length() + 1));
			else if (words[0].equals("op"))
				join(words[1]).op = true;
			else if (words[0].equals("perm"))
				join(words[1]).permissions.add(words[2]);
			else
				dispatchCommand(console, line);
		}
	}
}
