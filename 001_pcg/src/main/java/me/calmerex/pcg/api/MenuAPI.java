package me.calmerex.pcg.api;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.plugin.Plugin;

/**
 * Listens for menus being closed and runs the {@link MenuCloseBehaviour} of a menu whose holder is one.
 */
public class MenuAPI implements Listener {

	/**
	 * @param plugin The plug-in that registers this listener.
	 */
	public MenuAPI(Plugin plugin) {
	}

	/**
	 * Calls the closed menu's close behaviour, if its holder has one.
	 *
	 * @param event The event of a player closing a menu.
	 */
	@EventHandler
	public void onMenuClose(InventoryCloseEvent event) {
		if (event.getInventory().getHolder() instanceof MenuCloseBehaviour) {
			((MenuCloseBehaviour) event.getInventory().getHolder()).onClose((Player) event.getPlayer());
		}
	}

}
