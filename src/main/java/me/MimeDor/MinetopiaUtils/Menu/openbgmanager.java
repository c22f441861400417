/*
 * Opens a nine-slot chest menu of seven coloured glass panes and turns a click on one of them into
 * a background colour choice for the clicking player. addmenu builds the menu and opens it.
 * onInventoryClick is a Bukkit event listener: it compares the clicked item with freshly built
 * panes, checks that the open top inventory's title contains BGManager, and then moves the player
 * into the matching colour collection held statically by BGManager. removeall clears the player
 * from all seven collections before each add, so the new choice replaces the old one.
 */
package me.MimeDor.MinetopiaUtils.Menu;

import me.MimeDor.MinetopiaUtils.MobileManager.BGManager;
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

public class openbgmanager implements Listener{

	/**
	 * Slots 1 to 7 hold the panes and slots 0 and 8 stay empty. The title carries an aqua colour
	 * prefix, which the click handler's contains check still matches.
	 */
	public static void addmenu(Player p) {
    	
    	 Inventory inv = Bukkit.createInventory(null, 9,ChatColor.AQUA+"BGManager");
    	 // The constructor arguments are material, amount 1 and damage value. Only the damage
    	 // value tells the panes apart, and the click handler rebuilds panes with the same values
    	 // so that isSimilar can match them.
    	 ItemStack white = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 0);
    	 ItemStack red = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 14);
    	 ItemStack blue = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 11);
    	 ItemStack purple= new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 10);
    	 ItemStack pink = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 6);
    	 ItemStack green = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 5);
    	 ItemStack yellow = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 4);
  
    	 inv.setItem(1,white);
    	 inv.setItem(2,red);
    	 inv.setItem(3,blue);
    	 inv.setItem(4,purple);
    	 inv.setItem(5,pink);
    	 inv.setItem(6,green);
    	 inv.setItem(7,yellow);
    	 p.openInventory(inv);
    	 
    	 
    	 
    
    }
	
	@EventHandler
	
	public void onInventoryClick(InventoryClickEvent e) {
		 Player p = (Player)e.getWhoClicked();

		 // Clicks outside the inventory have no item
		 if (e.getCurrentItem() == null) {
			 return;
		 }
		    
		 // The white template uses the one-argument constructor, which gives amount 1 and damage
		 // 0. isSimilar ignores stack size but compares damage, so a pane matches a template only
		 // when its damage value is the same.
		 ItemStack white = new ItemStack(Material.STAINED_GLASS_PANE);
	    	 ItemStack red = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 14);
	    	 ItemStack blue = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 11);
	    	 ItemStack purple= new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 10);
	    	 ItemStack pink = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 6);
	    	 ItemStack green = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 5);
	    	 ItemStack yellow = new ItemStack(Material.STAINED_GLASS_PANE,(short) 1,(short) 4);
	  // The item is matched before the title is checked. A similar pane clicked in any other
	  // inventory therefore hits the title check and returns without cancelling, so that click
	  // behaves normally.
	  if(e.getCurrentItem().isSimilar(white)){
		  // stripColor leaves a plain literal unchanged. Using contains rather than equals is what
		  // lets the aqua-prefixed menu title match.
		  if (!p.getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("BGManager"))) {
			  return;
			  }
		  removeall(p);
		  BGManager.white.add(p);
   
			p.sendMessage(MSGUtil.prefix+"Kleur veranderd naar: "+ChatColor.WHITE+"WIT");
// Cancelling keeps the pane in the menu instead of letting the player take it. The other branches
// place this call before or after the message and collection change, which makes no difference
// because all of it runs within the same handler call.
e.setCancelled(true);
return;
	  }else
	  if(e.getCurrentItem().isSimilar(yellow)){
		  if (!p.getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("BGManager"))) {
			  return;
			  }	
		  e.setCancelled(true);
		  removeall(p);
		  BGManager.yellow.add(p);
			p.sendMessage(MSGUtil.prefix+"Kleur veranderd naar: "+ChatColor.YELLOW+"GEEL");

			return;
	  }else if(e.getCurrentItem().isSimilar(red)){
		  
		  if (!p.getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("BGManager"))) {
			  return;
			  }	
				p.sendMessage(MSGUtil.prefix+"Kleur veranderd naar: "+ChatColor.RED+"RED");
e.setCancelled(true);

			   removeall(p);

			  BGManager.red.add(p);
			  
			  return;
	  }else if(e.getCurrentItem().isSimilar(blue)) {
		  
		  if (!p.getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("BGManager"))) {
			  return;
			  }	
e.setCancelled(true);
			p.sendMessage(MSGUtil.prefix+"Kleur veranderd naar: "+ChatColor.BLUE+"BLAUW");

removeall(p);
			BGManager.blue.add(p);
			return;
	  }else if(e.getCurrentItem().isSimilar(purple)) {
		  
		  if (!p.getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("BGManager"))) {
			  return;
			  }	

				p.sendMessage(MSGUtil.prefix+"Kleur veranderd naar: "+ChatColor.DARK_PURPLE+"PAARS");
removeall(p);
e.setCancelled(true);
			BGManager.purple.add(p);
			return;
	  }else if(e.getCurrentItem().isSimilar(pink)) {
		  
		  if (!p.getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("BGManager"))) {
			  return;
			  }	

				p.sendMessage(MSGUtil.prefix+"Kleur veranderd naar: "+ChatColor.LIGHT_PURPLE+"ROZE");
removeall(p);
e.setCancelled(true);
			BGManager.pink.add(p);
			return;
	  }
  else  if(e.getCurrentItem().isSimilar(green)) {
	  
	  if (!p.getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("BGManager"))) {
		  return;
		  }
	  

		p.sendMessage(MSGUtil.prefix+"Kleur veranderd naar: "+ChatColor.GREEN+"GROEN");
removeall(p);
e.setCancelled(true);
			BGManager.green.add(p);
return;
  }
  
	}
	
	/**
	 * Called before every add so that a player does not end up in two colour collections at once.
	 * It removes the player from all seven, whichever of them actually holds the player.
	 */
	public void removeall(Player p) {
		BGManager.yellow.remove(p);
		BGManager.white.remove(p);
		BGManager.red.remove(p);
		BGManager.blue.remove(p);
		BGManager.purple.remove(p);
		BGManager.pink.remove(p);
		BGManager.green.remove(p);

	}
}
