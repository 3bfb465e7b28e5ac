// Stand-in for the Updater library that plug-ins copy into their own package: instead of the update site it
// reads a project listing on this machine (host in plugins/Updater/config.yml, then the project id), and it
// downloads nothing.
package me.calmerex.pcg.Main;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class Updater {
	public enum UpdateType {
		DEFAULT
	}

	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE, DISABLED, FAIL_DBO
	}

	public enum ReleaseType {
		ALPHA, BETA, RELEASE
	}

	private UpdateResult result;
	private String latestName;
	private String latestGameVersion;
	private ReleaseType latestType;
	private String latestFileLink;

	public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
		File config = new File(plugin.getDataFolder().getParentFile(), "Updater/config.yml");
		String host = null;
		try {
			if (!config.exists()) {
				config.getParentFile().mkdirs();
				Files.writeString(config.toPath(), "disable: false\nhost: file:/srv/updates/\n");
			}
			Map<String, Object> settings = new Yaml().load(Files.readString(config.toPath()));
			host = String.valueOf(settings.get("host"));
			if (Boolean.TRUE.equals(settings.get("disable"))) {
				result = UpdateResult.DISABLED;
			} else {
				read(plugin, new URL(host + id));
			}
		} catch (IOException | RuntimeException ex) {
			result = UpdateResult.FAIL_DBO;
			plugin.getLogger().log(Level.WARNING, "The updater could not read the listing of project " + id + " at " + host, ex);
		}
		if (announce) {
			plugin.getLogger().info("Update check: " + result + (latestName == null ? "" : " (newest: " + latestName + ")"));
		}
	}

	// The listing is a list of files, oldest first; the version is the last word of the newest one's name.
	private void read(Plugin plugin, URL listing) throws IOException {
		List<Map<String, Object>> files;
		try (InputStream in = listing.openStream()) {
			files = new Yaml().load(in);
		}
		Map<String, Object> latest = files.get(files.size() - 1);
		latestName = (String) latest.get("name");
		latestGameVersion = String.valueOf(latest.get("gameVersion"));
		latestType = ReleaseType.valueOf(String.valueOf(latest.get("releaseType")).toUpperCase());
		latestFileLink = (String) latest.get("downloadUrl");
		String version = latestName.substring(latestName.lastIndexOf(' ') + 1).replaceFirst("^v", "");
		result = version.equals(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}

	public String getLatestGameVersion() {
		return latestGameVersion;
	}

	public ReleaseType getLatestType() {
		return latestType;
	}

	public String getLatestFileLink() {
		return latestFileLink;
	}
}
