/*
 * Opens an empty 54-slot, six-row inventory titled "Nieuwe Berichten" for the player, with nothing
 * placed in it first.
 */
package me.MimeDor.MinetopiaUtils.Menu;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;

public class NewMessages implements Listener {

	public static void addMenu(Player p) {
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.AQUA + "" + "Nieuwe Berichten" );

		p.openInventory(inv);
	}
}
