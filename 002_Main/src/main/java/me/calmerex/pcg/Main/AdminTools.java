/*
 * Builds one 18-slot menu of named wool items and acts on clicks in it against a single stored
 * target player. Clicks are matched only by the item's display name. The stop and gamemode items
 * clear this same inventory and refill it with a submenu, and the follow-up choice puts the main
 * layout back. setTarget must be called before show so the actions have a player to act on. The
 * message item stores clicker and target in msgMap, and the clicker's next chat line goes
 * privately to that target.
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
	 * One inventory object serves every viewer, so clearing or refilling it changes what any open
	 * view shows.
	 */
	private Inventory inv;
	/**
	 * The yes/no and gamemode items are created only when their submenu is opened, not in the
	 * constructor.
	 */
	private ItemStack banItem, kickItem, msgItem, stopItem, reloadItem,
			gm, op, dop, tsd, tsn, atp, tdf,
			yesItem, noItem, creativeItem, survivalItem, adventureItem;

	/**
	 * Maps the sender to the recipient of a pending private message; an entry lasts from the menu
	 * click until that sender's next chat message.
	 */
	HashMap<Player, Player> msgMap = new HashMap<Player, Player>();
	  
	  /**
	   * Set through setTarget and overwritten by each call, so it holds whichever player was
	   * chosen last.
	   */
	  Player target;

	/**
	 * Registers this object as a listener, so each new instance adds another set of click and chat
	 * handlers.
	 */
	public AdminTools(Plugin plugin) {
		// Create the inventory
		inv = Bukkit.getServer().createInventory(null, 18, "Admin Controls");
		banItem = createItem(DyeColor.RED, "Ban the player | A");
		kickItem = createItem(DyeColor.GREEN, "Kick the player | A");
		msgItem = createItem(DyeColor.LIGHT_BLUE, "Message the player | A");
		stopItem = createItem(DyeColor.BLACK, "Stop the server | A");
		reloadItem = createItem(DyeColor.BLUE, "Reload the server | A");
		op = createItem(DyeColor.MAGENTA, "Op Player | A");
		dop = createItem(DyeColor.PINK, "Deop Player | A");
		gm = createItem(DyeColor.LIME, "Change Gamemode | A");
		tsd = createItem(DyeColor.ORANGE, "Set Time to Day | A");
		tsn = createItem(DyeColor.GRAY, "Set Time to Night | A");
		atp = createItem(DyeColor.YELLOW, "About this plugin | A/P");
		tdf = createItem(DyeColor.BROWN, "Toggle rain | A");
		// Main layout: ban through rain in top-row slots 0–5, gamemode through stop in 9–13, and
		// the about item in 17, the last bottom-row slot. Every branch that restores the menu
		// repeats these twelve placements, so keep them in sync.
		inv.setItem(0, banItem);
		inv.setItem(1, kickItem);
		inv.setItem(2, msgItem);
		inv.setItem(3, tsd);
		inv.setItem(4, tsn);
		inv.setItem(5, tdf);
		inv.setItem(9, gm);
		inv.setItem(10, op);
		inv.setItem(11, dop);
		inv.setItem(12, reloadItem);
		inv.setItem(13, stopItem);
		inv.setItem(17, atp);
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}

	// You can create more items here, this one just uses 1 wool.
	private ItemStack createItem(DyeColor dc, String name) {
		ItemStack item = new Wool(dc).toItemStack(1);
		ItemMeta meta = item.getItemMeta();

		meta.setDisplayName(name);
		// Sets the same single lore line on every item the menu creates.
		meta.setLore(Arrays.asList("PlayerAssist"));
		item.setItemMeta(meta);

		return item;
	}

	// Call this method to show this inventory to players
	public void show(Player player) {
		player.openInventory(inv);
	}
	
	public void setTarget(Player player) {
	  target = player;
	}

	@EventHandler
	public synchronized
	void onInventoryClick(InventoryClickEvent e) {
		// Requires both the title and the identity of this inventory, so another inventory with
		// the same title is ignored.
		if (!e.getInventory().getTitle().equalsIgnoreCase("Admin Controls")
				|| !inv.equals(e.getInventory()))
			return;

		// A click on an empty slot or an item without meta throws a NullPointerException here, and
		// the catch makes the handler return quietly. That also happens when no target has been
		// set for a branch that uses it, and the click is then not cancelled.
		try {
			if (e.getInventory().getType() == InventoryType.CHEST) {

			}
			
			// Each name must match the string given to createItem exactly, including the " | A"
			// suffix.
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Ban the player | A")) {
				Player player = (Player) e.getWhoClicked();
				// Cancelling stops the clicked item from being picked up out of the menu.
				e.setCancelled(true);
				e.getWhoClicked().closeInventory();			
				// The target was stored when the command ran and may have left since, so it is
				// checked first.
				if(target.isOnline()){
    			// The ban flag is set before the kick, so the player cannot simply rejoin.
    			target.setBanned(true);
					target.kickPlayer("Banned by an Operator!");
					player.sendMessage(ChatColor.GREEN + "Successfully Banned " + ChatColor.BLUE + target.getName() + ChatColor.GREEN + ". The ban hammer has spoken!");
				} else {
					player.sendMessage(ChatColor.RED + "Player " + target.getName() + " is not online anymore!");
				}
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Kick the player | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				if(target.isOnline()){
				  target.kickPlayer("Kicked. An OP kicked you!");
					player.sendMessage(ChatColor.GREEN + "Successfully Kicked " + ChatColor.BLUE + target.getName() + ChatColor.GREEN + ".");
				} else {
					player.sendMessage(ChatColor.RED + "Player " + target.getName() + " is not online anymore!");
				}
				e.getWhoClicked().closeInventory();
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Message the player | A")) {				
				Player player = (Player) e.getWhoClicked();

				// This overwrites any earlier pending message from the same clicker; onChat
				// consumes the entry.
				msgMap.put(player, target);
				e.setCancelled(true);
				player.sendMessage(ChatColor.GREEN + "Please type your message into chat.");

				e.getWhoClicked().closeInventory();
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Stop the server | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.closeInventory();
			       // The menu is reopened first, then cleared and refilled. Because the view is of
			       // the same inventory object, it shows the Yes/No submenu.
			       show(player);
			       yesItem = createItem(DyeColor.RED, "Yes | A");
			       noItem = createItem(DyeColor.GREEN, "No | A");	   
			     inv.clear();
			   inv.setItem(0, yesItem);	
				inv.setItem(1, noItem);
				player.sendMessage(ChatColor.GREEN + "More controls to come!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Yes | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// Runs the command as the clicking player through chat, so that player's own
				// command permissions apply.
				player.chat("/stop");
				   inv.clear();
				   inv.setItem(0, banItem);
					inv.setItem(1, kickItem);
					inv.setItem(2, msgItem);
					inv.setItem(3, tsd);
					inv.setItem(4, tsn);
					inv.setItem(5, tdf);
					inv.setItem(9, gm);
					inv.setItem(10, op);
					inv.setItem(11, dop);
					inv.setItem(12, reloadItem);				
					inv.setItem(13, stopItem);
					inv.setItem(17, atp);
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("No | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// The reply is sent before the main layout is restored.
				player.sendMessage(ChatColor.GREEN + "I know you wouldn't shut me down!");
				player.closeInventory();
				  inv.clear();
				   inv.setItem(0, banItem);
					inv.setItem(1, kickItem);
					inv.setItem(2, msgItem);
					inv.setItem(3, tsd);
					inv.setItem(4, tsn);
					inv.setItem(5, tdf);
					inv.setItem(9, gm);
					inv.setItem(10, op);
					inv.setItem(11, dop);
					inv.setItem(12, reloadItem);				
					inv.setItem(13, stopItem);
					inv.setItem(17, atp);
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Reload the server | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.closeInventory();
				// Like the other command buttons, this sends a slash command as the clicker rather
				// than calling the server directly.
				player.chat("/reload");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Change Gamemode | A")) {
				e.setCancelled(true);
				Player player = (Player) e.getWhoClicked();
				player.closeInventory();
			       show(player);
			       // The gamemode submenu replaces the main layout in the same way as the stop
			       // confirmation.
			       creativeItem = createItem(DyeColor.GREEN, "Creative | A");
			       survivalItem = createItem(DyeColor.RED, "Survival | A");
			       adventureItem = createItem(DyeColor.BROWN, "Adventure | A");
			     inv.clear();
			   inv.setItem(0, creativeItem);	
				inv.setItem(1, survivalItem);	
				inv.setItem(2, adventureItem);	
				 
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Creative | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.closeInventory();
				// The new gamemode is applied to the clicking player, not to the stored target.
				player.setGameMode(GameMode.CREATIVE); 
				   inv.clear();
				   inv.setItem(0, banItem);
					inv.setItem(1, kickItem);
					inv.setItem(2, msgItem);
					inv.setItem(3, tsd);
					inv.setItem(4, tsn);
					inv.setItem(5, tdf);
					inv.setItem(9, gm);
					inv.setItem(10, op);
					inv.setItem(11, dop);
					inv.setItem(12, reloadItem);				
					inv.setItem(13, stopItem);
					inv.setItem(17, atp);
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Survival | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.closeInventory();
				player.setGameMode(GameMode.SURVIVAL); 
				   inv.clear();
				   inv.setItem(0, banItem);
					inv.setItem(1, kickItem);
					inv.setItem(2, msgItem);
					inv.setItem(3, tsd);
					inv.setItem(4, tsn);
					inv.setItem(5, tdf);
					inv.setItem(9, gm);
					inv.setItem(10, op);
					inv.setItem(11, dop);
					inv.setItem(12, reloadItem);				
					inv.setItem(13, stopItem);
					inv.setItem(17, atp);
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Adventure | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.closeInventory();
				player.setGameMode(GameMode.ADVENTURE); 
				   inv.clear();
				   inv.setItem(0, banItem);
					inv.setItem(1, kickItem);
					inv.setItem(2, msgItem);
					inv.setItem(3, tsd);
					inv.setItem(4, tsn);
					inv.setItem(5, tdf);
					inv.setItem(9, gm);
					inv.setItem(10, op);
					inv.setItem(11, dop);
					inv.setItem(12, reloadItem);				
					inv.setItem(13, stopItem);
					inv.setItem(17, atp);
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Op Player | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// Op and deop act on the stored target and do not check whether it is still
				// online.
				target.setOp(true);
				player.closeInventory();
				target.sendMessage(ChatColor.GREEN + "You are now an op!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Deop Player | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				target.setOp(false);
				player.closeInventory();
				target.sendMessage(ChatColor.RED + "You are no longer op!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Set Time to Day | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.closeInventory();
				// The time and rain buttons rely on the server accepting these commands from the
				// clicker.
				player.chat("/time set day");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Set Time to Night | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.closeInventory();
				player.chat("/time set night");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("About this plugin | A/P")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				e.getWhoClicked().closeInventory();
				player.sendMessage(ChatColor.GREEN + "[PlayerAssist version v3.1 by AuthorOne & AuthorTwo]" + ChatColor.RESET + ","
				+ ChatColor.AQUA + "[http://plugins.example/player-control-gui/]");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Toggle rain | A")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.closeInventory();
				player.chat("/toggledownfall");
			}
			
			
		} catch (NullPointerException n) {
		}

	}
	
	/**
	 * Chat events can arrive off the main thread. Both handlers synchronize on this instance, so
	 * msgMap is never read here while a click handler is changing it.
	 */
	@EventHandler
	public synchronized void onChat(AsyncPlayerChatEvent e) {
		Player sender = e.getPlayer();
		// receiver is null when the sender has no entry, but it is only used inside the
		// containsKey branch.
		Player receiver = msgMap.get(sender);
		
		if (msgMap.containsKey(sender)) {
			// Cancelling keeps the text out of public chat; only the receiver sees it.
			e.setCancelled(true);
			receiver.sendMessage(ChatColor.BLUE + "[" + sender.getName() + " -> " + receiver.getName() + "]" + ChatColor.WHITE + " " + e.getMessage());
			
			// Removing the entry makes the redirect one-shot, so later chat from the sender is
			// public again.
			msgMap.remove(sender);
		    }
	  
	}
	
	
}
