package org.bukkit;

/** Stand-in for Bukkit's Material. */
public enum Material { CHEST, STONE, DIRT, STICK, DIAMOND, GOLD_INGOT, IRON_INGOT }
