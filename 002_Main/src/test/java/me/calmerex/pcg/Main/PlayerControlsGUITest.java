/*
 * Runs the shared tests against the 3.1 plug-in and adds checks for what this version does
 * besides. These are the console refusal of /pcgui, the time, weather and about buttons, a refused
 * message to a player who has left, and the TPA prompt, which takes a name typed in chat.
 */
package me.calmerex.pcg.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import me.calmerex.pcg.shared.SharedTests;

import org.junit.Test;

// The tests of 002_Main: those it shares with 001_pcg, and its own.
public class PlayerControlsGUITest extends SharedTests {
	public PlayerControlsGUITest() {
		// Shared tests compare listing versions against this value.
		super("3.1");
	}

	@Test
	public void pcguiAtTheConsoleAsksForAPlayer() throws Exception {
		adminMenu();
		assertEquals("[PlayerControlsGUI] Please run this command ingame! :)\n", type("pcgui Alex"));
	}

	@Test
	public void adminTimeRainAndAbout() throws Exception {
		adminMenu();
		String[] commands = { "/time set day", "/time set night", "/toggledownfall" };
		// Slot 3 runs commands[0], slot 4 commands[1] and slot 5 commands[2]. The menu is reopened
		// on each pass because a button closes it.
		for (int slot = 3; slot <= 5; slot++) {
			type("chat Steve /pcgui Alex");
			assertEquals("Steve issued server command: " + commands[slot - 3] + "\n", type("click Steve " + slot));
		}
		assertTrue(type("chat Steve /pcgui Alex", "click Steve 17").contains("[Steve] §a[PlayerAssist version v3.1 by AuthorOne & AuthorTwo]§r,§b[http://plugins.example/player-control-gui/]"));
	}

	@Test
	public void playerMessageToAGonePlayerIsRefused() throws Exception {
		adminMenu();
		// Alex picks Bob as his message target, then Steve kicks Bob, so Alex's next line has
		// nowhere to go.
		type("op Bob", "join Bob", "chat Alex /pcgui Bob", "click Alex 0", "chat Steve /pcgui Bob", "click Steve 1");
		assertEquals("[Alex] §cPlayer not online!\n", type("chat Alex hi"));
	}

	@Test
	public void playerTpaTakesAnOnlineName() throws Exception {
		adminMenu();
		assertTrue(type("chat Alex /pcgui Steve", "click Alex 5").contains("[Alex] §aType the name of the player you wish to TPA to in chat."));
		// An unknown name ends the prompt, so Alex has to open the menu and click slot 5 again.
		assertEquals("[Alex] §cPlayer not online!\n", type("chat Alex Nobody"));
		type("chat Alex /pcgui Steve", "click Alex 5");
		// The name is echoed to Alex alone and then run as /tpa.
		assertEquals("[Alex] Steve\nAlex issued server command: /tpa Steve\n", type("chat Alex Steve"));
	}
}
