/*
 * Builds and opens a 27-slot "SettingsMenu" with three action items (add contact, change
 * background, clear inbox) in slots 11 to 13. A device-info anvil sits in slot 26. Every other
 * slot is filled by is(p), a glass pane coloured by the background the player is listed under in
 * BGManager. The anvil's lore shows the provider, the cost of that provider and the phone number,
 * all read from Main.sql when the menu opens. No click handling lives here, so what the items do
 * is decided elsewhere, most likely by their display names.
 */
package me.MimeDor.MinetopiaUtils.Menu;

import java.util.Arrays;

import me.MimeDor.MinetopiaUtils.Main;
import me.MimeDor.MinetopiaUtils.MobileManager.BGManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsMenu {
      public static void  openMenu(Player p ) {
          Inventory inv = Bukkit.createInventory(null, 27, ChatColor.AQUA + "" + "SettingsMenu" ); //creating inventory

          ItemStack contact = new ItemStack(Material.APPLE);
          ItemMeta contactMeta = contact.getItemMeta();
          contactMeta.setDisplayName("§3Add a contact!");
          contact.setItemMeta(contactMeta);

          ItemStack ChangeBG = new ItemStack(Material.ARROW);
          ItemMeta ChangeBGMeta = ChangeBG.getItemMeta();
          ChangeBGMeta.setDisplayName("§3Verander Achtergrond");
            ChangeBG.setItemMeta(ChangeBGMeta);

          ItemStack ToestelInfo = new ItemStack(Material.ANVIL);
          ItemMeta ToestelInfoMeta = ToestelInfo.getItemMeta();
            ToestelInfoMeta.setDisplayName("§3Toestel info");
            // getProvider is queried twice, once for its own line and once as the key for getCost;
            // the lore has three lines.
            ToestelInfoMeta.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', "&7Provider: &7&l" + Main.sql.getProvider(p)),ChatColor.translateAlternateColorCodes('&', "&7Kosten: &7&l" + Main.sql.getCost(Main.sql.getProvider(p))),ChatColor.translateAlternateColorCodes('&', "&7Nummer: &7&l" + Main.sql.GetTelNumber(p))));
          ToestelInfo.setItemMeta(ToestelInfoMeta);

          ItemStack ClearInbox = new ItemStack(Material.BARRIER);
          ItemMeta ClearInboxMeta = ClearInbox.getItemMeta();
          ClearInboxMeta.setDisplayName("§cClear your inbox!");
          ClearInbox.setItemMeta(ClearInboxMeta);


            // The 3×9 grid runs from slot 0 to 26. The action items sit in the middle row at 11,
            // 12 and 13, and the info item in the bottom-right corner at 26. is(p) is called once
            // per slot, so each pane is its own stack.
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
            inv.setItem(11, contact);
            inv.setItem(12, ChangeBG);
            inv.setItem(13,ClearInbox);
            inv.setItem(14,is(p));
            inv.setItem(15,is(p));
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
            inv.setItem(26, ToestelInfo);
          p.openInventory(inv);
      }

    /**
     * Checks the BGManager lists in the fixed order white, red, blue, pink, purple, green, yellow,
     * and the first match wins. A player in both red and blue gets a red pane (data 14). The data
     * value picks the pane colour; for example, blue maps to 11.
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
        // When the player is in none of the lists the result is null, and setItem with null leaves
        // those border slots empty.
        return null;
    }
}
