/*
 * Keeps config.yml from the plugin's data folder in static fields, first copying the bundled
 * default if the file is missing. setup must run before saveConfig or reloadConfig.
 */
package me.MimeDor.MinetopiaUtils.Files;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {
	private static File file;
	private static FileConfiguration config;

	public void setup(JavaPlugin plugin) {
		file = new File(plugin.getDataFolder(), "config.yml");
		if (!file.exists()) {
			plugin.saveResource("config.yml", false);
		}
		reloadConfig();
	}

	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException err) {
			// A failed save is only printed to stderr.
			System.err.println(err);
		}
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(file);
	}
}
