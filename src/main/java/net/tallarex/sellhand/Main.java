/*
 * Sells the contents of a chest for money through a Vault economy when a player interacts with it
 * while holding the configured sell wand. On each interaction the wand is rebuilt from the
 * config's type and name, compared with the held item, and each material listed under item_price
 * is priced as price times its total count in the chest. The matching stacks are then removed and
 * the money deposited. When the "boolean" key is above zero, a per-player cooldown list gates
 * sales. Scheduled tasks clear entries from that list.
 */
package net.tallarex.sellhand;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	//singleton
	private static Main instance;
	public static Main getInstance(){
		return instance;
	}
	
	/**
	 * Stays null when no economy provider is registered, and interactWithChest then ignores every
	 * click.
	 */
	public static Economy economy = null;
	
	/**
	 * Players blocked from selling in cooldown mode; each is added on a sale and removed by a
	 * delayed task.
	 */
	private ArrayList<Player> cooldown = new ArrayList<Player>();
	
	private FileConfiguration config;
	private File file;
	
	private LogManager logManager = new LogManager(this);

	@Override
	public void onEnable(){
		instance = this;
		
		// Without an enabled Vault plugin this returns before config, listener, command and
		// economy are set up, so the plugin never reacts.
		if(this.getServer().getPluginManager().getPlugin("Vault") == null || this.getServer().getPluginManager().getPlugin("Vault").isEnabled() == false){
			System.out.println("SellWand : Vault can't be find");
			return;
		}
		
		// Keys present in the bundled default config but missing from the file are added and
		// written back.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// log.txt is made at enable only if "log" is true; the sale branches write it whenever
		// the key is on.
		if(getConfig().getBoolean("log")){
			this.logManager = new LogManager(this);
			this.logManager.setup();
		}
		
		Bukkit.getConsoleSender().sendMessage("§6Sell Wand §8>§7 Plugin enable.");
		this.getServer().getPluginManager().registerEvents(this, this);
		
		this.getCommand("sellwand").setExecutor(new SellHandCommand(this));

		this.setupEconomy();
	}
	
	public boolean setupEconomy()
    {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
	
	@EventHandler
	public void interactWithChest(PlayerInteractEvent event){
		
		final Player player = event.getPlayer();
		
		if(event.getClickedBlock() != null){
			if(event.getItem() != null && economy != null){
				
				// Rebuilt on every click from the current config, so a reload takes effect at
				// once; Material.valueOf throws IllegalArgumentException on an unknown type name.
				ItemStack sellHand = new ItemStack(Material.valueOf(getConfig().getString("type")));
				ItemMeta sellMeta = sellHand.getItemMeta();
				sellMeta.setDisplayName(getConfig().getString("name").replace("&", "§"));
				
				
				sellHand.setItemMeta(sellMeta);

				// ItemStack.equals also compares the stack amount, so only a held stack of exactly
				// one wand matches.
				if(event.getItem().equals(sellHand) == true){
					
					if(event.getClickedBlock().getType().equals(Material.CHEST)){
						
						// A chest block's state is a Chest, which is an InventoryHolder, so this
						// cast holds for the CHEST check above.
						InventoryHolder inventoryHolder = (InventoryHolder) event.getClickedBlock().getState();
						
						// Sell with a cooldown between uses
						if(getConfig().getInt("boolean") > 0){
							
							for(String material : getConfig().getConfigurationSection("item_price").getKeys(false)){
								ItemStack itemStack = new ItemStack(Material.valueOf(material));
								
								for(int i = 0; i < inventoryHolder.getInventory().getSize(); i++){
									ItemStack inventoryContent = inventoryHolder.getInventory().getItem(i);
									
									if(itemStack.isSimilar(inventoryContent) == true){
										
										// The count covers every similar stack in the chest, not
										// just slot i; with 64 and 10 stone at price 2 the sale
										// pays 74 × 2 = 148.
										int money = getConfig().getInt("item_price."+material+".price")*getAmount(itemStack, inventoryHolder.getInventory());
										if(!cooldown.contains(player)){
											// Send a log message to the log manager
											if(getConfig().getBoolean("log")){
												DateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm:ss");
												String date = dateFormat.format(new Date());
												logManager.addMessage("\n"+player.getName()+" sell "+material.toLowerCase()+" x"+getAmount(itemStack, inventoryHolder.getInventory())+" for "+money+" at "+date);
											}
											// Cancelling stops the click's normal interaction,
											// such as opening the chest.
											event.setCancelled(true);
											player.sendMessage(getConfig().getString("message_sell").replace("%price%", money+"").replace("&", "§").replace("%type%", material.toLowerCase()));
											// Removes all stacks of this material, so later slots
											// of it no longer match and it is sold once per click.
											removeItems(inventoryHolder.getInventory(), itemStack, Integer.MAX_VALUE);
											economy.depositPlayer(player, money);
											
											cooldown.add(player);
											// The delay is in ticks at 20 per second, so a
											// cooldown of 5 clears the player after 100 ticks.
											Bukkit.getScheduler().runTaskLater(this, new Runnable() {
												
												@Override
												public void run() {
													cooldown.remove(player);
												}
											}, getConfig().getInt("cooldown")*20);
											
										}else {
											player.sendMessage(getConfig().getString("message_cooldown").replace("&", "§").replace("%time%", ""+getConfig().getInt("cooldown")));
											// Only the slot loop is left, so every later material
											// found in the chest sends the cooldown message again;
											// in this mode one material sells per click.
											break;
										}
									}
								}
							}
						}else{
						
						// Sell without a cooldown
						for(String material : getConfig().getConfigurationSection("item_price").getKeys(false)){
							ItemStack itemStack = new ItemStack(Material.valueOf(material));
							
							for(int i = 0; i < inventoryHolder.getInventory().getSize(); i++){
								ItemStack inventoryContent = inventoryHolder.getInventory().getItem(i);
								
								// As in cooldown mode, removal after the first match empties the
								// other slots of this material.
								if(itemStack.isSimilar(inventoryContent) == true){

									int money = getConfig().getInt("item_price."+material+".price")*getAmount(itemStack, inventoryHolder.getInventory());
									
									// Send a log message to the log manager
									if(getConfig().getBoolean("log")){
										DateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm:ss");
										String date = dateFormat.format(new Date());
										logManager.addMessage("\n"+player.getName()+" sell "+material.toLowerCase()+" x"+getAmount(itemStack, inventoryHolder.getInventory())+" for "+money+" at "+date);
									}
									
									event.setCancelled(true);
									player.sendMessage(getConfig().getString("message_sell").replace("%price%", money+"").replace("&", "§").replace("%type%", material.toLowerCase()));
									removeItems(inventoryHolder.getInventory(), itemStack, Integer.MAX_VALUE);
									economy.depositPlayer(player, money);
								}
							}
						}
						}
					}
				}
				
			}
		}
		
	}
	
	/**
	 * Counts by isSimilar, which ignores amount, so stacks of the same type and meta are summed.
	 */
	public static int getAmount(ItemStack itemStack, Inventory inventory) {
        ItemStack[] items = inventory.getContents();
        int has = 0;
        for (ItemStack item : items) {
            if (item == null || !item.isSimilar(itemStack) || item.getAmount() <= 0) continue;
            has += item.getAmount();
        }
        return has;
    }
	
	/**
	 * Returns -1 for a null inventory or type, or for a non-positive amount; otherwise it returns
	 * the count that could not be removed.
	 */
	public static int removeItems(Inventory inventory, ItemStack type, int amount) {
        if (type == null || inventory == null) {
            return -1;
        }
        if (amount <= 0) {
            return -1;
        }
        // Mutates the caller's stack; callers here only reuse it with isSimilar and getAmount,
        // which ignore its amount.
        type.setAmount(amount);
        HashMap<Integer, ItemStack> retVal = inventory.removeItem(type);
        int notRemoved = 0;
        for (ItemStack item : retVal.values()) {
            notRemoved += item.getAmount();
        }
        return notRemoved;
    }
	
	
}
