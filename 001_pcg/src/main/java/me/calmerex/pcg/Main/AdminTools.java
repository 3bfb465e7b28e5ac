/*
 * Builds an 18-slot chest menu of labelled wool buttons that lets an admin ban, kick, message, op
 * or deop one target player, change their own game mode, or run /stop or /reload. The caller must
 * call setTarget before show, because the ban, kick, message, op and deop buttons all act on the
 * stored target. onInventoryClick matches buttons by their exact display name. The Stop and Change
 * Gamemode buttons load a sub-menu into the same inventory, and picking an option restores the
 * main layout. The Message button records who is writing to whom, and onChat turns that player's
 * next chat line into a private message.
 */
package me.calmerex.pcg.Main;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;
import org.bukkit.plugin.Plugin;

public class AdminTools implements Listener {
	/**
	 * A single inventory is shared by every player who opens this menu, so loading a sub-menu
	 * changes what all current and later viewers see.
	 */
	private Inventory inv;
	private ItemStack b;
	private ItemStack k;
	private ItemStack m;
	private ItemStack s;
	private ItemStack r;
	private ItemStack mtc;
	private ItemStack gm;
	private ItemStack op;
	private ItemStack dop;
	private ItemStack sy;
	private ItemStack sn;
	private ItemStack gmc;
	private ItemStack gms;
	private ItemStack gma;
	
	/**
	 * Maps the clicking player to the player who receives their next chat line. onChat removes the
	 * entry once the message is delivered.
	 */
	HashMap<Player, Player> msgMap = new HashMap<Player, Player>();
	
	/**
	 * Only one target is kept for all admins, so the most recent setTarget call decides who later
	 * clicks act on.
	 */
	Player target;
	
	/**
	 * The main layout uses slots 0-2 on the top row, 9-13 on the second row and 17 for the last
	 * slot. The click branches that restore the menu repeat this same layout.
	 */
	public AdminTools(Plugin plugin){
		//Setting up the inventory
		inv = Bukkit.getServer().createInventory(null, 18, "Admin Controls");
		
		//Defining items to go into the inventory
		b = createItem(DyeColor.RED, "Ban the player | A");
		k = createItem(DyeColor.GREEN, "Kick the player | A");
		m = createItem(DyeColor.LIGHT_BLUE, "Message the player | A");
		s = createItem(DyeColor.BLACK, "Stop the server | A");
		r = createItem(DyeColor.BLUE, "Reload the server | A");
		mtc = createItem(DyeColor.YELLOW, "More controls to come!");
		op = createItem(DyeColor.MAGENTA, "Op Player | A");
		dop = createItem(DyeColor.PINK, "Deop Player | A");
		gm = createItem(DyeColor.LIME, "Change Gamemode | A");
		//Adding items to the inventory
		inv.setItem(0, b);
		inv.setItem(1, k);
		inv.setItem(2, m);
		
		inv.setItem(9, gm);
		
		inv.setItem(10, op);
		inv.setItem(11, dop);
		
		inv.setItem(12, r);
		inv.setItem(13, s);
		
		inv.setItem(17, mtc);
		 
		//Registering the events for this class
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Makes a single dyed wool block. Its display name is the exact string that onInventoryClick
	 * compares against, so renaming a button means changing the matching check as well.
	 */
	private ItemStack createItem(DyeColor dc, String string) {
		ItemStack i = new Wool(dc).toItemStack(1); 
		ItemMeta im = i.getItemMeta(); //Going into the itemStacks ItemMeta
		im.setDisplayName(string);
		im.setLore(Arrays.asList("PlayerControlsGUI"));
		i.setItemMeta(im); //Sending the info back into the ItemMeta
		return i;
	}
	
	/**
	 * Opens whatever the shared inventory holds at that moment, which may be a sub-menu another
	 * admin left loaded.
	 */
	public void show(Player p){
		p.openInventory(inv);
	}
	
	public void setTarget(Player player){
		target = player;
	}
	
	/**
	 * Reacts only to clicks in this menu's inventory. Each branch cancels the event so the button
	 * can't be taken out. A click with no item or no meta, or with no target set, ends in the
	 * empty catch and does nothing.
	 */
	@EventHandler
	public synchronized void onInventoryClick(InventoryClickEvent e){
		if(inv.equals(e.getInventory()) && e.getInventory().getTitle().equalsIgnoreCase("Admin Controls")){
			try{
				if(e.getInventory().getType() == InventoryType.CHEST){
					
				}
				// The inventory is closed before the ban. The target is banned and kicked only if
				// still online; otherwise the admin is told they have left.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Ban the player | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					e.getWhoClicked().closeInventory();
					if(target.isOnline()){
						target.setBanned(true);
						target.kickPlayer("Banned by an Operator!");
						player.sendMessage(ChatColor.GREEN + "Successfully Banned " + ChatColor.BLUE + target.getName() + ChatColor.GREEN + ". They won't be joining anytime soon!");
					}else{
						player.sendMessage(ChatColor.RED + "Player " + target.getName() + " is not online anymore!");
					}
					return;
				}
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Kick the player | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					if(target.isOnline()){
						target.kickPlayer("Kicked. Stop doing what you're doing!");
						player.sendMessage(ChatColor.GREEN + "Successfully Kicked " + ChatColor.BLUE + target.getName() + ChatColor.GREEN + ".");
					}else{
						player.sendMessage(ChatColor.RED + "Player " + target.getName() + " is not online anymore!");
					}
					e.getWhoClicked().closeInventory();
					return;
				}
				// Clicking again before chatting overwrites the earlier recipient, because the map
				// holds one entry per clicker.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Message the player | A")){
					Player player = (Player) e.getWhoClicked();
					msgMap.put(player, target);
					e.setCancelled(true);
					player.sendMessage(ChatColor.GREEN + "Please type your message into chat.");
					e.getWhoClicked().closeInventory();
					return;
				}
				// The menu is reopened first and its contents are then replaced, so the open view
				// switches to the Yes/No buttons in place.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Stop the server | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					player.closeInventory();
					show(player);
					sy = createItem(DyeColor.RED, "Yes | A");
					sn = createItem(DyeColor.GREEN, "No | A");
					inv.clear();
					inv.setItem(0, sy);
					inv.setItem(1, sn);
					return;
				}
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("More controls to come!")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					e.getWhoClicked().closeInventory();
					player.sendMessage(ChatColor.GREEN + "More controls to come!");
					return;
				}
				// /stop is sent as the clicker's own chat command, so it runs only with that
				// player's permissions. The main layout is then restored so the menu is complete
				// if the plugin loads again.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Yes | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					player.chat("/stop");
					
					inv.clear();
					inv.setItem(0, b);
					inv.setItem(1, k);
					inv.setItem(2, m);
					
					inv.setItem(9, gm);
					
					inv.setItem(10, op);
					inv.setItem(11, dop);
					
					inv.setItem(12, r);
					inv.setItem(13, s);
					
					inv.setItem(17, mtc);
					return;
				}
				// Puts the main buttons back without stopping the server, undoing the Yes/No swap.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("No | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					player.sendMessage(ChatColor.GREEN + "I know you wouldn't shut me down!");
					player.closeInventory();
					
					inv.clear();
					inv.setItem(0, b);
					inv.setItem(1, k);
					inv.setItem(2, m);
					
					inv.setItem(9, gm);
					
					inv.setItem(10, op);
					inv.setItem(11, dop);
					
					inv.setItem(12, r);
					inv.setItem(13, s);
					
					inv.setItem(17, mtc);
					return;
				}
				// Like Stop, this goes through the clicker's chat as a command rather than calling
				// the server directly.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Reload the server | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					player.closeInventory();
					player.chat("/reload");
					return;
				}
				// Swaps in three game mode choices using the same reopen-then-replace order as the
				// Stop confirmation.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Change Gamemode | A")){
					e.setCancelled(true);
					Player player = (Player) e.getWhoClicked();
					player.closeInventory();
					show(player);
					gmc = createItem(DyeColor.GREEN, "Creative | A");
					gms = createItem(DyeColor.RED, "Survival | A");
					gma = createItem(DyeColor.BROWN, "Adventure | A");
					inv.clear();
					inv.setItem(0, gmc);
					inv.setItem(1, gms);
					inv.setItem(2, gma);
					return;
				}
				// The new game mode is applied to the clicking player, not to the target. After
				// that the main layout is restored.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Creative | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					player.closeInventory();
					player.setGameMode(GameMode.CREATIVE);
					inv.clear();
					inv.setItem(0, b);
					inv.setItem(1, k);
					inv.setItem(2, m);
					
					inv.setItem(9, gm);
					
					inv.setItem(10, op);
					inv.setItem(11, dop);
					
					inv.setItem(12, r);
					inv.setItem(13, s);
					
					inv.setItem(17, mtc);
					return;
				}
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Survival | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					player.closeInventory();
					player.setGameMode(GameMode.SURVIVAL);
					inv.clear();
					inv.setItem(0, b);
					inv.setItem(1, k);
					inv.setItem(2, m);
					
					inv.setItem(9, gm);
					
					inv.setItem(10, op);
					inv.setItem(11, dop);
					
					inv.setItem(12, r);
					inv.setItem(13, s);
					
					inv.setItem(17, mtc);
					return;
				}
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Adventure | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					player.closeInventory();
					player.setGameMode(GameMode.ADVENTURE);
					inv.clear();
					inv.setItem(0, b);
					inv.setItem(1, k);
					inv.setItem(2, m);
					
					inv.setItem(9, gm);
					
					inv.setItem(10, op);
					inv.setItem(11, dop);
					
					inv.setItem(12, r);
					inv.setItem(13, s);
					
					inv.setItem(17, mtc);
					return;
				}
				// Ops the stored target and tells the target, not the clicking admin.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Op Player | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					target.setOp(true);
					player.closeInventory();
					target.sendMessage(ChatColor.GREEN + "You are now an op!");
					return;
				}
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals("Deop Player | A")){
					Player player = (Player) e.getWhoClicked();
					e.setCancelled(true);
					target.setOp(false);
					player.closeInventory();
					target.sendMessage(ChatColor.RED + "You are no longer op!");
					return;
				}
			}catch(NullPointerException n){
				
			}
			
		}
	}
	/**
	 * Runs on the async chat thread. Being synchronized on the same object as the click handler
	 * keeps msgMap access from the two handlers apart. For example, if admin A clicks Message
	 * while the target is B, the map holds A->B. When A types "hi", the public message is
	 * cancelled and B sees "[A -> B] hi". The entry is then removed, so A's next line is public
	 * again.
	 */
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
