/*
 * Builds a one-row chest menu of labelled wool items and handles clicks on it and the chat lines
 * that follow. A click is matched by the item's display name: some items run a slash command as
 * the clicker, and others record a pending action in msgMap so that the clicker's next chat line
 * becomes a private message or a /tpa command. The shared target field holds the player that
 * messages go to, and both chat handlers borrow it and put it back before returning. The handlers
 * and setTarget are synchronized on the instance because the chat events can arrive off the main
 * server thread.
 */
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

public class PlayerTools implements Listener {
	private Inventory inv;
	private ItemStack m;
	private ItemStack s;
	private ItemStack sh;
	private ItemStack h;
	private ItemStack mtc;
	private ItemStack dh;
	private ItemStack tpa;
	/**
	 * Written by onInventoryClick and consumed by the two chat handlers, which remove an entry
	 * after one chat line.
	 */
	HashMap<String, String> msgMap = new HashMap<String, String>();
	/**
	 * Must be set with setTarget before anyone clicks the message item, otherwise getName throws
	 * there and the catch ends the handler without recording anything.
	 */
	Player target;


	public PlayerTools(Plugin plugin) {
		// A null owner and size 9 give one row; slots 6 and 7 stay empty.
		this.inv = Bukkit.getServer().createInventory(null, 9, "Player Controls");
		this.m = createItem(DyeColor.GREEN, "Message the player | P");
		this.s = createItem(DyeColor.YELLOW, "Teleport to Spawn | P");
		this.sh = createItem(DyeColor.BLUE, "Set Home | P");
		this.h = createItem(DyeColor.CYAN, "Go Home | P");
		this.dh = createItem(DyeColor.PURPLE, "Delete Home | P");
		this.tpa = createItem(DyeColor.LIGHT_BLUE, "Tpa to the player | P");
		this.mtc = createItem(DyeColor.BLACK, "More to come!");
		this.inv.setItem(0, this.m);
		this.inv.setItem(1, this.s);
		this.inv.setItem(2, this.sh);
		this.inv.setItem(3, this.h);
		this.inv.setItem(4, this.dh);
		this.inv.setItem(5, this.tpa);
		this.inv.setItem(8, this.mtc);
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * The display name given here is the key onInventoryClick compares against, so a label changed
	 * here must be changed there too; each item is one wool block of the given colour.
	 */
	private ItemStack createItem(DyeColor dc, String name) {
		ItemStack i = new Wool(dc).toItemStack(1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList("PlayerControlsGUI"));
		i.setItemMeta(im);
		return i;
	}

	/**
	 * Every player is shown the same Inventory instance.
	 */
	public void show(Player p) {
		p.openInventory(this.inv);
	}

	public synchronized void setTarget(Player player) {
		this.target = player;

	}

	@EventHandler
	public synchronized void onInventoryClick(InventoryClickEvent e) {
		try {
			// Only the display name is compared, so an item with the same name in any inventory
			// selects the same branch.
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Teleport to Spawn | P")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// Chatting a line that starts with a slash runs it as a command for the clicker.
				player.chat("/spawn");
				e.getWhoClicked().closeInventory();
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Message the player | P")) {
				// For example, with target Alex, clicker Steve stores Steve -> Alex, and Steve's
				// next chat line goes to Alex.
				this.msgMap.put(e.getWhoClicked().getName(), this.target.getName());
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.sendMessage(ChatColor.GREEN
						+ "Please type your message into chat.");
				e.getWhoClicked().closeInventory();
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Set Home | P")) {

				e.setCancelled(true);
				Player player = (Player) e.getWhoClicked();
				player.chat("/sethome");
				player.closeInventory();

			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Go Home | P")) {

				e.setCancelled(true);
				Player player = (Player) e.getWhoClicked();
				player.chat("/home");
				player.closeInventory();

			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equals("Delete Home | P")) {

				e.setCancelled(true);
				Player player = (Player) e.getWhoClicked();
				player.chat("/delhome home");
				player.closeInventory();

			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("More to come!")) {
				e.setCancelled(true);
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				e.getWhoClicked().closeInventory();
				player.sendMessage(ChatColor.GREEN + "More controls to come!");

			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Tpa to the player | P")) {
				e.setCancelled(true);
				// Pointing target at the clicker stores the "1" key under the clicker's name,
				// which onTpaChat finds when that same player next chats.
				setTarget((Player) e.getWhoClicked());
				// Key and value are the same, e.g. Steve1 -> Steve1; only the key is read later.
				// target stays on the clicker after this click.
				this.msgMap.put(this.target.getName() + "1", this.target.getName() + "1");
				Player player = (Player) e.getWhoClicked();
				player.sendMessage(ChatColor.GREEN
						+ "Type the name of the player you wish to TPA to in chat.");
				player.closeInventory();

			}
		} catch (NullPointerException n) {
			// empty slot, item without meta or no target set yet
		}

	}

	@EventHandler
	public synchronized void onChat(AsyncPlayerChatEvent e) {
		Player sender = e.getPlayer();
		// Saved so it can be restored at the end, leaving the menu's target unchanged.
		Player menuTarget = this.target;
		// target is reset to the chatting player, so the lookup below uses the sender's own name;
		// the menu's target is put back at the end.
		setTarget(sender);
		// Pending actions live in msgMap, keyed by player name. "Steve" means Steve's next chat
		// line is a private message to the player named by the entry's value. "Steve1" means that
		// line names a player to TPA to. Each entry is removed after one chat line.
		if (this.msgMap.containsKey(this.target.getName())) {
			// A null lookup means the named player is offline. Both branches cancel the event, so
			// the line never reaches public chat.
			if (Bukkit.getServer()
					.getPlayer(this.msgMap.get(this.target.getName())) != null) {
				Player receiver = Bukkit.getServer().getPlayer(
						this.msgMap.get(this.target.getName()));
				e.setCancelled(true);
				setTarget(sender);
				receiver.sendMessage(ChatColor.BLUE + "["
						+ e.getPlayer().getName() + " -> "
						+ receiver.getName() + "]" + ChatColor.WHITE
						+ " " + e.getMessage());
				this.msgMap.remove(this.target.getName());
			} else {
				e.setCancelled(true);
				Player player = e.getPlayer();
				player.sendMessage(ChatColor.RED + "Player not online!");
				this.msgMap.remove(this.target.getName());
			}
		}
		setTarget(menuTarget);
	}

	@EventHandler
	public synchronized void onTpaChat(AsyncPlayerChatEvent e) {
		Player sender = e.getPlayer();
		Player menuTarget = this.target;
		setTarget(sender);
		if (this.msgMap.containsKey(this.target.getName() + "1")) {
			e.setCancelled(true);
			// The whole chat line is used as the player name to look up.
			if (Bukkit.getServer().getPlayer(e.getMessage()) != null) {
				Player player = e.getPlayer();
				Player to = Bukkit.getServer().getPlayer(e.getMessage());
				player.sendMessage(to.getName());
				// The resolved name, not the raw chat text, is passed to /tpa.
				player.chat("/tpa " + to.getName());
				this.msgMap.remove(this.target.getName() + "1");
			} else {
				Player player = e.getPlayer();
				e.setCancelled(true);
				player.sendMessage(ChatColor.RED + "Player not online!");
				this.msgMap.remove(this.target.getName() + "1");

			}
		}
		setTarget(menuTarget);
	}

}
