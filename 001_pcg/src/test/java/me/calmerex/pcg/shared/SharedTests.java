/*
 * Drives the plug-in end to end through the console Server: each test starts a fresh server over
 * its own temporary folder, writing a fake update listing and an Updater config first, then types
 * console lines (op, join, chat, click, close, stop) and checks what they print. Everything the
 * server prints or logs goes into one shared buffer, which start and type reset, so each returns
 * only its own output. start must run before type, since type drives the server that start sets.
 * adminMenu is the usual setup: Steve, an operator, has the admin menu open on Alex, who is not
 * one.
 */
package me.calmerex.pcg.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.calmerex.pcg.api.MenuCloseBehaviour;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The tests both versions share, through the plug-in as the console server loads it from the version's target/classes.
// Each version's test extends this with its version number and its own tests; 002_Main compiles this folder as a test source.
public abstract class SharedTests {
	/**
	 * Each test gets a new, empty root, so configs and listings written by one test never reach
	 * the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The server's PrintStream and its log handler both write here.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;
	/**
	 * The plug-in version under test, such as "3.0"; a listing whose newest name ends in "v" plus
	 * this value reports no update.
	 */
	private final String version;

	protected SharedTests(String version) {
		this.version = version;
	}

	// Writes a file under the server's folder.
	private void write(String path, String text) throws Exception {
		File file = new File(folder.getRoot(), path);
		// Creates nested folders such as plugins/Updater before any server exists to make them.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	// Starts the server with this Updater config, and the listing's newest file named so (none if null).
	private String start(String newest, String updater) throws Exception {
		if (newest != null) {
			// The Updater reads host + project id, so this file is the listing it finds. With one
			// entry it is also the newest: "PlayerControlsGUI v3.2" gives last word "v3.2", then
			// "3.2", which differs from "3.0", so an update is available.
			write("updates/73185", "- {name: " + newest + ", gameVersion: CB 1.7.9, releaseType: beta, downloadUrl: http://localhost/pcg.jar}\n");
		}
		// Written on every start, so the Updater never writes its own default config with another
		// host.
		write("plugins/Updater/config.yml", updater);
		output.reset();
		// Loads the plug-in from the compiled classes of the module running the test. The
		// constructor enables the plug-in before it returns, so the returned log holds the whole
		// enable output.
		server = new Server(new File("target/classes"), folder.getRoot(), new PrintStream(output, true, StandardCharsets.UTF_8));
		return output.toString(StandardCharsets.UTF_8);
	}

	private String start(String newest) throws Exception {
		// Points the Updater at the listing folder that start writes into.
		return start(newest, "host: file:" + folder.getRoot() + "/updates/\n");
	}

	// Types console lines and gives back what they printed.
	protected String type(String... lines) {
		output.reset();
		for (String line : lines) {
			// line returns false once the server has stopped; type ignores that, so
			// adminStopAsksFirst calls line itself.
			server.line(line);
		}
		return output.toString(StandardCharsets.UTF_8);
	}

	protected String adminMenu() throws Exception {
		// The updater is disabled, so no update notice gets mixed into the join output.
		start(null, "disable: true\n");
		// From here on, "click Steve N" presses slot N of a menu aimed at Alex.
		return type("op Steve", "join Steve", "join Alex", "chat Steve /pcgui Alex");
	}

	@Test
	public void enableLogsBannerAndSavesConfig() throws Exception {
		assertTrue(start(null, "disable: true\n").contains("|    Player Controls GUI     |"));
		// Exact text of the saved config: the header as a comment, then the keys in block style.
		assertEquals("# Please don't mess with 'beta_version'. This is important to the developer, not you :)\n"
				+ "autoUpdate: true\nbeta_version: false\n",
				Files.readString(new File(folder.getRoot(), "plugins/PlayerControlsGUI/config.yml").toPath()));
	}

	@Test
	public void updateCheckFollowsConfig() throws Exception {
		assertTrue(start("PlayerControlsGUI v3.2").contains("New version available! PlayerControlsGUI v3.2"));
		// Each write replaces the whole file, so each of the next starts tests one setting alone.
		write("plugins/PlayerControlsGUI/config.yml", "beta_version: true\n");
		assertTrue(start("PlayerControlsGUI v3.2").contains("This is a beta version! The auto updater will be disabled"));
		write("plugins/PlayerControlsGUI/config.yml", "autoUpdate: false\n");
		String log = start("PlayerControlsGUI v3.2");
		assertTrue(log.contains("The autoupdater is disabled. Enable it in the project"));
		assertTrue(log.contains("If the updater still isn't working, enable it in the 'Updater' folder."));
		// With autoUpdate off there is no check at all, even though the listing names a newer
		// version.
		assertFalse(log.contains("New version available!"));
	}

	@Test
	public void noUpdateForSameVersionDisabledUpdaterOrUnreadableListing() throws Exception {
		String listing = "host: file:" + folder.getRoot() + "/updates/\n";
		// The three cases are a matching version, a disabled updater and a host with no listing.
		// The last fails the read and gives FAIL_DBO.
		assertNoUpdate(start("PlayerControlsGUI v" + version, listing));
		assertNoUpdate(start("PlayerControlsGUI v3.2", "disable: true\n" + listing));
		assertNoUpdate(start("PlayerControlsGUI v3.2", "host: file:" + folder.getRoot() + "/missing/\n"));
	}

	private void assertNoUpdate(String log) {
		assertFalse(log.contains("New version available!"));
		// An operator is the one who would be told, so no line for Steve means there is no notice
		// at all.
		assertFalse(type("op Steve", "join Steve").contains("An update is available"));
	}

	@Test
	public void joinNoticeOnlyForPlayersWhoMayHearIt() throws Exception {
		start("PlayerControlsGUI v3.2");
		String op = type("op Steve", "join Steve");
		// Built from the listing entry: releaseType beta shows as BETA, then its game version and
		// download link.
		assertTrue(op.contains("[Steve] An update is available: PlayerControlsGUI v3.2, a BETA for CB 1.7.9 available at http://localhost/pcg.jar"));
		assertTrue(op.contains("[Steve] Type /update if you would like to automatically update."));
		// Alex is not an operator, and in the stub only operators have permissions, so nothing is
		// sent to him.
		assertFalse(type("join Alex").contains("[Alex]"));
	}

	@Test
	public void stopDisables() throws Exception {
		start(null, "disable: true\n");
		// stop clears running, after which line calls onDisable.
		assertTrue(type("stop").contains("PlayerControlsGUI has been disabled!"));
	}

	@Test
	public void pcguiOpensMenuByRank() throws Exception {
		assertTrue(adminMenu().contains("Steve's menu: Admin Controls"));
		assertTrue(type("chat Alex /pcgui Steve").contains("Alex's menu: Player Controls"));
	}

	@Test
	public void pcguiNeedsOneOnlineName() throws Exception {
		adminMenu();
		for (String name : new String[] { "Steve", "Alex" }) {
			// No name and two names get the same reply; Bob never joined, so he counts as not
			// online.
			for (String command : new String[] { "/pcgui", "/pcgui Steve Alex" }) {
				String out = type("chat " + name + " " + command);
				assertTrue(out.contains("[" + name + "] §aYou are §cREQUIRED§a to type in a player name"));
				assertTrue(out.contains("[" + name + "] §cUsage: /pcgui [player name]"));
			}
			assertTrue(type("chat " + name + " /pcgui Bob").contains("[" + name + "] §cPlayer Bob is not online!"));
		}
	}

	@Test
	public void adminBanKicksAndBans() throws Exception {
		adminMenu();
		// Bob also opens a menu on Alex, so after Steve's ban Bob's click finds Alex gone.
		type("op Bob", "join Bob", "chat Bob /pcgui Alex");
		String out = type("click Steve 0");
		assertTrue(out.contains("Alex was kicked: Banned by an Operator!"));
		assertTrue(out.contains("[Steve] §aSuccessfully Banned §9Alex"));
		assertTrue(type("click Bob 0").contains("[Bob] §cPlayer Alex is not online anymore!"));
		// The ban stays in the server's banned set, so rejoining is refused.
		assertTrue(type("join Alex").contains("Alex is banned"));
	}

	@Test
	public void adminKick() throws Exception {
		adminMenu();
		String out = type("click Steve 1");
		assertTrue(out.contains("Alex was kicked: Kicked."));
		assertTrue(out.contains("[Steve] §aSuccessfully Kicked §9Alex"));
		// A kick does not ban, so Alex can join again.
		assertTrue(type("join Alex").contains("Alex joined the game"));
	}

	@Test
	public void adminMessageGoesToTargetAlone() throws Exception {
		adminMenu();
		assertTrue(type("click Steve 2").contains("[Steve] §aPlease type your message into chat."));
		// Alex's chat still goes to everyone. Only Steve's next line becomes a private message,
		// and it is the only output.
		assertTrue(type("chat Alex hey").contains("[Steve] <Alex> hey"));
		assertEquals("[Alex] §9[Steve -> Alex]§f hello\n", type("chat Steve hello"));
	}

	@Test
	public void adminStopAsksFirst() throws Exception {
		adminMenu();
		// Stop first opens a Yes/No wool menu; No in slot 1 cancels.
		assertTrue(type("click Steve 13").endsWith("Admin Controls\n  0: 1 RED WOOL: Yes | A\n  1: 1 GREEN WOOL: No | A\n"));
		assertTrue(type("click Steve 1").contains("[Steve] §aI know you wouldn't shut me down!"));
		assertTrue(type("chat Steve /pcgui Alex").contains("13: 1 BLACK WOOL: Stop the server | A"));
		type("click Steve 13");
		// Yes in slot 0 stops the server. output was not reset after the click on slot 13, so it
		// still holds the disable message.
		assertFalse(server.line("click Steve 0"));
		assertTrue(output.toString(StandardCharsets.UTF_8).contains("PlayerControlsGUI has been disabled!"));
	}

	@Test
	public void adminReload() throws Exception {
		adminMenu();
		assertTrue(type("click Steve 12").contains("Steve issued server command: /reload"));
	}

	@Test
	public void adminChangeGamemode() throws Exception {
		adminMenu();
		String[] modes = { "CREATIVE", "SURVIVAL", "ADVENTURE" };
		for (int slot = 0; slot < modes.length; slot++) {
			// The wool colours map to slots: GREEN 0, RED 1, BROWN 2. The mode change applies to
			// Steve, who clicks, not to Alex.
			assertTrue(type("click Steve 9").contains(slot + ": 1 " + new String[] { "GREEN", "RED", "BROWN" }[slot] + " WOOL: "));
			assertEquals("Steve's game mode is now " + modes[slot] + "\n", type("click Steve " + slot));
			assertTrue(type("chat Steve /pcgui Alex").contains("9: 1 LIME WOOL: Change Gamemode | A"));
		}
	}

	@Test
	public void adminOpAndDeop() throws Exception {
		adminMenu();
		// Slots 10 and 11 act on Alex, which changes the menu Alex himself gets.
		assertTrue(type("click Steve 10").contains("[Alex] §aYou are now an op!"));
		assertTrue(type("chat Alex /pcgui Steve").contains("Alex's menu: Admin Controls"));
		assertTrue(type("chat Steve /pcgui Alex", "click Steve 11").contains("[Alex] §cYou are no longer op!"));
		assertTrue(type("chat Alex /pcgui Steve").contains("Alex's menu: Player Controls"));
	}

	@Test
	public void emptySlotDoesNothing() throws Exception {
		adminMenu();
		// An empty slot hands the click a null item; only the menu is shown again, since it stays
		// open.
		assertTrue(type("click Steve 6").startsWith("Steve's menu: Admin Controls\n"));
		type("chat Alex /pcgui Steve");
		assertTrue(type("click Alex 6").startsWith("Alex's menu: Player Controls\n"));
	}

	@Test
	public void playerMessageGoesToTargetAlone() throws Exception {
		adminMenu();
		type("join Bob", "chat Alex /pcgui Steve", "chat Bob lol");
		assertTrue(type("click Alex 0").contains("[Alex] §aPlease type your message into chat."));
		assertTrue(type("chat Steve hey").contains("[Alex] <Steve> hey"));
		assertEquals("[Steve] §9[Alex -> Steve]§f hi\n", type("chat Alex hi"));
	}

	@Test
	public void playerCommandButtons() throws Exception {
		adminMenu();
		String[] commands = { "/spawn", "/sethome", "/home", "/delhome home" };
		for (int slot = 1; slot <= commands.length; slot++) {
			type("chat Alex /pcgui Steve");
			// The output is exactly one line and no menu is shown again, so the button closes the
			// menu; each pass reopens it.
			assertEquals("Alex issued server command: " + commands[slot - 1] + "\n", type("click Alex " + slot));
		}
		type("chat Alex /pcgui Steve");
		assertEquals("[Alex] §aMore controls to come!\n", type("click Alex 8"));
	}

	@Test
	public void closingAMenuRunsItsCloseBehaviour() throws Exception {
		adminMenu();
		List<Player> closedBy = new ArrayList<>();
		// A holder that is also a close behaviour, as a plug-in menu would be; it records who
		// closed it.
		class Menu implements InventoryHolder, MenuCloseBehaviour {
			@Override
			public void onClose(Player p) {
				closedBy.add(p);
			}
		}
		Player alex = Bukkit.getServer().getPlayer("Alex");
		alex.openInventory(Bukkit.getServer().createInventory(new Menu(), 9, "Menu"));
		// Steve's admin menu has another holder, so only Alex ends up in closedBy. Nothing is
		// printed, because the menu shown at openInventory was printed before type reset the
		// buffer.
		assertEquals("", type("close Alex", "close Steve"));
		assertEquals(List.of(alex), closedBy);
	}
}
