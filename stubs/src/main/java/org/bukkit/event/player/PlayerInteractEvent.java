package org.bukkit.event.player;

import org.bukkit.Server.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's PlayerInteractEvent. */
public class PlayerInteractEvent {
	private final Player player;
	private final ItemStack item;
	private final Block block;
	private boolean cancelled;

	/**
	 * Lacks the action and block face that Bukkit's event carries.
	 */
	public PlayerInteractEvent(Player player, ItemStack item, Block block){ this.player = player; this.item = item; this.block = block; }
	public Player getPlayer(){ return player; }
	public ItemStack getItem(){ return item; }
	public Block getClickedBlock(){ return block; }
	public boolean isCancelled(){ return cancelled; }
	public void setCancelled(boolean cancelled){ this.cancelled = cancelled; }
}
