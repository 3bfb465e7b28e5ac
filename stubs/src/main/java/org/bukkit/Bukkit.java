// Stand-in for Bukkit's Bukkit: hands out the one running server.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
}
