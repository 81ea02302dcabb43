package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the game server and its console. */
public class Server {
	final CommandSender console = new CommandSender(null, true);
	final Map<String, Player> players = new HashMap<>();
	private final Map<String, JavaPlugin> plugins = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final Block chest = new Block(Material.CHEST, new Inventory(27));
	private final Economy economy = new Economy();
	private long tick;

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()), !Arrays.asList(args).contains("novault"));
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine()){
			try{
				server.handle(in.nextLine());
			}catch(Exception e){
				e.printStackTrace(System.out);
			}
		}
	}

	public Server(File root, ClassLoader loader, boolean vault) throws Exception {
		Bukkit.server = this;
		JavaPlugin vaultPlugin = new JavaPlugin();
		vaultPlugin.init(this, null, vault);
		plugins.put("Vault", vaultPlugin);
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		((Map<String, Map<String, String>>) yml.get("commands")).forEach((label, command) -> commands.put(label, new Command(command.get("usage"))));
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.init(this, new File(root, "plugins/" + name), true);
		plugins.put(name, plugin);
		plugin.onEnable();
	}

	/**
	 * Bukkit returns separate PluginManager and ServicesManager objects; this server plays both.
	 */
	public Server getPluginManager(){ return this; }
	public Server getServicesManager(){ return this; }
	public JavaPlugin getPlugin(String name){ return plugins.get(name); }
	public Command getPluginCommand(String name){ return commands.get(name); }
	/**
	 * The plugin argument is ignored; Bukkit ties each listener to its plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin){ listeners.add(listener); }
	/**
	 * Time moves only on wait lines, 20 ticks a second; scheduling the same Runnable again
	 * replaces its time, and nothing is returned, whereas Bukkit runs each call as its own task
	 * and returns a BukkitTask.
	 */
	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay){ tasks.put(task, tick + delay); }
	/**
	 * Only Economy is offered, and only while Vault is enabled; Bukkit returns whatever a plug-in
	 * has registered.
	 */
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service){ return service == Economy.class && getPlugin("Vault").isEnabled() ? new RegisteredServiceProvider<>((T) economy) : null; }

	public void handle(String line) throws Exception {
		String[] words = line.split(" ", 4);
		Player player = players.get(words.length > 1 ? words[1] : "");
		switch(words[0]){
		case "join":
			players.put(words[1], new Player(words[1], line.endsWith(" op")));
			break;
		case "give":
			player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
			break;
		case "chest":
			if(words.length == 1){
				for(ItemStack item : chest.getInventory().getContents()) if(item != null) System.out.println(item);
				break;
			}
			ItemStack stack = new ItemStack(Material.valueOf(words[1]), Integer.parseInt(words[2]));
			if(words.length > 3){
				ItemMeta meta = stack.getItemMeta();
				meta.setDisplayName(words[3]);
				stack.setItemMeta(meta);
			}
			chest.getInventory().addItem(stack);
			break;
		case "click":
			PlayerInteractEvent event = new PlayerInteractEvent(player, player.getInventory().getItem(0), words.length > 2 ? new Block(Material.valueOf(words[2]), null) : chest);
			for(Listener listener : listeners) for(Method method : listener.getClass().getMethods())
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			System.out.println(event.getClickedBlock().getType() + (event.isCancelled() ? " stays closed" : " opens"));
			break;
		case "as":
			dispatch(player, line.split(" ", 3)[2]);
			break;
		case "wait":
			tick += Integer.parseInt(words[1]) * 20L;
			for(Map.Entry<Runnable, Long> task : new ArrayList<>(tasks.entrySet())) if(task.getValue() <= tick){
				tasks.remove(task.getKey());
				task.getKey().run();
			}
			break;
		case "balance":
			System.out.println(words[1] + " has " + economy.balances.getOrDefault(words[1], 0.0));
			break;
		default:
			dispatch(console, line);
		}
	}

	private void dispatch(CommandSender sender, String line){
		String[] words = line.split(" ");
		commands.getOrDefault(words[0], new Command("Unknown command.")).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** A block; the chest holds an inventory. */
	public static class Block implements InventoryHolder {
		private final Material type;
		private final Inventory inventory;

		Block(Material type, Inventory inventory){ this.type = type; this.inventory = inventory; }
		public Material getType(){ return type; }
		public Block getState(){ return this; }
		public Inventory getInventory(){ return inventory; }
	}
}
