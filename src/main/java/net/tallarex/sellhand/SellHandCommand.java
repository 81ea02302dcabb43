/*
 * Handles the admin-only sellwand command. It either reloads the plugin config or gives an online
 * player a wand built from the config's type and name. Any other argument pattern shows a usage
 * message.
 */
package net.tallarex.sellhand;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SellHandCommand implements CommandExecutor{
	
	private Main instance;
	public SellHandCommand(Main main){
		this.instance = main;
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// Without sellwand.admin nothing runs and false is returned, so Bukkit also shows the
		// command usage.
		if(sender.hasPermission("sellwand.admin")){
			
			if(args.length == 1){
				if("reload".equalsIgnoreCase(args[0])){
					
					// Main rereads type, name and prices on each click, so wands given before a
					// changed type or name stop matching.
					instance.reloadConfig();
					sender.sendMessage("§aConfig has been reload.");
					return true;
				}
				// Unknown single-argument subcommands return true silently without the help text.
				return true;
			}else if(args.length == 2){
				
				if("give".equalsIgnoreCase(args[0])){
					String targetPlayer = args[1];
					
					// Only online players are found; an offline name reports an error.
					if(Bukkit.getPlayer(targetPlayer) == null){
						sender.sendMessage("§cError : This player can not be found");
						return true;
						
					}else{
						
						Player player = Bukkit.getPlayer(targetPlayer);
						
						// Built exactly as Main builds its comparison wand; any difference would
						// make the given item fail the equals check.
						ItemStack sellHand = new ItemStack(Material.valueOf(instance.getConfig().getString("type")));
						ItemMeta sellMeta = sellHand.getItemMeta();
						sellMeta.setDisplayName(instance.getConfig().getString("name").replace("&", "§"));
						
						
						sender.sendMessage("§7SellWand has been given to §6"+player.getName());
						sellHand.setItemMeta(sellMeta);
						
						player.getInventory().addItem(sellHand);
						player.updateInventory();
						return true;
					
					}
					
				}
				return true;
			}
			
			sender.sendMessage("§6SellWand §8(§fPlugin by Aldwin§8)\n  §c/sellwand give <player> §f- §7Give a sell wand to a player."
					+ "\n  §c/sellwand reload §f- §7Reload the configuration file.");
						// usage help when no arguments match
			
		}else {
			sender.sendMessage("§cError : You don't have the permission.");
					// the sender lacks the permission
		}
		
		// Reached after the help or permission message; returning false makes Bukkit also send the
		// command's registered usage.
		return false;
	}
	
	
}
