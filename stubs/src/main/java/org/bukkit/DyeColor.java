// Stand-in for Bukkit's DyeColor: the wool colours the plug-in uses.
package org.bukkit;

public enum DyeColor {
	BLACK, BLUE, BROWN, CYAN, GRAY, GREEN, LIGHT_BLUE, LIME, MAGENTA, ORANGE, PINK, PURPLE, RED, YELLOW
}
