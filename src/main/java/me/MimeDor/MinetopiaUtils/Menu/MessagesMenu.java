/*
 * Lists the player's stored messages as written books in a 54-slot "Berichten" menu. Each book
 * carries the sender as its name and author, and the date in its lore. Clicking a book cancels the
 * click and closes the menu. openBook then marks the message read through Main.sql.setRead and
 * shows the book with the open-book packet. The flow runs addmenu, then onPlayerClick, then
 * openBook.
 */
package me.MimeDor.MinetopiaUtils.Menu;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.List;

import me.MimeDor.MinetopiaUtils.Main;
import me.MimeDor.MinetopiaUtils.MobileManager.Message;

import net.minecraft.server.v1_8_R3.PacketDataSerializer;
import net.minecraft.server.v1_8_R3.PacketPlayOutCustomPayload;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class MessagesMenu implements Listener {
	public static void addmenu(Player p) {
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.AQUA + "" + "Berichten" );
		List<Message> msgies = Main.sql.allMessages(p);
		for (Message msg : msgies ) {
                ItemStack i = new ItemStack(Material.WRITTEN_BOOK);
				BookMeta bm = (BookMeta) i.getItemMeta();
				// The message becomes page 1 with & codes turned into § colours; openBook reverses
				// this when it marks the message read.
				bm.addPage(ChatColor.translateAlternateColorCodes('&', msg.getMessage()));
				bm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&3Bericht van: &c" + msg.getSender()));
				bm.setAuthor(msg.getSender());
				bm.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', "&7Date: " + msg.getDate())));
				i.setItemMeta(bm);
				inv.addItem(i);

		}
		p.openInventory(inv);
	}

		@EventHandler
		  public void onPlayerClick(InventoryClickEvent e) {

		  Player p = (Player) e.getWhoClicked();
		  // Clicks on empty slots or on anything other than a written book are ignored.
		  if (e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.WRITTEN_BOOK) return;
		  else {
			  // The title of the top inventory is checked, so a written book clicked in the
			  // player's own inventory below the menu also opens.
			  if (e.getWhoClicked().getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("Berichten"))) {
              e.setCancelled(true);
				  p.getOpenInventory().close();
				  openBook(e.getCurrentItem(), p);
			  }
                
		  }
	  }

			public void openBook(ItemStack book, Player p) {
				BookMeta mbs = (BookMeta) book.getItemMeta();
				book.setItemMeta(mbs);
				// Page numbers are 1-based. Turning § back into & rebuilds the text in the form
				// addmenu got it from the database.
				Main.sql.setRead(p, mbs.getPage(1).replace('§', '&'));

				// Put the book in the held slot briefly and send the open-book packet
				int slot = p.getInventory().getHeldItemSlot();
				// The held item is saved so it can be put back once the packet has been sent.
				ItemStack old = p.getInventory().getItem(slot);
				p.getInventory().setItem(slot, book);

				// The payload is a single zero byte; the writer index of 1 makes only that byte
				// get sent.
				ByteBuf buf = Unpooled.buffer(256);
				buf.setByte(0, (byte)0);
				buf.writerIndex(1);


				PacketPlayOutCustomPayload packet = new PacketPlayOutCustomPayload("MC|BOpen", new PacketDataSerializer(buf));
				((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);

				// Restoring the slot keeps the book from staying in the player's inventory.
				p.getInventory().setItem(slot, old);
				}
		}
