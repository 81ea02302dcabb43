package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Bukkit's ItemStack. */
public class ItemStack {
	private final Material type;
	private int amount;
	private String displayName;

	public ItemStack(Material type){ this(type, 1); }
	public ItemStack(Material type, int amount){ this.type = type; this.amount = amount; }
	public int getAmount(){ return amount; }
	public void setAmount(int amount){ this.amount = amount; }

	public ItemMeta getItemMeta(){
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(displayName);
		return meta;
	}
	public void setItemMeta(ItemMeta meta){ displayName = meta.getDisplayName(); }

	/**
	 * Only type and name count; Bukkit compares all meta.
	 */
	public boolean isSimilar(ItemStack other){ return other != null && other.type == type && Objects.equals(other.displayName, displayName); }
	public boolean equals(Object other){ return other instanceof ItemStack && isSimilar((ItemStack) other) && ((ItemStack) other).amount == amount; }

	ItemStack clone(int amount){
		ItemStack copy = new ItemStack(type, amount);
		copy.displayName = displayName;
		return copy;
	}
	/**
	 * Bukkit prints ItemStack{STICK x 1} instead.
	 */
	public String toString(){ return amount + " x " + type + (displayName == null ? "" : " " + displayName); }
}
