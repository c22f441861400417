/*
 * Builds a 54-slot "Contacten" chest menu with one player head per contact returned by
 * Main.sql.allcontacts, and handles clicks on it. Clicking a head looks up the online player named
 * by the head's display name and stores that name in the shared static target map, keyed by the
 * clicker. It then closes the menu, adds the clicker to Chatevent.sendMessage and prompts them to
 * type their message.
 */
package me.MimeDor.MinetopiaUtils.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.MimeDor.MinetopiaUtils.Events.Chatevent;
import me.MimeDor.MinetopiaUtils.Main;
import me.MimeDor.MinetopiaUtils.Utils.MSGUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Contacts implements Listener {
	/**
	 * Maps each clicker to the exact name of the contact they picked. It is written only by
	 * ClickContact and never cleared in this class.
	 */
	public static Map<Player, String> target = new HashMap<Player, String>();

	public static void addmenu(Player p) {

		List<me.MimeDor.MinetopiaUtils.MobileManager.Contacts> allc = Main.sql.allcontacts(p);
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.AQUA + "" + "Contacten" );
		for (me.MimeDor.MinetopiaUtils.MobileManager.Contacts allcs : allc ) {
				ItemStack skull = new ItemStack(Material.SKULL_ITEM);
	            SkullMeta sm = (SkullMeta) skull.getItemMeta();
	            // Damage value 3 turns SKULL_ITEM into a player head, so setOwner shows the
	            // contact's skin.
	            skull.setDurability((short) 3);

	            ArrayList  <String> lore = new ArrayList<String>();

	           lore.add(ChatColor.GRAY + "Username: " + allcs.getMobile());
	           sm.setLore(lore);
	           sm.setOwner(allcs.getMobile());
	            // ClickContact strips the colour from this display name and uses the rest as the
	            // player name to look up.
	            sm.setDisplayName(ChatColor.AQUA + "" + allcs.getMobile());
	            skull.setItemMeta(sm);

		 inv.addItem(skull);
	}
		p.openInventory(inv);
	}

	@EventHandler
    public void ClickContact(InventoryClickEvent e){

		 Player p = (Player) e.getWhoClicked();
		 if	 (e.getInventory().getName().contains(ChatColor.stripColor("Contacten"))) {
			if (e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.SKULL_ITEM) {
				// Cancelling keeps the head from being taken out of the menu.
				e.setCancelled(true);
				String playername = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
				Player target = Bukkit.getPlayerExact(playername);
				// If the contact is offline, the menu stays open and the target map is left
				// unchanged.
				if (target == null) {
					p.sendMessage(MSGUtil.prefix + "Speler niet gevonden");
					return;
				}
				Contacts.target.put(p, target.getName());
				p.getOpenInventory().close();

				Chatevent.sendMessage.add(p);
				p.sendMessage(MSGUtil.prefix + "Mobielennummer gevonden! typ nu uw bericht.");
			}
		 }
}
}
