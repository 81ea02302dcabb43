package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit. */
public final class Bukkit {
	static Server server;

	public static CommandSender getConsoleSender(){ return server.console; }
	/**
	 * Bukkit returns a BukkitScheduler instead.
	 */
	public static Server getScheduler(){ return server; }
	public static Player getPlayer(String name){ return server.players.get(name); }
}
