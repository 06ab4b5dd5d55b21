/*
 * Tests the SimpleHeal plug-in end to end by feeding text lines to org.bukkit.Server, which loads
 * the main class named in plugin.yml, and by comparing what gets printed to standard output. Each
 * test gets a fresh folder and Server from enable, so config.yml starts absent and the plug-in
 * writes it while enabling. run clears the captured buffer before each batch, so its result holds
 * only that batch's output, while players who joined earlier stay online on the same Server.
 * editConfig changes only the file on disk, so an edit takes effect only after "/sh reload" or
 * after a new Server is built.
 */
package me.B2key1.SimpleHeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/** Drives SimpleHeal through the stand-in server, which loads it from plugin.yml as a server does. */
public class SimpleHealTest {

	/**
	 * Each test gets its own empty folder as the plugins folder, so no config survives from one
	 * test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Player, CommandSender, PlayerInventory and the Bukkit logger handler all print through
	 * System.out, so every visible effect of a command ends up in this buffer.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Captured when the test object is built, before enable redirects System.out, so
	 * restoreConsole can put the real stream back.
	 */
	private final PrintStream console = System.out;
	private Server server;
	private File configFile;

	@Before
	public void enable() throws Exception {
		// UTF-8 here and at decoding keeps the section sign in ChatColor codes intact; autoflush
		// makes each println reach the buffer at once.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		// The constructor reads plugin.yml, instantiates the plug-in and calls onEnable, so
		// config.yml exists under SimpleHeal once it returns.
		server = new Server(folder.getRoot());
		configFile = new File(folder.getRoot(), "SimpleHeal/config.yml");
	}

	@After
	public void restoreConsole() {
		// Without this, output from later tests in the same JVM would keep going into this test's
		// buffer.
		System.setOut(console);
	}

	/** Carries out the lines on the server and returns what it printed for them. */
	private String run(String... lines) throws Exception {
		// Drops everything printed earlier, including output from enabling or from earlier run
		// calls.
		printed.reset();
		for (String line : lines) {
			// In a join line, a third word "op" makes an operator; every word after the name also
			// counts as a permission.
			server.execute(line);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	private String readConfig() throws Exception {
		return new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
	}

	private void editConfig(String from, String to) throws Exception {
		// A plain text replace, so the from text must match the YAML exactly as it was dumped.
		Files.write(configFile.toPath(), readConfig().replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void enableWritesEveryDefaultAndKeepsTheOwnersValues() throws Exception {
		// SnakeYAML keeps mapping order, so this string pins both the default keys and the order
		// in which save wrote them.
		Map<?, ?> config = new Yaml().load(readConfig());
		assertEquals("{config={error-messages={arguments=Too much arguments!, permission=You don't have this permission!}, "
				+ "messages={heal=You have been healed!, armor-diamond=You got a full diamond armor!, "
				+ "armor-leather=You got a full leather armor!, armor-gold=You got a full gold armor!, "
				+ "armor-iron=You got a full iron armor!, armor-chainmail=You got a full chainmail armor!}, "
				+ "settings={kill-yourself=false, default-maxhealth-after-quit=false}}}", config.toString());

		editConfig("You have been healed!", "Welcome back!");
		// Replacing with an empty string deletes the whole line, so the key is missing when the
		// next Server enables and must come back from the defaults.
		editConfig("kill-yourself: false", "");
		server = new Server(folder.getRoot());
		assertTrue(readConfig().contains("heal: Welcome back!"));
		assertTrue(readConfig().contains("kill-yourself: false"));
	}

	@Test
	public void healHealsTheSenderWithPermissionOnly() throws Exception {
		// Lowering health to 5 first makes the heal visible as a rise back to 20.0.
		String out = run("join Alice op", "Alice /sh sethealth 5", "Alice /sh");
		assertTrue(out.endsWith("* Alice health 20.0\n* Alice food 20\n[Alice] " + ChatColor.GREEN + "You have been healed!\n"));

		// When the sender lacks permission, the usage from plugin.yml follows the error, with
		// <command> replaced by the label sh.
		assertTrue(run("join Bob", "Bob /sh").contains("[Bob] " + ChatColor.RED + "You don't have this permission!\n[Bob] /sh [player"));
	}

	@Test
	public void healAnotherPlayerOrUsageHints() throws Exception {
		String out = run("join Alice op", "join Bob", "Alice /sh sethealth 5 Bob", "Alice /sh Bob");
		assertTrue(out.endsWith("* Bob health 20.0\n* Bob food 20\n[Bob] " + ChatColor.GREEN + "You have been healed!\n"));

		// Carl has not joined yet, so getPlayer returns null for him.
		assertTrue(run("Alice /sh Carl").startsWith("[Alice] " + ChatColor.RED + "Carl is offline!\n"));
		assertTrue(run("Alice /sh kill").startsWith("[Alice] " + ChatColor.RED + "Too few arguments! Usage: /sh kill <player>\n"));
		assertTrue(run("Alice /sh maxhealth").startsWith("[Alice] " + ChatColor.RED + "Usage: /sh maxhealth <amount/default/info> (player)\n"));
		// Carl holds only simpleheal.heal, which the test shows is not enough to heal someone
		// else.
		assertTrue(run("join Carl simpleheal.heal", "Carl /sh Bob").contains("[Carl] " + ChatColor.RED + "You don't have this permission!"));
	}

	@Test
	public void reloadReadsEditedMessages() throws Exception {
		editConfig("You have been healed!", "Welcome back!");
		String out = run("join Alice op", "Alice /sh reload", "Alice /sh");
		assertTrue(out.contains("[Alice] " + ChatColor.RED + "SimpleHeal has been reloaded!"));
		assertTrue(out.endsWith("[Alice] " + ChatColor.GREEN + "Welcome back!\n"));

		assertTrue(run("join Bob", "Bob /sh reload").contains("[Bob] " + ChatColor.RED + "You don't have this permission!"));
	}

	@Test
	public void maxHealthOfTheSender() throws Exception {
		// The amount is given in half hearts, so 30 is reported as 30 / 2 = 15 hearts.
		String out = run("join Alice simpleheal.maxhealth", "Alice /sh maxhealth 30");
		assertTrue(out.endsWith("* Alice max health 30.0\n[Alice] " + ChatColor.GREEN + "Your maximum health was set to "
				+ ChatColor.RED + "15" + ChatColor.GREEN + " hearts!\n"));
		assertEquals("* Alice max health 20.0\n[Alice] " + ChatColor.GREEN + "Your maximum health was set to default!\n",
				run("Alice /sh maxhealth default"));
		assertEquals("[Alice] " + ChatColor.GREEN + "Usage: /sh maxhealth <amount/default/info> (player)\n[Alice] "
				+ ChatColor.GREEN + "<amount> in half hearts, 20: default amount\n", run("Alice /sh maxhealth info"));
		// The exact match shows no "max health" line, so the value never reaches
		// Player.setMaxHealth, which would throw for 0.
		assertEquals("[Alice] " + ChatColor.RED + "The maximum health can only be a number above 0!\n", run("Alice /sh maxhealth 0"));
	}

	@Test
	public void maxHealthOfAnotherPlayerTellsBoth() throws Exception {
		// Alice holds only the .others permission and uses it on Bob.
		String out = run("join Alice simpleheal.maxhealth.others", "join Bob", "Alice /sh maxhealth 30 Bob");
		assertTrue(out.contains("* Bob max health 30.0\n[Bob] " + ChatColor.GREEN + "Your maximum health was set to "));
		assertTrue(out.endsWith("[Alice] " + ChatColor.GREEN + "The maximum health of Bob was set to " + ChatColor.RED + "15"
				+ ChatColor.GREEN + " hearts!\n"));
		assertEquals("* Bob max health 20.0\n[Bob] " + ChatColor.GREEN + "Your maximum health was set to default!\n[Alice] "
				+ ChatColor.GREEN + "The maximum health of Bob was set to default!\n", run("Alice /sh maxhealth default Bob"));
		// Text that is not a number gets the same message as 0.
		assertEquals("[Alice] " + ChatColor.RED + "The maximum health can only be a number above 0!\n", run("Alice /sh maxhealth lots Bob"));
	}

	@Test
	public void setHealthIsCappedToTheMaximum() throws Exception {
		// 30 is above the default maximum of 20, and Player.setHealth throws above the maximum, so
		// the plug-in must cap the value to 20.0 itself.
		String out = run("join Alice simpleheal.sethealth", "Alice /sh sethealth 30");
		assertTrue(out.endsWith("* Alice health 20.0\n[Alice] " + ChatColor.GREEN + "Your health was set to " + ChatColor.RED + "20.0\n"));
		assertEquals("[Alice] " + ChatColor.RED + "The amount of health can only be a number of 0 or more!\n", run("Alice /sh sethealth lots"));

		out = run("join Bob", "join Carl simpleheal.sethealth.others", "Carl /sh sethealth 30 Bob", "Carl /sh sethealth 5 Bob");
		assertTrue(out.contains("* Bob health 20.0\n[Bob] " + ChatColor.GREEN + "Your health was set to " + ChatColor.RED + "20.0\n"));
		// A value within range is echoed as typed ("5"), while a capped one shows the double
		// "20.0".
		assertTrue(out.endsWith("* Bob health 5.0\n[Bob] " + ChatColor.GREEN + "Your health was set to " + ChatColor.RED + "5\n"));
	}

	@Test
	public void setFoodIsCappedToTwenty() throws Exception {
		String out = run("join Alice op", "join Bob", "Alice /sh setfood 30", "Alice /sh setfood 5 Bob");
		assertTrue(out.contains("* Alice food 20\n[Alice] " + ChatColor.GREEN + "Your food-level was set to" + ChatColor.RED + " 20\n"));
		assertTrue(out.endsWith("* Bob food 5\n[Bob] " + ChatColor.GREEN + "Your food-level was set to " + ChatColor.RED + "5\n[Alice] "
				+ ChatColor.GREEN + "The food-level of Bob was set to " + ChatColor.RED + "5\n"));
		assertEquals("[Alice] " + ChatColor.RED + "The amount of food-levels can only be a number!\n", run("Alice /sh setfood lots"));
	}

	@Test
	public void killYourselfOnlyWhenTheConfigAllowsIt() throws Exception {
		// Killing another player prints health 0.0.
		assertTrue(run("join Alice op", "join Bob", "Alice /sh kill Bob").endsWith("* Bob health 0.0\n"));
		// kill-yourself is false by default, so killing yourself is refused.
		assertTrue(run("Alice /sh kill Alice").startsWith("[Alice] You should not kill yourself...\n"));

		editConfig("kill-yourself: false", "kill-yourself: true");
		// The reload is needed before the edited kill-yourself: true can apply.
		assertTrue(run("Alice /sh reload", "Alice /sh kill Alice").endsWith("* Alice health 0.0\n"));
	}

	@Test
	public void armorFillsTheFourSlotsWithoutUsage() throws Exception {
		run("join Alice simpleheal.armors", "join Bob simpleheal.armors.others");
		for (String armor : new String[] {"leather", "gold", "iron", "diamond", "chainmail"}) {
			// For example, with "gold" the first piece reads "* Alice helmet 1 GOLD_HELMET", built
			// from PlayerInventory.wear and ItemStack.toString.
			String piece = "* Alice %s 1 " + armor.toUpperCase() + "_%s\n";
			String given = String.format(piece + piece + piece + piece, "helmet", "HELMET", "chestplate", "CHESTPLATE", "leggings",
					"LEGGINGS", "boots", "BOOTS") + "[Alice] " + ChatColor.GREEN + "You got a full " + armor + " armor!\n";
			// Bob's command targets Alice, so it prints output identical to her own command's, and
			// the expected text is given twice.
			assertEquals(given + given, run("Alice /sharmor " + armor, "Bob /sharmor " + armor + " Alice"));
		}
		// An unknown armor type prints nothing: no message and no usage.
		assertEquals("", run("Alice /sharmor wood"));
		assertTrue(run("Alice /sharmor").startsWith("[Alice] " + ChatColor.RED + "Too few arguments! Usage: /sharmor <armor> [player]\n"));
		assertTrue(run("Alice /sharmor iron Bob now").startsWith("[Alice] " + ChatColor.RED + "Too much arguments!\n"));
		assertTrue(run("Alice /sharmor iron Bob").startsWith("[Alice] " + ChatColor.RED + "You don't have this permission!\n"));
		assertTrue(run("Bob /sharmor iron").startsWith("[Bob] " + ChatColor.RED + "You don't have this permission!\n"));
	}

	@Test
	public void infoShowsAuthorAndVersion() throws Exception {
		assertEquals("[Alice] " + ChatColor.GREEN + "SimpleHeal is developed by ExampleDev.\n[Alice] " + ChatColor.GREEN
				+ "You are running version " + ChatColor.RED + "1.0" + ChatColor.GREEN + ". For more information take a look at BukkitDev.\n",
				run("join Alice", "Alice /shinfo").substring("Alice joined the game\n".length()));
		assertTrue(run("Alice /shinfo now").startsWith("[Alice] " + ChatColor.RED + "Too much arguments!\n[Alice] /shinfo\n"));
	}

	@Test
	public void consoleAndOtherSendersAreRefusedWithUsage() throws Exception {
		// The console and rcon senders are plain CommandSenders, not Players; the warning comes
		// through the Bukkit logger handler and the usage is sent to the sender.
		assertEquals("[WARNING] This command can only be performed by players yet!\n[CONSOLE] /shinfo\n", run("/shinfo"));
		assertEquals("[WARNING] This command can only be performed by players yet!\n[Rcon] /shinfo\n", run("rcon /shinfo"));
	}

	@Test
	public void quitResetsMaxHealthOnlyWhenTheConfigSaysSo() throws Exception {
		// By default, quitting leaves the raised maximum in place.
		assertFalse(run("join Alice op", "Alice /sh maxhealth 30", "quit Alice").contains("max health 20.0"));

		editConfig("default-maxhealth-after-quit: false", "default-maxhealth-after-quit: true");
		// Alice must rejoin because she quit above, and the reload picks up the edited setting.
		assertTrue(run("join Alice op", "Alice /sh reload", "Alice /sh maxhealth 30", "quit Alice")
				.endsWith("* Alice max health 20.0\nAlice left the game\n"));
	}

	@Test
	public void moreThanThreeArgumentsAreRefused() throws Exception {
		// Here four words follow /sh, one more than the three the plug-in accepts.
		assertTrue(run("join Alice op", "Alice /sh sethealth 5 Alice now").contains("[Alice] " + ChatColor.RED + "Too much arguments!\n[Alice] /sh ["));
	}
}
