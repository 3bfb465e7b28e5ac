package me.calmerex.pcg.Main;

import java.util.logging.Logger;

import me.calmerex.pcg.api.MenuAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	final Logger logger = Logger.getLogger("Minecraft");
	public static Main plugin;
	private AdminTools at;
	private PlayerTools pt;
	private MenuAPI mapi;
	
	public static boolean update = false;
	public static String name = ""; //this is the variable you want to use for the out-of-date warning message
	public static Updater.ReleaseType type = null;
	public static String version = ""; //the variable you want to use for in-game version checks
    public static String link = "";
    
    public static Player target;
	
	@Override
	public void onEnable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " has been enabled!");
		getConfig().options().copyDefaults(true);
		getConfig().options().header("Please don't mess with 'beta_version'. This is important to the developer, not you :)");
		getConfig().options().copyHeader(true);
		saveConfig();
		
		getLogger().info("+----------------------------+");
		getLogger().info("|                            |");
		getLogger().info("|    Player Controls GUI     |");
		getLogger().info("|    By: Pixelcrafter1234    |");
		getLogger().info("|                            |");
		getLogger().info("+----------------------------+");
		
		at = new AdminTools(this); //Initializing the AdminTools class
		pt = new PlayerTools(this); //Initializing the PlayerTools class
		mapi = new MenuAPI(this); //Initializing the MenuAPI class
		
		Bukkit.getServer().getPluginManager().registerEvents(this, this); //Registering the events pertaining to this class
		Bukkit.getServer().getPluginManager().registerEvents(mapi, this); //Registering the events pertaining to the MenuAPI class
		
		if("true".equals(getConfig().getString("autoUpdate")) && "false".equals(getConfig().getString("beta_version"))){
			Updater updater = new Updater(this, 73185, this.getFile(), Updater.UpdateType.DEFAULT, true); //Starting the updater class
			update = (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE); //getting the result of the Update
	        name = updater.getLatestName(); //Getting the name of the latest update
	        version = updater.getLatestGameVersion(); //getting the version of the new update
	        type = updater.getLatestType(); //Get the type of update.  Alpha, Beta, and Release
	        link = updater.getLatestFileLink(); //Get the link to the update.
	        if(updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE){
	        	getLogger().info("New version available! " + updater.getLatestName());
	        }
		}else if("true".equals(getConfig().getString("beta_version"))){
			getLogger().info("This is a beta version! The auto updater will be disabled until this version is released to the public.");
		}else{
			getLogger().info("The autoupdater is disabled. Enable it in the projects config.");
			getLogger().info("If the updater still isn't working, enable it in the 'Updater' folder.");
		}
	}
	
	@Override
	public void onDisable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " has been disabled!");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!(sender instanceof Player)){
			getLogger().info("Please run this command ingame! :)");
			return true;
		}
		Player player = (Player) sender;
		if(commandLabel.equalsIgnoreCase("pcgui")){
			if(player.hasPermission("pcgui.admin") || player.isOp()){
				if(args.length != 1){
					player.sendMessage(ChatColor.GREEN + "You are " + ChatColor.RED + "REQUIRED" + ChatColor.GREEN + " to type in a player name for future use.");
					player.sendMessage(ChatColor.RED + "Usage: /pcgui [player name]");
				}else if(args.length == 1){
					target = Bukkit.getServer().getPlayer(args[0]);
					if(getServer().getPlayer(args[0]) != null){
						at.setTarget(target);
						at.show(player);
					}else{
						player.sendMessage(ChatColor.RED + "Player " + args[0] + " is not online!");
					}
				}
			}else{
				if(args.length != 1){
					player.sendMessage(ChatColor.GREEN + "You are " + ChatColor.RED + "REQUIRED" + ChatColor.GREEN + " to type in a player name for future use.");
					player.sendMessage(ChatColor.RED + "Usage: /pcgui [player name]");
				}else if(args.length == 1){
					target = Bukkit.getServer().getPlayer(args[0]);
					if(getServer().getPlayer(args[0]) != null){
						pt.setTarget(target);
						pt.show(player);
					}else{
						player.sendMessage(ChatColor.RED + "Player " + args[0] + " is not online!");
					}
				}
			}
		}
		return true;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer(); //Grabs the player
		
		if(player.hasPermission("pcgui.canHearUpdate")){ //Checks the permissions of the player
			if(update){ //If there is an update, it sends this message.
				player.sendMessage("An update is available: " + name + ", a " + type + " for " + version + " available at " + link);
				player.sendMessage("Type /update if you would like to automatically update.");
			}
		}
	}
}
