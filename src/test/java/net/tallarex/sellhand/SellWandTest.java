/*
 * Drives the plug-in end to end through the Server in org.bukkit: each test builds a server over a
 * fresh temporary root, feeds it console lines, and checks the captured standard output with
 * config.yml and log.txt under plugins/SellWand. Capture starts before the server is built, since
 * the plug-in enables in its constructor, and run returns only its own lines' output.
 */
package net.tallarex.sellhand;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server, driven by console lines. */
public class SellWandTest {
	/**
	 * Gives Steve the wand and fills the chest with 64 + 6 = 70 diamonds and 10 gold ingots; LOG
	 * is what log.txt should hold after one sale at default prices, 70 × 5 = 350.
	 */
	private static final String CHEST = "join Steve\nsellwand give Steve\nchest DIAMOND 64\nchest DIAMOND 6\nchest GOLD_INGOT 10\n",
			LOG = "\nSteve sell diamond x70 for 350\nSteve sell gold_ingot x10 for 30";
	@Rule public TemporaryFolder root = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	/** Writes config.yml when given, then runs the server. */
	private String start(boolean vault, String config, String lines) throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		if(config != null) write(config);
		server = new Server(root.getRoot(), getClass().getClassLoader(), vault);
		return run(lines);
	}

	private String run(String lines) throws Exception {
		for(String line : lines.split("\n")) server.handle(line);
		String text = out.toString("UTF-8");
		out.reset();
		return text;
	}

	private Path file(String name){ return root.getRoot().toPath().resolve("plugins/SellWand/" + name); }
	private String read(String name) throws IOException { return new String(Files.readAllBytes(file(name)), "UTF-8"); }
	private void write(String config) throws IOException { Files.write(Files.createDirectories(file("")).resolve("config.yml"), config.getBytes("UTF-8")); }
	private static void assertHas(String text, String part){ assertTrue(text, text.contains(part)); }

	@Test
	public void enablesWithVaultOnly() throws Exception {
		// Without Vault only the missing-Vault line and the usage are printed.
		assertEquals("SellWand : Vault can't be find\n/sellwand give <player> | reload\n", start(false, null, "sellwand"));
		String text = start(true, null, "sellwand");
		assertHas(text, "to a player.");
		assertHas(text, "file.\n/sellwand give");
		assertHas(read("config.yml"), "DIAMOND: {price: 5}");
		assertSame(server.getPlugin("SellWand"), Main.getInstance());
	}

	@Test
	public void givesTheWandToOnlinePlayersAsAdminOnly() throws Exception {
		assertHas(start(true, null, "join Steve\njoin Alex\nsellwand give Steve\nsellwand give Nobody\nas Alex sellwand give Alex"),
				"found\n[Alex] §cError : You don't have the permission.\n[Alex] /sellwand");
		assertEquals("1 x STICK §6Sell Wand", Bukkit.getPlayer("Steve").getInventory().getItem(0).toString());
	}

	@Test
	public void reloadTakesThePriceFromDisk() throws Exception {
		start(true, null, CHEST);
		// Raises the diamond price from 5 to 7 and turns each false to true.
		write(read("config.yml").replace("price: 5", "price: 7").replace("false", "true"));
		// 70 × 7 = 490, plus 30 for the gold, gives 520.
		assertHas(run("sellwand reload\nclick Steve\nbalance Steve"), "Steve has 520.0");
		assertHas(read("log.txt"), "diamond x70 for 490");
	}

	@Test
	public void sellsAndLogsThePricedItemsOnly() throws Exception {
		// Unpriced dirt and the diamond named Gem stay behind, so 350 + 30 = 380.
		assertHas(start(true, "log: true", CHEST + "chest DIRT 5\nchest DIAMOND 1 Gem\nclick Steve\nbalance Steve\nchest"),
				"350$.\n[Steve] §aSold gold_ingot for 30$.\nCHEST stays closed\nSteve has 380.0\n5 x DIRT\n1 x DIAMOND Gem\n");
		assertEquals(LOG, read("log.txt").replaceAll(" at .*", ""));
		// A plain stick and a stone click sell nothing and leave the block open.
		assertEquals("CHEST opens\nSTONE opens\nSteve has 380.0\nAlex has 0.0\n",
				run("join Alex\ngive Alex STICK 1\nchest GOLD_INGOT 1\nclick Alex\nclick Steve STONE\nbalance Steve\nbalance Alex"));
		// Without an economy a wand click neither sells nor keeps the chest closed.
		Main.economy = null;
		assertEquals("CHEST opens\n", run("click Steve"));
	}

	@Test
	public void cooldownHoldsSalesBackUntilItEnds() throws Exception {
		String wait = "[Steve] §cWait 5 seconds between sales.\n";
		assertHas(start(true, "boolean: 1\nlog: true", CHEST + "click Steve\nchest"), "350$.\n" + wait + "CHEST stays closed\n10 x GOLD_INGOT\n");
		// wait 4 reaches tick 80 and the click is still refused, so the chest opens; wait 1
		// reaches tick 100 and the gold sells.
		assertEquals(wait + "CHEST opens\n[Steve] §aSold gold_ingot for 30$.\nCHEST stays closed\nSteve has 380.0\n", run("wait 4\nclick Steve\nwait 1\nclick Steve\nbalance Steve"));
		assertEquals(LOG, read("log.txt").replaceAll(" at .*", ""));
	}
}
