/*
 * Handles the mtutils command for players only: onCommand matches the first argument against each
 * subcommand in turn, checks that subcommand's permission node and argument count, then calls the
 * static Main.sql store with the parsed names and numbers. The subcommand blocks are separate if
 * statements, not an else chain, so a block that ends without returning falls through to the later
 * tests and finally to the closing return false. Help text comes from the static sendHelp, and the
 * reload subcommand goes through saveConfigs, which replaces the file field.
 */
package me.MimeDor.MinetopiaUtils.Commands;

import java.util.Scanner;

import me.MimeDor.MinetopiaUtils.Files.FileManager;
import me.MimeDor.MinetopiaUtils.Main;
import me.MimeDor.MinetopiaUtils.Utils.MSGUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommands implements CommandExecutor
{
    Main plugin;
    /**
     * Replaced by a new FileManager on every reload through saveConfigs.
     */
    public FileManager file = new FileManager();

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Console and command blocks get a plain reply here, because every branch below needs a
        // Player for permissions, messages and the database calls.
        if (!(sender instanceof Player))
        {
            sender.sendMessage("You must be a player to do this!");
            return true;
        }
        Player p = (Player)sender;
        // The empty argument list is tested first, so the args[0] reads below never run on a
        // zero-length array.
        if (args.length == 0 || args[0].equalsIgnoreCase("help"))
        {
            sendHelp(p);
            return true;
        }
        if (args[0].equalsIgnoreCase("createprovider"))
        {
            if (p.hasPermission("mtutils.createprovider"))
            {
                if (args.length < 3)
                {
                    p.sendMessage(MSGUtil.prefix + "Gebruik /mtutils createprovider <naam> <kosten>");
                    return true;
                }
                // nextInt throws when the cost is not an integer, e.g. "ten", so such input ends
                // the command before createProvider is reached.
                Scanner cost = new Scanner(args[2]);
                Main.sql.createProvider(args[1], cost.nextInt());
                p.sendMessage(MSGUtil.prefix + "Provider gemaakt!");
            }
            else
            {
                p.sendMessage(MSGUtil.NoPerm);
                return true;
            }
        }
        if (args[0].equalsIgnoreCase("setprovider"))
        {
            if (p.hasPermission("mtutils.setprovider"))
            {
                if (args.length < 3)
                {
                    p.sendMessage(MSGUtil.prefix + "Gebruik /mtutils setprovider <player> <providername>");
                }
                else
                {
                    // Bukkit.getPlayer only finds online players and may match a name prefix, so
                    // "Ste" can resolve to an online "Steve"; offline targets get the not-found
                    // reply.
                    Player pl = Bukkit.getPlayer(args[1]);
                    if (pl != null)
                    {
                        // Success returns at once with no confirmation to the sender; only the
                        // failure paths fall through to the later subcommand tests.
                        Main.sql.Setprovider(pl, args[2]);
                        return true;
                    }
                    p.sendMessage(MSGUtil.prefix + "Speler niet gevonden");
                }
            }
            else
            {
                p.sendMessage(MSGUtil.NoPerm);
                return true;
            }
        }
        if (args[0].equalsIgnoreCase("reload"))
        {
            if (p.hasPermission("mtutils.reload"))
            {
                // The config is saved and reloaded first; the message and sound then go to the
                // sender only.
                saveConfigs();
                p.sendMessage(MSGUtil.prefix + "Configs zijn gereload!");
                p.playSound(p.getLocation(), Sound.EAT, 1.0f, 1.0f);
            }
            else
            {
                p.sendMessage(MSGUtil.NoPerm);
                return true;
            }
        }
        if (args[0].equalsIgnoreCase("createabbo"))
        {
            if (!p.hasPermission("mtutils.createabbo"))
            {
                p.sendMessage(MSGUtil.NoPerm);
                return true;
            }
            if (args.length < 2)
            {
                p.sendMessage(MSGUtil.prefix + "Gebruik /mtutils createabbo <player>");
                return true;
            }
            Player pl = Bukkit.getPlayer(args[1]);
            if (pl != null)
            {
                // The target must be online; setFirstJoin receives the Player object, and the
                // confirmation shows their name in red through the &c code.
                Main.sql.setFirstJoin(pl);
                p.sendMessage(MSGUtil.prefix + "Abbonement gemaakt voor: " + ChatColor.translateAlternateColorCodes('&', "&c" + pl.getName()));
                return true;
            }
            p.sendMessage(MSGUtil.prefix + "Speler niet gevonden");
        }
        if (args[0].equalsIgnoreCase("mobile"))
        {
            // No permission node guards this subcommand, so any player can read their own number.
            final String number = Main.sql.GetTelNumber(p);
            p.sendMessage(MSGUtil.prefix + "Jouw nummer is: " + "§b§l" + number);
        }
        if (args[0].equalsIgnoreCase("providerdelp"))
        {
            if (p.hasPermission("mtutils.providerdelp"))
            {
                if (args.length < 2)
                {
                    p.sendMessage(MSGUtil.prefix + "Gebruik /mtutils providerdelp <player>");
                }
                else
                {
                    Player pl = Bukkit.getPlayer(args[1]);
                    if (pl != null)
                    {
                        Main.sql.RemoveFromProvider(pl);
                        return true;
                    }
                    p.sendMessage(MSGUtil.prefix + "Speler niet gevonden");
                }
            }
            else
            {
                p.sendMessage(MSGUtil.NoPerm);
                return true;
            }
        }
        if (args[0].equalsIgnoreCase("addbel"))
        {
            if (p.hasPermission("mtutils.addbel"))
            {
                if (args.length < 3)
                {
                    p.sendMessage(MSGUtil.prefix + "Gebruik /mtutils addbel <player> <amount>");
                }
                else
                {
                    Player pl = Bukkit.getPlayer(args[1]);
                    if (pl != null)
                    {
                        Scanner amount = new Scanner(args[2]);
                        // The new balance is the stored one plus the argument, e.g. 5 + 10 stores
                        // 15; a negative argument lowers it, so 5 + -3 stores 2.
                        Main.sql.setbel(pl, Main.sql.getbel(pl) + amount.nextInt());
                        p.sendMessage(MSGUtil.prefix + "Beltegoed toegevoegd");
                        return true;
                    }
                    p.sendMessage(MSGUtil.prefix + "Speler niet gevonden");
                }
            }
            else
            {
                p.sendMessage(MSGUtil.NoPerm);
                return true;
            }
        }
        if (args[0].equalsIgnoreCase("add"))
        {
            if (args.length < 3)
            {
                p.sendMessage("POEP");
                return true;
            }
            // Unlike the other subcommands this one reads the player name from the third argument,
            // args[2], and needs at least three arguments.
            Player target = Bukkit.getPlayer(args[2]);
            if (target == null)
            {
                p.sendMessage("Player " + args[2] + " is not online");
            }
        }
        if (args[0].equalsIgnoreCase("mess")) {}
        // Paths that did not return earlier land here, and Bukkit answers a false result by
        // sending the usage text from plugin.yml.
        return false;
    }

    /**
     * Admins with mtutils.admin get the header and six command lines, others only the header;
     * after the branch every player also gets the help and mobile lines, so admins see those two
     * lines twice.
     */
    public static void sendHelp(final Player p)
    {
        if (p.hasPermission("mtutils.admin"))
        {
            p.sendMessage("§3=====:> §b§lMinetopiaUtils §3<:=====");
            p.sendMessage("§3 = > §b/mtutils help - §3Voor hulp\n");
            p.sendMessage("§3 = > §b/mtutils mobile - §3Om je nummer te zien\n");
            p.sendMessage("§3 = > §b/mtutils createprovider <name> <cost> - §3Om een provider te maken\n");
            p.sendMessage("§3 = > §b/mtutils createabbo <player> - §3Om een nummer te registreren\n");
            p.sendMessage("§3 = > §b/mtutils providerdelp <player> - §3Om een player te removen van zijn/haar provider\n");
            p.sendMessage("§3 = > §b/mtutils addbel <player> <amount> - §3Geeft een persoon meer beltegoed!\n");
        }
        else
        {
            p.sendMessage("§3=====:> §b§lMinetopiaUtils §3<:=====");
        }
        p.sendMessage("§3 = > §b/mtutils help - §3Voor hulp\n");
        p.sendMessage("§3 = > §b/mtutils mobile - §3Om je nummer te zien\n");
    }

    /**
     * Calls saveConfig before reloadConfig on the same new instance, which also becomes the file
     * field.
     */
    public void saveConfigs()
    {
        this.file = new FileManager();
        this.file.saveConfig();
        this.file.reloadConfig();
    }
}
