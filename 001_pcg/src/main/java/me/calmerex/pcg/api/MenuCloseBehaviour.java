package me.calmerex.pcg.api;

import org.bukkit.entity.Player;

/**
 * A simple interface that represents a behaviour that can be implemented to be called when the player closes a menu.
 * For example, custom code can be implemented to delete the menu from memory when the player closes the menu.
 */
public interface MenuCloseBehaviour {

	/**
	 * The code that will be executed when this menu is closed.
	 *
	 * @param p The player who closed the menu.
	 */
	void onClose(Player p);

}
