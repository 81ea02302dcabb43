package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YAML configuration. */
public class FileConfiguration {
	private final Map<String, Object> values, defaults;

	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults){ this.values = values; this.defaults = defaults; }

	public static Map<String, Object> read(Object source){
		try(InputStream stream = source instanceof File ? new FileInputStream((File) source) : (InputStream) source){
			Map<String, Object> map = new Yaml().load(stream);
			return map == null ? new LinkedHashMap<>() : map;
		}catch(IOException e){
			return new LinkedHashMap<>();
		}
	}

	private Object get(String path){
		Object value = values, fallback = defaults;
		for(String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
			fallback = fallback instanceof Map ? ((Map<String, Object>) fallback).get(key) : null;
		}
		return value == null ? fallback : value;
	}

	public String getString(String path){ return Objects.toString(get(path), null); }
	public int getInt(String path){ return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0; }
	public boolean getBoolean(String path){ return Boolean.TRUE.equals(get(path)); }
	public FileConfiguration getConfigurationSection(String path){ return get(path) instanceof Map ? new FileConfiguration((Map<String, Object>) get(path), null) : null; }
	/**
	 * deep is ignored, giving top-level keys only; Bukkit with true lists nested paths too.
	 */
	public Set<String> getKeys(boolean deep){ return values.keySet(); }
	public FileConfiguration options(){ return this; }
	public void copyDefaults(boolean copy){ if(copy) defaults.forEach(values::putIfAbsent); }

	/**
	 * Errors are printed, not thrown; Bukkit's save(File) throws IOException.
	 */
	public void save(File file){
		file.getParentFile().mkdirs();
		try{
			Files.write(file.toPath(), new Yaml().dump(values).getBytes("UTF-8"));
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
