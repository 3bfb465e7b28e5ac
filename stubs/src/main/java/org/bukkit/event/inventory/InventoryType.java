// Stand-in for Bukkit's InventoryType: every menu here is a chest.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST
}
