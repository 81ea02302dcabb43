package net.tallarex.sellhand;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends the sale log to log.txt in the plugin's data folder.
 */
public class LogManager {
	
	private Main main;
	private File file;
	
	public LogManager(Main main){
		this.main = main;
	}
	
	public void setup(){
		main.getDataFolder().mkdirs();
		file = new File(main.getDataFolder(), "log.txt");
		addMessage("");
	}
	
	public void addMessage(String message){
		try(FileWriter writer = new FileWriter(file, true)){
			writer.write(message);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
