package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for Bukkit's JavaPlugin. */
public class JavaPlugin {
	private Server server;
	private File dataFolder;
	private boolean enabled;
	private FileConfiguration config;

	/**
	 * Bukkit sets server, folder and enabled state itself while loading; here Server calls this
	 * before onEnable.
	 */
	public void init(Server server, File dataFolder, boolean enabled){ this.server = server; this.dataFolder = dataFolder; this.enabled = enabled; }

	public void onEnable(){}
	public boolean isEnabled(){ return enabled; }
	public Server getServer(){ return server; }
	public File getDataFolder(){ return dataFolder; }
	public Command getCommand(String name){ return server.getPluginCommand(name); }

	public FileConfiguration getConfig(){ if(config == null) reloadConfig(); return config; }

	public void reloadConfig(){
		config = new FileConfiguration(FileConfiguration.read(new File(dataFolder, "config.yml")), FileConfiguration.read(getClass().getClassLoader().getResourceAsStream("config.yml")));
	}

	public void saveConfig(){ getConfig().save(new File(dataFolder, "config.yml")); }
}
