// Stand-in for Bukkit's FileConfiguration: a plug-in's flat config.yml, read over the defaults it ships.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Map<String, Object> values = new LinkedHashMap<>();
	private boolean copyDefaults;
	private boolean copyHeader;
	private String header;

	public FileConfiguration(File file, URL defaultsUrl) throws IOException {
		this.file = file;
		if (defaultsUrl != null) {
			try (InputStream in = defaultsUrl.openStream()) {
				load(defaults, in);
			}
		}
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				load(values, in);
			}
		}
	}

	private static void load(Map<String, Object> into, InputStream in) {
		Map<String, Object> loaded = new Yaml().load(in);
		if (loaded != null) {
			into.putAll(loaded);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	public FileConfiguration header(String header) {
		this.header = header;
		return this;
	}

	public FileConfiguration copyHeader(boolean copyHeader) {
		this.copyHeader = copyHeader;
		return this;
	}

	public String getString(String path) {
		// Keys are flat here: a dotted path is looked up as one top-level key, unlike Bukkit,
		// where the dots walk nested sections.
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}

	// Writes the header as a comment, then the values, with the defaults they lack when copyDefaults is set.
	public void save() throws IOException {
		Map<String, Object> saved = new LinkedHashMap<>();
		if (copyDefaults) {
			saved.putAll(defaults);
		}
		saved.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		// Only the first header line gets "# " here, whereas Bukkit prefixes every line of a
		// multi-line header.
		Files.writeString(file.toPath(), (copyHeader && header != null ? "# " + header + "\n" : "") + new Yaml(options).dump(saved));
	}
}
