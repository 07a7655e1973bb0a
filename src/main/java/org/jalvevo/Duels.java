/*
 * Plugin entry point. On enable it requires a Vault economy, loads custom.yml and messages.yml,
 * and adds keys missing from older config files. It then registers the duel and arena commands and
 * the listeners. The public lists and map hold the duel state that those commands and listeners
 * read and change, such as activeDuels, which command blocking checks. A repeating task started
 * last counts down pendingDuelRequests, and on disable every active duel is handed to the duel
 * handler to end.
 */
package org.jalvevo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.jalvevo.Arena.ArenaCommand;
import org.jalvevo.Duel.ActiveDuel;
import org.jalvevo.Duel.DuelCommand;
import org.jalvevo.Duel.DuelHandler;
import org.jalvevo.Duel.DuelRequest;
import org.jalvevo.GUI.DuelArenaGUI;
import org.jalvevo.Listeners.HandleDuelMenuGui;
import org.jalvevo.Listeners.HandleDuelShouldFinish;
import org.jalvevo.Listeners.HandleDuelStarted;

public final class Duels extends JavaPlugin
{
	
	private FileConfiguration arenaConfig;
	private FileConfiguration messagesConfig;
	private File arenaConfigFile;
	private File messagesConfigFile;
	private MessageHandler messageHandler;
	public DuelHandler duelHandler;
	public ArrayList<DuelRequest> pendingDuelRequests = new ArrayList<>();
	public ArrayList<DuelRequest> duelRequestQueue = new ArrayList<>();
	public ArrayList<ActiveDuel> activeDuels = new ArrayList<>();
	public HashMap<Player, DuelRequest> duelRequestInCreation = new HashMap<>();
    /**
     * Static, so getEconomy returns the provider found by setupEconomy; it stays null if no
     * provider was registered.
     */
    private static Economy econ = null;
    private static final Logger log = Logger.getLogger("Minecraft");
    
	@Override
	public void onEnable()
	{
		saveDefaultConfig();
		
		// setupVault returns true when the economy is missing and the plugin has been disabled, so
		// enabling stops before any file, command or listener is set up.
		if(setupVault())
		{
			return;
		}
		// Must run before MessageHandler is built, since its constructor reads the messages config
		// loaded here.
		createCustomConfig();
		messageHandler = new MessageHandler(this);
		duelHandler = new DuelHandler(this);
		
		// Updating config for users
		if(!getConfig().contains("allowUseOwnInventory") && !getConfig().contains("allowUseCustomKits"))
		{
			File config = new File(this.getDataFolder()+"/config.yml");
			
			if(config.exists())
			{
				FileConfiguration fileConfig = this.getConfig();
				fileConfig.set("allowUseOwnInventory", true);
				fileConfig.set("allowUseCustomKits", true);
				try
				{
					fileConfig.save(config);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Updating messages config for users
		if(!getMessagesConfig().contains("duelOverBroadcast"))
		{
			File messagesFile = new File(this.getDataFolder()+"/messages.yml");
			
			if(messagesFile.exists())
			{
				// This is the same object MessageHandler already holds, so the added
				// duelOverBroadcast text is visible to it without reloading.
				FileConfiguration messagesConfig = this.getMessagesConfig();
				messagesConfig.set("duelOverBroadcast", "&a&l%winner% &ehas defeated &c&l%loser% in a duel!");
				try
				{
					messagesConfig.save(messagesFile);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		getCommand("duel").setExecutor(new DuelCommand(this, duelHandler));
		getCommand("arena").setExecutor(new ArenaCommand(this));

		Bukkit.getPluginManager().registerEvents(new BlockPlayerCommands(this),this);
		Bukkit.getPluginManager().registerEvents(new HandleDuelShouldFinish(this), this);
		Bukkit.getPluginManager().registerEvents(new HandleDuelMenuGui(this), this);
		Bukkit.getPluginManager().registerEvents(new HandleDuelStarted(this), this);
		Bukkit.getPluginManager().registerEvents(new DuelArenaGUI(this), this);
		
		removePendingDuelRequests();
	}
	
	private boolean setupVault(){
        if (!setupEconomy()) {
            log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return true;
        }
		return false;
	}
	
	@Override
	public void onDisable()
	{
		duelRequestQueue.clear();
        // Walks from the end so the indices still to visit stay valid if handleDuelOver removes
        // the duel from activeDuels.
        for(int i = (activeDuels.size()-1); i >= 0; i--)
        {
        	duelHandler.handleDuelOver(null, activeDuels.get(i));
        }
	}
	
	/**
	 * Counts down pending duel requests every second and times out expired ones
	 */
	private void removePendingDuelRequests()
	{
		BukkitScheduler scheduler = this.getServer().getScheduler();
		 
		// Runs on the main thread with no delay and a 20-tick period, about once a second.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
		     @Override
		     public void run() {
		    	 // Goes backwards, so remove(i) only shifts entries already processed.
		    	 for(int i = pendingDuelRequests.size()-1; i >= 0; i--)
		    	 {
		    		 DuelRequest request = pendingDuelRequests.get(i);
		    		 // The post-decrement reads the old value: a request with timeLeft 2 reads 2,
		    		 // then 1, then 0 on the third run, where it times out and is removed.
		    		 int timeLeft = request.timeLeft--;
		    		 
				     if(timeLeft <= 0)
				     {
				    	 duelHandler.handleRequestTimedOut(pendingDuelRequests.get(i));
				    	 pendingDuelRequests.remove(i);
				     }
		    	 }
		     }
		}, 0L, 20L);
	}
	/**
	 * return messageHandler
	 */
	public MessageHandler getMessageHander()
	{
		return this.messageHandler;
	}
	
    /**
     * Succeeds only when the Vault plugin is loaded and a non-null Economy provider is registered
     * with the services manager.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
    
	/**
	 * Retrieves the economy
	 */
    public Economy getEconomy() 
    {
        return econ;
    }
    
    private void createCustomConfig() 
    {
        // Look for custom.yml
        arenaConfigFile = new File(getDataFolder(), "custom.yml");
        messagesConfigFile = new File(getDataFolder(), "messages.yml");
        
        // Creates file if it doesn't exist
        if (!arenaConfigFile.exists()) 
        {            
        	// Creates the data folder first, since saveResource copies the bundled file into it;
        	// false means an existing file is never overwritten.
        	arenaConfigFile.getParentFile().mkdirs();
            saveResource("custom.yml", false);
         }
        if(!messagesConfigFile.exists())
        {
        	messagesConfigFile.getParentFile().mkdirs();
        	saveResource("messages.yml", false);
        }
        // A load failure only prints the trace, leaving an empty configuration whose lookups
        // behave as missing keys.
        arenaConfig = new YamlConfiguration();
        try 
        {
            arenaConfig.load(arenaConfigFile);
        } 
        catch (IOException | InvalidConfigurationException e) 
        {
            e.printStackTrace();
        }
        messagesConfig = new YamlConfiguration();
        try 
        {
            messagesConfig.load(messagesConfigFile);
        } 
        catch (IOException | InvalidConfigurationException e) 
        {
            e.printStackTrace();
        }
    }
 
    public FileConfiguration getArenaConfig() 
    {
        return this.arenaConfig;
    }
    public FileConfiguration getMessagesConfig()
    {
    	return this.messagesConfig;
    }
    
    /**
     * Writes arenaConfig back to custom.yml; a failed write logs a warning instead of throwing.
     */
    public void saveArenaConfig() 
    {
        try 
        {
            arenaConfig.save(arenaConfigFile);
        } 
        catch (IOException e) 
        {
            getLogger().warning("Unable to save " + arenaConfigFile.getName());
        }
    }
}
