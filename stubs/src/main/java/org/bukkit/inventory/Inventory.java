package org.bukkit.inventory;

import java.util.HashMap;

/** Stand-in for Bukkit's Inventory. */
public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size){ slots = new ItemStack[size]; }
	public int getSize(){ return slots.length; }
	public ItemStack getItem(int slot){ return slots[slot]; }
	public ItemStack[] getContents(){ return slots.clone(); }

	/**
	 * Returns nothing and drops what finds no room, where Bukkit returns it; every type stacks to
	 * 64.
	 */
	public void addItem(ItemStack item){
		int amount = item.getAmount();
		for(int pass = 0; pass < 2; pass++) for(int i = 0; i < slots.length && amount > 0; i++){
			if(pass == 1 && slots[i] == null) slots[i] = item.clone(0);
			if(item.isSimilar(slots[i])){
				int put = Math.min(amount, 64 - slots[i].getAmount());
				slots[i].setAmount(slots[i].getAmount() + put);
				amount -= put;
			}
		}
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack item){
		int amount = item.getAmount();
		for(int i = 0; i < slots.length && amount > 0; i++){
			if(item.isSimilar(slots[i])){
				int take = Math.min(amount, slots[i].getAmount());
				amount -= take;
				slots[i].setAmount(slots[i].getAmount() - take);
				if(slots[i].getAmount() == 0) slots[i] = null;
			}
		}
		HashMap<Integer, ItemStack> left = new HashMap<>();
		if(amount > 0) left.put(0, item.clone(amount));
		return left;
	}
}
