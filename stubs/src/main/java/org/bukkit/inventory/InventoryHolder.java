// Stand-in for Bukkit's InventoryHolder: what a menu belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {
}
