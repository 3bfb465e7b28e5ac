// Stand-in for Bukkit's Plugin: what a library such as the Updater asks of the plug-in it serves.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
	File getDataFolder();

	PluginDescriptionFile getDescription();

	Logger getLogger();
}
