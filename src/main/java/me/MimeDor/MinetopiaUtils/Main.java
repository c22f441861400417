/*
 * Plugin entry point: on enable it prepares the config files, builds the SQLSettings store from
 * the mysql host, user, database and password keys, and only then wires the command executor and
 * listeners. The FileManager and the store sit in static fields that the commands, listeners and
 * menus read directly as Main.sql, so both are set before any handler is registered.
 */
package me.MimeDor.MinetopiaUtils;

import java.util.logging.Level;

import me.MimeDor.MinetopiaUtils.Commands.MainCommands;
import me.MimeDor.MinetopiaUtils.Events.Chatevent;
import me.MimeDor.MinetopiaUtils.Events.JoinEVENT;
import me.MimeDor.MinetopiaUtils.Events.RightClickEvent;
import me.MimeDor.MinetopiaUtils.Events.invClick;
import me.MimeDor.MinetopiaUtils.Files.FileManager;
import me.MimeDor.MinetopiaUtils.Menu.Contacts;
import me.MimeDor.MinetopiaUtils.Menu.CurrentMessage;
import me.MimeDor.MinetopiaUtils.Menu.MessagesMenu;
import me.MimeDor.MinetopiaUtils.Menu.openbgmanager;
import me.MimeDor.MinetopiaUtils.Mysql.SQLSettings;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
    public static FileManager fileManager;
    public static SQLSettings sql;

    public void onEnable()
    {
        saveConfigs();
        // Argument order is host, user, database, password; a missing key yields null from
        // getString.
        sql = new SQLSettings(this, getConfig().getString("mysql.host"), getConfig().getString("mysql.user"), getConfig().getString("mysql.database"), getConfig().getString("mysql.password"));
        registerCommands();
        registerListeners();
    }

    public void registerCommands()
    {
        // getCommand returns null when plugin.yml declares no mtutils command, and setExecutor
        // would then throw during enable.
        getCommand("mtutils").setExecutor(new MainCommands());
        Bukkit.getLogger().log(Level.INFO, "§3MinetopiaUtils = > §cRegistered Commands");
    }

    public void registerListeners()
    {
        // Each listener is registered once; a second registration would make its handlers fire
        // twice per event.
        getServer().getPluginManager().registerEvents(new JoinEVENT(), this);
        getServer().getPluginManager().registerEvents(new RightClickEvent(), this);
        getServer().getPluginManager().registerEvents(new invClick(), this);
        getServer().getPluginManager().registerEvents(new Chatevent(), this);
        getServer().getPluginManager().registerEvents(new Contacts(), this);
        getServer().getPluginManager().registerEvents(new MessagesMenu(), this);
        getServer().getPluginManager().registerEvents(new CurrentMessage(), this);
        getServer().getPluginManager().registerEvents(new openbgmanager(), this);
        System.out.println(ChatColor.AQUA + "MinetopiaUtils = > §cRegistered Listeners");
    }

    public void saveConfigs()
    {
        fileManager = new FileManager();
        fileManager.setup(this);
        fileManager.saveConfig();
        System.out.println("§3MinetopiaUtils = > §cRegistered Configs");
    }
}
