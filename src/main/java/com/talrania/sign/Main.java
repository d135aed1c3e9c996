/*
 * Gives players a once-per-day sign command that runs configured console commands as rewards. On
 * enable it makes sure the data folder and both YAML files exist, then loads config.yml and
 * storage.yml into the shared static configurations. Each /sign call reloads storage and checks
 * that the sender is a player with permission or operator status. It then compares the stored sign
 * date with today. When it records a new sign, it raises the player's total, runs the matching
 * reward through execCommand and saves storage to disk.
 */
package com.talrania.sign;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Shared with the static helpers. Both are filled in onEnable, and $storage is loaded again on
	 * each command.
	 */
	public static FileConfiguration $config;
	public static FileConfiguration $storage;
	public static File config;
	public static File storage;

	@Override
	public void onEnable() {
		getLogger().info("§6Sign plugin v1.0 by §f§lSampleDev");

		config = new File(getDataFolder(), "config.yml");
		storage = new File(getDataFolder(), "storage.yml");

		if (!getDataFolder().exists()) {
			getDataFolder().mkdir();
			getLogger().info("§eConfig not found, creating...");
		}

		// saveDefaultConfig writes the bundled config.yml only when it is absent, so existing
		// settings are kept.
		if (!config.exists()) {
			saveDefaultConfig();
			getLogger().info("§aSuccessful created config.");
			reloadConfig();
			getLogger().info("§bSuccessful load new config to memory.");
		}

		if (!storage.exists()) {
			saveDefaultConfig();
			getLogger().info("§aSuccessful created storage database.");
			reloadConfig();
			getLogger().info("§bSuccessful load storage file to memory.");
		}

		// load creates an empty file when needed, so both configurations exist even on a fresh
		// install.
		$config = load(config);
		$storage = load(storage);

		Bukkit.getPluginManager().registerEvents(this, this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("sign")) {
			try {
				// Reloading here picks up edits made to storage.yml on disk since the last
				// command.
				$storage = load(storage);
				String prefix = $lang($config.getString("lang.prefix"));

				if (!(sender instanceof Player)) {
					sender.sendMessage(prefix + $lang($config.getString("lang.inGame")));
					return true;
				} else if (Bukkit.getPlayer(sender.getName()).hasPermission("sign.*")
						|| Bukkit.getPlayer(sender.getName()).hasPermission("sign.use")
						|| Bukkit.getPlayer(sender.getName()).isOp()) {
					Player player = (Player) sender;
					// A missing or outdated sign date jumps to the catch block, which records today's sign
					try {
						// Keys are the player's UUID plus a field name. getInt returns 0 for a
						// missing key, which is why 0 is treated as never signed.
						int userSignDay = $storage.getInt(player.getUniqueId().toString() + ".day");
						int userSignMonth = $storage.getInt(player.getUniqueId().toString() + ".month");
						int userSignYear = $storage.getInt(player.getUniqueId().toString() + ".year");

						if (userSignDay == 0) {
							throw new NullPointerException();
						} else if (userSignMonth == 0) {
							throw new NullPointerException();
						} else if (userSignYear == 0) {
							throw new NullPointerException();
						} else {
							Date d = new Date();
							int nowDay = Integer.parseInt(new SimpleDateFormat("dd").format(d));
							int nowMonth = Integer.parseInt(new SimpleDateFormat("MM").format(d));
							int nowYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(d));

							// Each field is compared on its own. Stored 15/03/2024 against today
							// 16/03/2024 gives 16 > 15, so a sign is recorded. With all three
							// fields equal, the player gets the already-signed message.
							if (nowDay > userSignDay) {
								throw new NullPointerException();
							} else if (nowMonth > userSignMonth) {
								throw new NullPointerException();
							} else if (nowYear > userSignYear) {
								throw new NullPointerException();
							} else {
								player.sendMessage(prefix + $lang($config.getString("lang.already")));
							}
						}
					} catch (NullPointerException ex) {
						Date d = new Date();
						SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
						SimpleDateFormat sdf_month = new SimpleDateFormat("MM");
						SimpleDateFormat sdf_day = new SimpleDateFormat("dd");

						$storage.set(player.getUniqueId().toString() + ".day", Integer.parseInt(sdf_day.format(d)));
						$storage.set(player.getUniqueId().toString() + ".month", Integer.parseInt(sdf_month.format(d)));
						$storage.set(player.getUniqueId().toString() + ".year", Integer.parseInt(sdf_year.format(d)));

						// Read after the date fields are set but before the total is written, so
						// it still holds the previous count.
						int signTotal = $storage.getInt(player.getUniqueId().toString() + ".total");

						// A stored total of 0 means the player has never signed. The first sign
						// stores and passes 1, so %signday% is 1 in the first-sign command.
						if (signTotal == 0) {
							$storage.set(player.getUniqueId().toString() + ".total", 1);
							execCommand($config.getString("commands.first.command"), player, 1);
							player.sendMessage(prefix + $lang($config.getString("commands.first.message")));
						} else {
							signTotal += 1;
							$storage.set(player.getUniqueId().toString() + ".total", signTotal);

							// With commands.total at 7, totals 2 through 7 use commands.day.<n>,
							// and totals from 8 on use commands.day.default.
							if (signTotal > $config.getInt("commands.total")) {
								execCommand($config.getString("commands.day.default.command"), player, signTotal);
								player.sendMessage(prefix + $lang($config.getString("commands.day.default.message")));
							} else {
								execCommand($config.getString("commands.day." + signTotal + ".command"), player,
										signTotal);
								player.sendMessage(
										prefix + $lang($config.getString("commands.day." + signTotal + ".message")));
							}
						}

						// Saving happens only when a sign is recorded. A failed write is logged,
						// and the in-memory change lasts until the next command reloads storage.
						try {
							$storage.save(storage);
						} catch (IOException ei) {
							getLogger().info("Error: " + ei.getLocalizedMessage());
						}
					}
				} else {
					sender.sendMessage(prefix + $lang($config.getString("lang.noPermission")));
				}
			} catch (NullPointerException ex) {
				getLogger().info("Error: " + ex.getLocalizedMessage());
			}
			return true;
		}
		return false;
	}

	/**
	 * Creates the file if it is missing and ignores a failed creation, then parses whatever the
	 * file holds.
	 */
	public FileConfiguration load(File file) {
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		return YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * Turns & colour codes into section-sign codes, so &aHi shows as green Hi. Null becomes an
	 * empty string, so a missing lang key prints nothing.
	 */
	public static String $lang(String str) {
		return str == null ? "" : ChatColor.translateAlternateColorCodes('&', str);
	}

	public static void execCommand(String command, Player player, int signTotal) {
		// A missing command runs nothing
		if (command == null) {
			return;
		}
		Date d = new Date();
		String nowDay = new SimpleDateFormat("dd").format(d);
		String nowMonth = new SimpleDateFormat("MM").format(d);
		String nowYear = new SimpleDateFormat("yyyy").format(d);

		// Placeholders are replaced in this order. For player Steve on total 3, "give %player%
		// diamond %signday%" becomes "give Steve diamond 3".
		command = command.replaceAll("%player%", player.getName());
		command = command.replaceAll("%world%", player.getWorld().getName());
		command = command.replaceAll("%signday%", signTotal + "");
		command = command.replaceAll("%year%", nowYear);
		command = command.replaceAll("%month%", nowMonth);
		command = command.replaceAll("%day%", nowDay);

		// Semicolons separate several commands, each dispatched as the console in order, so "a;b"
		// runs a and then b.
		if (command.contains(";")) {
			for (String cmd : command.split(";")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
			}
		} else {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
		}
	}
}
