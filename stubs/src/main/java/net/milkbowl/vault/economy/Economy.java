package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.entity.Player;

/** Stand-in for Vault's economy, in memory. */
public class Economy {
	public final Map<String, Double> balances = new HashMap<>();

	/**
	 * Void here; Vault returns an EconomyResponse.
	 */
	public void depositPlayer(Player player, double amount){
		balances.merge(player.getName(), amount, Double::sum);
	}
}
