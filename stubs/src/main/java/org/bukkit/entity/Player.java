// Stand-in for Bukkit's Player: a player on the console server, whose actions come from typed lines and
// whose messages, kicks and game mode changes are printed.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
	private final String name;
	private Inventory openInventory;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return Bukkit.getServer().getPlayer(name) == this;
	}

	public boolean isOp() {
		return Bukkit.getServer().ops.contains(name.toLowerCase());
	}

	public void setOp(boolean op) {
		if (op) {
			Bukkit.getServer().ops.add(name.toLowerCase());
		} else {
			Bukkit.getServer().ops.remove(name.toLowerCase());
		}
	}

	// An operator has every permission; nobody else has any.
	public boolean hasPermission(String permission) {
		return isOp();
	}

	public void setBanned(boolean banned) {
		if (banned) {
			Bukkit.getServer().banned.add(name.toLowerCase());
		} else {
			Bukkit.getServer().banned.remove(name.toLowerCase());
		}
	}

	public void kickPlayer(String reason) {
		Bukkit.getServer().out.println(name + " was kicked: " + reason);
		Bukkit.getServer().quit(this);
	}

	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	public void setGameMode(GameMode mode) {
		Bukkit.getServer().out.println(name + "'s game mode is now " + mode);
	}

	// A line that starts with "/" is a command; any other is chat, broadcast unless a handler cancels it.
	public void chat(String message) {
		Server server = Bukkit.getServer();
		if (message.startsWith("/")) {
			server.dispatchCommand(this, message.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			for (Player player : server.getOnlinePlayers()) {
				player.sendMessage("<" + name + "> " + message);
			}
		}
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		Bukkit.getServer().show(this);
	}

	public void closeInventory() {
		Inventory closed = openInventory;
		if (closed != null) {
			openInventory = null;
			Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
		}
	}
}
