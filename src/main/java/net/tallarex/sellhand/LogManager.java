package net.tallarex.sellhand;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends the sale log to log.txt in the plugin's data folder.
 */
public class LogManager {
	
	private Main main;
	
	public LogManager(Main main){
		this.main = main;
	}
	
	public void setup(){
		main.getDataFolder().mkdirs();
		addMessage("");
	}
	
	public void addMessage(String message){
		try(FileWriter writer = new FileWriter(new File(main.getDataFolder(), "log.txt"), true)){
			writer.write(message);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
