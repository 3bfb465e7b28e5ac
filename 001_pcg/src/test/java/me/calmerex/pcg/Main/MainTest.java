package me.calmerex.pcg.Main;

import static org.junit.Assert.assertEquals;

import me.calmerex.pcg.shared.SharedTests;

import org.junit.Test;

// The tests of 001_pcg: those it shares with 002_Main, and its own.
public class MainTest extends SharedTests {
	public MainTest() {
		super("3.0");
	}

	@Test
	public void adminMoreControlsToCome() throws Exception {
		adminMenu();
		assertEquals("[Steve] §aMore controls to come!\n", type("click Steve 17"));
	}
}
