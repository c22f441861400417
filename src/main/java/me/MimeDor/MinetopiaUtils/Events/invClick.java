/*
 * Routes clicks in the phone menus: it rebuilds the items those menus show, compares the clicked
 * item against them by material or by isSimilar, and cancels the click so the item can't be taken,
 * opening the next menu where one belongs. Menus are told apart by the title of the top inventory:
 * home checks for the number title, and the settings checks look for SettingsMenu in it. The tests
 * are independent if statements, so one click can run several of them, and a return inside one
 * skips all the later ones.
 */
package me.MimeDor.MinetopiaUtils.Events;

import me.MimeDor.MinetopiaUtils.Main;
import me.MimeDor.MinetopiaUtils.Menu.Contacts;
import me.MimeDor.MinetopiaUtils.Menu.CurrentMessage;
import me.MimeDor.MinetopiaUtils.Menu.MessagesMenu;
import me.MimeDor.MinetopiaUtils.Menu.SettingsMenu;
import me.MimeDor.MinetopiaUtils.Menu.openbgmanager;
import me.MimeDor.MinetopiaUtils.Utils.MSGUtil;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class invClick implements Listener
{
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e)
    {
        final Player p = (Player)e.getWhoClicked();
        if (e.getWhoClicked().getOpenInventory().getTopInventory().getName() == ChatColor.stripColor(Main.sql.GetTelNumber(p)))
        {
            e.setCancelled(true);
        }
        else
        {
            // Clicks outside the inventory have no item
            if (e.getCurrentItem() == null)
            {
                return;
            }
            // These items are built on each click only as patterns for isSimilar, which compares
            // material and meta such as the display name but ignores stack size, so a clicked item
            // matches only with the same material and the exact same coloured name.
            final ItemStack settings = new ItemStack(Material.WORKBENCH);
            final ItemMeta settingsMeta = settings.getItemMeta();
            settingsMeta.setDisplayName("§3Settings§c");
            settings.setItemMeta(settingsMeta);
            final ItemStack contact = new ItemStack(Material.APPLE);
            final ItemMeta contactMeta = contact.getItemMeta();
            contactMeta.setDisplayName("§3Add a contact!");
            contact.setItemMeta(contactMeta);
            final ItemStack msg = new ItemStack(Material.BOOK_AND_QUILL);
            final ItemMeta msgMeta = msg.getItemMeta();
            msgMeta.setDisplayName("§3Send a message");
            msg.setItemMeta(msgMeta);
            final ItemStack allMessages = new ItemStack(Material.BOOKSHELF);
            final ItemMeta allMessagesMeta = allMessages.getItemMeta();
            allMessagesMeta.setDisplayName("§3Alle Berichten: §c");
            allMessages.setItemMeta(allMessagesMeta);
            final ItemStack ClearInbox = new ItemStack(Material.BARRIER);
            final ItemMeta ClearInboxMeta = ClearInbox.getItemMeta();
            ClearInboxMeta.setDisplayName("§cClear your inbox!");
            ClearInbox.setItemMeta(ClearInboxMeta);
            // The inbox count is read from the database on every click, since it sets both the
            // book's name and its stack size.
            final int Messages = Main.sql.getMess(p);
            final ItemStack mess = new ItemStack(Material.BOOK);
            final ItemMeta messMeta = mess.getItemMeta();
            messMeta.setDisplayName("§3Berichten: §c" + Messages);
            mess.setAmount(Messages);
            mess.setItemMeta(messMeta);
            final ItemStack ChangeBG = new ItemStack(Material.ARROW);
            final ItemMeta ChangeBGMeta = ChangeBG.getItemMeta();
            ChangeBGMeta.setDisplayName("§3Verander Achtergrond");
            ChangeBG.setItemMeta(ChangeBGMeta);
            if (e.getCurrentItem().getType() == Material.SKULL_ITEM && home(p))
            {
                Contacts.addmenu(p);
                e.setCancelled(true);
            }
            if (e.getCurrentItem().isSimilar(settings))
            {
                e.setCancelled(true);
                p.closeInventory();
                SettingsMenu.openMenu(p);
            }
            if (e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE && (home(p) || e.getWhoClicked().getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("SettingsMenu"))))
            {
                e.setCancelled(true);
            }
            // After clearInbox the count is read back; when it is still above zero it is set to 0
            // through addMessages, and when it is zero or less the handler returns, skipping the
            // remaining tests for this click.
            if (e.getCurrentItem().isSimilar(ClearInbox))
            {
                Main.sql.clearInbox(p);
                e.setCancelled(true);
                p.sendMessage(MSGUtil.prefix + "Inbox has been cleared!");
                final int total = Main.sql.getMess(p);
                if (total <= 0)
                {
                    return;
                }
                Main.sql.addMessages(p, 0);
            }
            // Only in the settings menu: the player joins Chatevent.typMobile and the inventory
            // closes, so the next chat line they send is taken as a phone number.
            if (e.getCurrentItem().isSimilar(contact) && e.getWhoClicked().getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("SettingsMenu")))
            {
                Chatevent.typMobile.add(p);
                e.setCancelled(true);
                p.closeInventory();
                p.sendMessage("§3Typ nu in de chat het telefoonnummer dat je wilt toevoegen aan je contacten!");
            }
            if (e.getCurrentItem().getType() == Material.ANVIL && e.getWhoClicked().getOpenInventory().getTopInventory().getName().contains(ChatColor.stripColor("SettingsMenu")))
            {
                e.setCancelled(true);
            }
            if (e.getCurrentItem().isSimilar(allMessages))
            {
                e.setCancelled(true);
                MessagesMenu.addmenu(p);
                e.setCancelled(true);
            }
            // Any book counts, whatever its name; outside the home menu the return skips the
            // background and gold checks below, and inside it the current-message menu opens.
            if (e.getCurrentItem().getType() == Material.BOOK)
            {
                if (!home(p))
                {
                    return;
                }
                CurrentMessage.addmenu(p);
                e.setCancelled(true);
            }
            if (e.getCurrentItem().isSimilar(ChangeBG))
            {
                openbgmanager.addmenu(p);
                e.setCancelled(true);
            }
            if (e.getCurrentItem().getType() == Material.GOLD_INGOT && home(p))
            {
                e.setCancelled(true);
            }
        }
    }

    // The home menu is titled with the number
    private boolean home(final Player p)
    {
        // The match is exact on "§3" followed by the number, so a title with another colour or
        // extra text does not count as home.
        return p.getOpenInventory().getTopInventory().getName().equals("§3" + Main.sql.GetTelNumber(p));
    }
}
