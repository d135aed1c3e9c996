package com.talrania.sign;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void enable() throws Exception {
		// Loading also runs onEnable, so Main's files are set up under this test's empty folder.
		Bukkit.getPluginManager().loadPlugin(new File("target/classes"), plugins.getRoot());
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	// Runs /sign and returns what is printed
	private String sign(CommandSender sender) {
		out.reset();
		Bukkit.dispatchCommand(sender, "sign");
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void enablingWritesDefaultConfigAndEmptyStorage() throws Exception {
		assertEquals(Files.readString(new File("target/classes/config.yml").toPath()), Files.readString(Main.config.toPath()));
		assertEquals(0, Main.storage.length());
	}

	@Test
	public void consoleAndPlayerWithoutPermissionAreRefused() {
		assertEquals("[to CONSOLE] §6[Sign] §cPlayers only.\n", sign(Bukkit.getConsoleSender()));
		assertEquals("[to Nobody] §6[Sign] §cNo permission.\n", sign(Bukkit.join("Nobody")));
		assertEquals(0, Main.storage.length());
	}

	@Test
	public void firstSignRunsFirstCommandOnceADay() {
		Player steve = Bukkit.join("Steve");
		steve.permissions.add("sign.use");
		assertEquals("[CONSOLE ran] say Steve day 1 in world on " + today + "\n[to Steve] §6[Sign] §aFirst sign-in!\n",
				sign(steve));
		FileConfiguration storage = YamlConfiguration.loadConfiguration(Main.storage);
		String id = steve.getUniqueId() + ".";
		// Rebuilds the stored date with zero padding so it can match today's yyyy-MM-dd text,
		// followed by the total of 1.
		assertEquals(today + " 1", String.format("%d-%02d-%02d %d", storage.getInt(id + "year"),
				storage.getInt(id + "month"), storage.getInt(id + "day"), storage.getInt(id + "total")));
		assertEquals("[to Steve] §6[Sign] §eAlready signed today.\n", sign(steve));
	}

	// Stores 31/12 of last year: only the year is earlier than today
	private void backdate(Player player) throws Exception {
		String id = player.getUniqueId() + ".";
		Main.$storage.set(id + "day", 31);
		Main.$storage.set(id + "month", 12);
		// Month 12 and day 31 are the latest in any year, so only a comparison of the full date
		// sees a new day; total is left alone, so the day count keeps rising across backdates.
		Main.$storage.set(id + "year", Integer.parseInt(today.substring(0, 4)) - 1);
		Main.$storage.save(Main.storage);
	}

	@Test
	public void laterSignsRunDayCommandsThenDefault() throws Exception {
		Player alex = Bukkit.join("Alex");
		// Alex has no sign.use node and this stub's hasPermission ignores op, so signing here
		// shows the plug-in also accepts isOp.
		alex.op = true;
		sign(alex);
		backdate(alex);
		assertEquals("[CONSOLE ran] give Alex bread 8\n[CONSOLE ran] say Alex day 2\n[to Alex] §6[Sign] §aDay 2!\n",
				sign(alex));
		backdate(alex);
		assertEquals("[CONSOLE ran] give Alex diamond 1\n[to Alex] §6[Sign] §bThanks!\n", sign(alex));
		// A day without its command or message still signs, once
		Main.$config.set("commands.day.default", null);
		backdate(alex);
		assertEquals("[to Alex] §6[Sign] \n", sign(alex));
		assertEquals("[to Alex] §6[Sign] §eAlready signed today.\n", sign(alex));
	}
}
