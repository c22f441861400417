/*
 * Consumes chat lines from players whom a menu has put into one of the static waiting lists, so
 * those lines serve as phone input instead of public chat. A player in typMobile has the line read
 * as a phone number, resolved through Main.sql.getnamefrom to an online player and stored as a
 * contact; invClick adds players to this list. A player in sendMessage has the line delivered to
 * the name stored for them in Contacts.target after a provider and balance check, and is charged
 * for it.
 */
package me.MimeDor.MinetopiaUtils.Events;

import java.util.ArrayList;
import java.util.List;

import me.MimeDor.MinetopiaUtils.Main;
import me.MimeDor.MinetopiaUtils.Menu.Contacts;
import me.MimeDor.MinetopiaUtils.Utils.MSGUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chatevent implements Listener
{
    /**
     * Shared with the inventory listener, which adds players here; membership means the next chat
     * line is a number to add.
     */
    public static List<Player> typMobile = new ArrayList<Player>();
    public static List<Player> typMessage = new ArrayList<Player>();
    public static List<Player> sendMessage = new ArrayList<Player>();
    public static String target = "";
    public static String mobile = "";

    @EventHandler
    public void chat(AsyncPlayerChatEvent e)
    {
        if (typMobile.contains(e.getPlayer()))
        {
            // The contact is resolved before the provider check; getPlayerExact needs the full,
            // exact name of an online player.
            final Player contact = Bukkit.getPlayerExact(Main.sql.getnamefrom(e.getMessage()));
            if (!Main.sql.hasProvider(e.getPlayer()))
            {
                e.getPlayer().sendMessage(MSGUtil.prefix + "Je zit niet bij een provider!");
                typMobile.remove(e.getPlayer());
                return;
            }
            // On an unknown number the player stays in typMobile and the event is not cancelled,
            // so the text still reaches public chat and their next line is tried as a number
            // again.
            if (contact == null || contact.getName() == null)
            {
                e.getPlayer().sendMessage(MSGUtil.prefix + "De persoon bestaat niet!");
                return;
            }
            else
            {
                Main.sql.addContacts(e.getPlayer(), contact);
            }
            e.setCancelled(true);
            // The int overload of addContacts receives the current count plus one, e.g. 3 becomes
            // 4, after the Player overload has recorded the contact itself.
            Main.sql.addContacts(e.getPlayer(), Main.sql.getContacts(e.getPlayer()) + 1);
            e.getPlayer().sendMessage(MSGUtil.prefix + "je hebt: " + ChatColor.RED + contact.getName() + ChatColor.translateAlternateColorCodes('&', " &3Toegevoegd aan je Contacten"));
            e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.LEVEL_UP, 1.0f, 1.0f);
            typMobile.remove(e.getPlayer());
            return;
        }
        if (sendMessage.contains(e.getPlayer()))
        {
            if (!Main.sql.hasProvider(e.getPlayer()))
            {
                e.getPlayer().sendMessage(MSGUtil.prefix + "Je zit niet bij een provider!");
                sendMessage.remove(e.getPlayer());
                return;
            }
            // The refusal uses a strict greater-than, so with a cost of 5 a balance of 5 passes
            // and 4 is refused.
            if (Main.sql.getCost(Main.sql.getProvider(e.getPlayer())) > Main.sql.getbel(e.getPlayer()))
            {
                e.getPlayer().sendMessage(MSGUtil.prefix + "Je hebt niet genoeg beltegoed :(");
                e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.NOTE_PIANO, 1.0f, 1.0f);
                e.setCancelled(true);
                sendMessage.remove(e.getPlayer());
                return;
            }
            final String target = Contacts.target.get(e.getPlayer());
            Player p = Bukkit.getPlayerExact(target);
            // Cancelled before the lookup so the private text never shows in public chat, even
            // when the recipient is offline.
            e.setCancelled(true);
            if (p == null)
            {
                e.getPlayer().sendMessage(MSGUtil.prefix + "Speler niet gevonden");
                sendMessage.remove(e.getPlayer());
                return;
            }
            Main.sql.sendmsg(p, e.getPlayer(), e.getMessage());
            sendMessage.remove(e.getPlayer());
            // The recipient's message count rises by one, then the sender's balance drops by
            // getProviderCost, e.g. 20 - 5 leaves 15.
            Main.sql.addMessages(p, Main.sql.getMess(p) + 1);
            // The sender pays for the message
            Main.sql.setbel(e.getPlayer(), Main.sql.getbel(e.getPlayer()) - Main.sql.getProviderCost(Main.sql.getProvider(e.getPlayer())));
            e.getPlayer().sendMessage(MSGUtil.prefix + "Bericht verzonden naar: " + ChatColor.RED + target);
            p.sendMessage(MSGUtil.prefix + "Je hebt een bericht ontavngen van: " + ChatColor.RED + e.getPlayer().getName());
            p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0f, 1.0f);
        }
    }
}
