package org.bukkit.command;

/** Stand-in for Bukkit's Command. */
public class Command {
	private final String usage;
	private CommandExecutor executor;

	/**
	 * Bukkit's constructor takes the name, not the usage.
	 */
	public Command(String usage){ this.usage = usage; }
	public void setExecutor(CommandExecutor executor){ this.executor = executor; }

	public void execute(CommandSender sender, String label, String[] args){
		if(executor == null || !executor.onCommand(sender, this, label, args)) sender.sendMessage(usage.replace("<command>", label));
	}
}
