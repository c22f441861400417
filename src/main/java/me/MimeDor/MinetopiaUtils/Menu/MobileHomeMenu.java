/*
 * Builds and opens a 27-slot phone home screen for a player, titled with their phone number from
 * Main.sql. openMenu reads the contact count, message count and call credit from Main.sql and puts
 * five function items in slots 11 to 15. Every other slot gets a border pane from is, whose colour
 * depends on which BGManager list holds the player. If the player is in no list, the border slots
 * stay empty.
 */
package me.MimeDor.MinetopiaUtils.Menu;

import me.MimeDor.MinetopiaUtils.Main;
import me.MimeDor.MinetopiaUtils.MobileManager.BGManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class MobileHomeMenu {
    /**
     * Every Main.sql value is read once while the menu is built, so the figures shown are those at
     * the moment of opening.
     */
    public static void  openMenu(Player p ) {
                     Inventory inv = Bukkit.createInventory(null, 27, "§3" + Main.sql.GetTelNumber(p)); //creating inventory


                           ItemStack skull = new ItemStack(Material.SKULL_ITEM);
            SkullMeta sm = (SkullMeta) skull.getItemMeta();
            skull.setDurability((short) 3);
            sm.setOwner(p.getName());
            sm.setDisplayName("§3Contacten " +"§7[" + Main.sql.getContacts(p) + "§7]");
            skull.setItemMeta(sm);

             int Messages = Main.sql.getMess(p);
             ItemStack mess = new ItemStack(Material.BOOK);

             ItemMeta messMeta = mess.getItemMeta();
              messMeta.setDisplayName("§3Berichten: §c" + Messages);
             // The book's stack size equals the message count, so with 3 messages the book shows
             // as a stack of 3.
             mess.setAmount(Messages);
             mess.setItemMeta(messMeta);


             ItemStack msg = new ItemStack(Material.BOOKSHELF);
             ItemMeta msgMeta = msg.getItemMeta();
             msgMeta.setDisplayName("§3Alle Berichten: §c" );
             msg.setItemMeta(msgMeta);

              ItemStack bel = new ItemStack(Material.GOLD_INGOT);
              ItemMeta belMeta = mess.getItemMeta();
              belMeta.setDisplayName("§3Beltegoed: §c" + Main.sql.getbel(p));
             bel.setItemMeta(belMeta);

             ItemStack settings = new ItemStack(Material.WORKBENCH);
             ItemMeta settingsMeta = settings.getItemMeta();
             settingsMeta.setDisplayName("§3Settings" + "§c" );
             settings.setItemMeta(settingsMeta);



        // With 9 slots per row, slots 0 to 10 and 16 to 26 cover the whole top and bottom rows
        // plus the two outer slots of the middle row. Each is(p) call builds a separate pane.
        inv.setItem(0,is(p));
        inv.setItem(1, is(p));
        inv.setItem(2, is(p));
        inv.setItem(3,is(p));
        inv.setItem(4, is(p));
        inv.setItem(5, is(p));
        inv.setItem(6,is(p));
        inv.setItem(7, is(p));
        inv.setItem(8, is(p));
        inv.setItem(9, is(p));
        inv.setItem(10, is(p));
        inv.setItem(12, mess);
        inv.setItem(11, skull);
        inv.setItem(13,msg);
        inv.setItem(14,bel);
        inv.setItem(15,settings);
        inv.setItem(16, is(p));
        inv.setItem(17, is(p));
        inv.setItem(18,is(p));
        inv.setItem(19, is(p));
        inv.setItem(20, is(p));
        inv.setItem(21, is(p));
        inv.setItem(22,is(p));
        inv.setItem(23, is(p));
        inv.setItem(24, is(p));
        inv.setItem(25, is(p));
        inv.setItem(26, is(p));
        p.openInventory(inv);
    }
    /**
     * Checks the BGManager lists in the order white, red, blue, pink, purple, green, yellow and
     * returns a new glass pane with the data value of the first list that holds the player. A
     * player in two lists gets the earlier colour. Returns null when no list holds the player, and
     * setItem leaves a slot empty for null.
     */
    public static ItemStack is(Player p) {
      if(BGManager.white.contains(p)) {
           ItemStack border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)0);
           return border;
       } if(BGManager.red.contains(p)) {
            ItemStack border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)14);
            return border;
        }
       if(BGManager.blue.contains(p)) {
            ItemStack border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)11);
            return border;
        }
       if(BGManager.pink.contains(p)) {
            ItemStack border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)6);
            return border;
        }
       if(BGManager.purple.contains(p)) {
            ItemStack border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)10);
            return border;
        }
       if(BGManager.green.contains(p)) {
            ItemStack border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)5);
            return border;
        }
       if(BGManager.yellow.contains(p)) {
            ItemStack border = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)4);
            return border;
        }
    return null;
    }
}
