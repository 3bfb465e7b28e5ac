package me.calmerex.pcg.Main;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;
import org.bukkit.plugin.Plugin;

public class PlayerTools implements Listener{
	private Inventory inv;
	private ItemStack m;
	private ItemStack s;
	private ItemStack sh;
	private ItemStack h;
	private ItemStack mtc;
	private ItemStack dh;
	
	HashMap<Player, Player> msgMap = new HashMap<Player, Player>();
	
	Player target;
	
	public PlayerTools(Plugin plugin){
		inv = Bukkit.getServer().createInventory(null, 9, "Player Controls");
		
		m = createItem(DyeColor.GREEN, "Message the player | P");
		s = createItem(DyeColor.YELLOW, "Teleport to Spawn | P");
		sh = createItem(DyeColor.BLUE, "Set Home | P");
		h = createItem(DyeColor.CYAN, "Go Home | P");
		dh = createItem(DyeColor.PURPLE, "Delete Home | P");
		mtc = createItem(DyeColor.BLACK, "More to come!");
		
		inv.setItem(0, m);
		inv.setItem(1, s);
		inv.setItem(2, sh);
		inv.setItem(3, h);
		inv.setItem(4, dh);
		
		inv.setItem(8, mtc);
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	private ItemStack createItem(DyeColor dc, String string) {
		ItemStack i = new Wool(dc).toItemStack(1); 
		ItemMeta im = i.getItemMeta(); //Going into the itemStacks ItemMeta
		im.setDisplayName(string);
		im.setLore(Arrays.asList("PlayerControlsGUI"));
		i.setItemMeta(im); //Sending the info back into the ItemMeta
		return i;
	}
	
	public void show(Player p){
		p.openInventory(inv);
	}
	
	public void setTarget(Player player){
		target = player;
	}
	
	@EventHandler
	public synchronized void onInventoryClick(InventoryClickEvent e){
		try{
			if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Teleport to Spawn | P")){
				Player player = (Player) e.getWhoClicked(); //Defines the player who clicked
				e.setCancelled(true); //If this wasn't here, the item would be added to the inventory you're clicking in.
				player.chat("/spawn"); //Does the /spawn command for you.
				e.getWhoClicked().closeInventory(); //Closes the inventory for you.
			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Message the player | P")){
				msgMap.put((Player) e.getWhoClicked(), target);
				Player player = (Player) e.getWhoClicked();
				//Cancels the event of a player moving an item into an inventory
				e.setCancelled(true);
				player.sendMessage(ChatColor.GREEN + "Please type your message into chat.");
				e.getWhoClicked().closeInventory();
			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Set Home | P")){
				e.setCancelled(true);
				Player player = (Player) e.getWhoClicked(); //Defines the player who clicked
				player.chat("/sethome"); //Does the /sethome command for you.
				player.closeInventory(); //Closes the inventory for you.
			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Go Home | P")){
				e.setCancelled(true);
				Player player = (Player) e.getWhoClicked(); //Defines the player who clicked
				player.chat("/home"); //Does the /home command for you.
				player.closeInventory(); //Closes the inventory for you.
			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Delete Home | P")){
				e.setCancelled(true);
				Player player = (Player) e.getWhoClicked();
				player.chat("/delhome home"); //Does the /delhome home command for you.
				player.closeInventory(); //Closes the inventory for you.
			}else if(e.getCurrentItem().getItemMeta().getDisplayName().contains("More to come!")){
				e.setCancelled(true);
				Player player = (Player) e.getWhoClicked();
				//Cancels the event of a player moving an item into an inventory
				e.setCancelled(true);
				e.getWhoClicked().closeInventory();
				player.sendMessage(ChatColor.GREEN + "More controls to come!");
			}
		}catch(NullPointerException n){
			
		}
	}
	
	@EventHandler
	public synchronized void onChat(AsyncPlayerChatEvent e){
		Player player = e.getPlayer();
		Player receiver = msgMap.get(player);
		if(msgMap.containsKey(player)){
			e.setCancelled(true);
			receiver.sendMessage(ChatColor.BLUE + "[" + player.getName() + " -> " + receiver.getName() + "]" + ChatColor.WHITE + " " + e.getMessage());
			msgMap.remove(player);
		}
	}
}
