/*
 * Builds one shared test world for the command and phone tests. It has a Mockito Server with a
 * real plug-in manager, Main enabled through its real onEnable on a temporary data folder and the
 * local test database, and mock players whose messages and open inventories are kept in static
 * maps. enable runs once, before the first test class, and emptyTables resets the database and the
 * plug-in's static state before each test. The helpers turn commands, chat, right-clicks and
 * inventory clicks into events or executor calls, and return what the player heard or which
 * inventory is open.
 */
package me.MimeDor.MinetopiaUtils;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.MimeDor.MinetopiaUtils.Events.Chatevent;
import me.MimeDor.MinetopiaUtils.MobileManager.BGManager;
import me.MimeDor.MinetopiaUtils.Utils.MSGUtil;

import net.minecraft.server.v1_8_R3.DispenserRegistry;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

// The plug-in enabled by Main.onEnable on a Mockito server, with Mockito players, on the test database.
abstract class Game {
    /**
     * A YAML flow mapping for the mysql section; ServerStartIT also copies it into the real
     * server.
     */
    static final String CONFIG = "mysql: {host: localhost, user: minetopia, database: minetopia_test, password: minetopia}\n";
    static final String PREFIX = ChatColor.stripColor(MSGUtil.prefix);
    /**
     * Maps each name to its mock player. The server's getPlayer and getPlayerExact answer from
     * here, so removing a name takes that player offline.
     */
    static final Map<String, CraftPlayer> online = new HashMap<>();
    /**
     * Each player's received messages with colours stripped; said clears a player's list before an
     * action.
     */
    static final Map<CraftPlayer, List<String>> heard = new HashMap<>();
    /**
     * The inventory each player has open; a crafting inventory stands for no menu at all.
     */
    static final Map<CraftPlayer, Inventory> open = new HashMap<>();
    static SimplePluginManager events;
    /**
     * The executor the plug-in sets on its mtutils command, caught during onEnable.
     */
    static CommandExecutor mtutils;
    static Connection db;
    static File data;
    /**
     * The latest click event, so a test can check whether the plug-in cancelled it.
     */
    static InventoryClickEvent last;

    @BeforeAll
    static void enable() throws Exception {
        // Both test classes run this, but the statics live on in the JVM and Bukkit.setServer
        // refuses a second server, so only the first call builds anything.
        if (events != null) return;
        DispenserRegistry.c();
        Server server = mock(Server.class);
        when(server.getLogger()).thenReturn(Logger.getLogger("server"));
        // A listener's exception, which the plug-in manager only logs, fails the test
        Logger.getLogger("server").addHandler(new Handler() {
            public void publish(LogRecord r) { if (r.getThrown() != null) throw new AssertionError(r.getMessage(), r.getThrown()); }
            public void flush() {}
            public void close() {}
        });
        when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
        // Menus the plug-in creates are real custom inventories with the size and title asked for,
        // so tests can read their items and titles.
        when(server.createInventory(any(), anyInt(), anyString())).thenAnswer(a -> new CraftInventoryCustom(null, a.<Integer>getArgument(1), a.<String>getArgument(2)));
        when(server.getPlayerExact(anyString())).thenAnswer(a -> online.get(a.getArgument(0)));
        // Like the real server: the exact name, else the first online name that starts with it
        when(server.getPlayer(anyString())).thenAnswer(a -> online.getOrDefault(a.getArgument(0), online.values().stream()
                .filter(p -> p.getName().startsWith(a.getArgument(0))).findFirst().orElse(null)));
        Bukkit.setServer(server);
        // A real plug-in manager dispatches events to the listeners that onEnable registers; fire
        // calls it.
        events = new SimplePluginManager(server, new SimpleCommandMap(server));
        when(server.getPluginManager()).thenReturn(events);

        data = Files.createTempDirectory("MinetopiaUtils").toFile();
        Files.write(new File(data, "config.yml").toPath(), CONFIG.getBytes());
        // Main is a partial mock: real methods such as onEnable run, while the server-facing
        // getters below are stubbed with doReturn, which does not call the real method while
        // stubbing.
        Main main = mock(Main.class, CALLS_REAL_METHODS);
        PluginCommand command = mock(PluginCommand.class);
        doReturn(server).when(main).getServer();
        doReturn(true).when(main).isEnabled();
        doReturn(data).when(main).getDataFolder();
        doReturn(new JavaPluginLoader(server)).when(main).getPluginLoader();
        doReturn(new PluginDescriptionFile("MinetopiaUtils", "1.0", Main.class.getName())).when(main).getDescription();
        // Every call returns this one object, loaded from the file just written, so all the
        // plug-in's config reads and saves go through it.
        doReturn(YamlConfiguration.loadConfiguration(new File(data, "config.yml"))).when(main).getConfig();
        doReturn(command).when(main).getCommand("mtutils");
        // Keeps the executor instead of registering a command, so tests call onCommand directly.
        doAnswer(a -> mtutils = a.getArgument(0)).when(command).setExecutor(any());
        main.onEnable();
        // A separate connection for the tests' own queries and cleanup.
        db = DriverManager.getConnection("jdbc:mysql://localhost/minetopia_test", "minetopia", "minetopia");
    }

    @BeforeEach
    void emptyTables() throws Exception {
        // The plug-in's four tables are kept but emptied, and every other table is dropped, such
        // as the per-provider tables that createprovider makes.
        for (String table : tables(db)) {
            db.createStatement().executeUpdate(table.matches("contacts|mobile|providers|mobilemsg") ? "DELETE FROM " + table : "DROP TABLE `" + table + "`");
        }
        online.clear();
        // Static state in the plug-in's listeners would otherwise carry over into the next test.
        Chatevent.typMobile.clear();
        Chatevent.sendMessage.clear();
        BGManager.white.clear();
        BGManager.red.clear();
    }

    static List<String> tables(Connection db) throws Exception {
        List<String> tables = new ArrayList<>();
        ResultSet rs = db.createStatement().executeQuery("SHOW TABLES");
        while (rs.next()) tables.add(rs.getString(1));
        return tables;
    }

    static CraftPlayer join(String name, boolean op) {
        // Builds a mock player. The UUID comes from the name, so a name gets the same UUID in
        // every test. The op flag grants or refuses every permission. Messages are recorded and
        // the open inventory is tracked, and then the join event is fired so the plug-in's join
        // listener runs.
        CraftPlayer p = mock(CraftPlayer.class);
        EntityPlayer handle = mock(EntityPlayer.class);
        // The connection is a mock so that tests can verify the packets sent on it.
        handle.playerConnection = mock(PlayerConnection.class);
        when(p.getHandle()).thenReturn(handle);
        when(p.getName()).thenReturn(name);
        when(p.getUniqueId()).thenReturn(UUID.nameUUIDFromBytes(name.getBytes()));
        when(p.getPlayer()).thenReturn(p);
        when(p.hasPermission(anyString())).thenReturn(op);
        when(p.getInventory()).thenReturn(mock(PlayerInventory.class));
        heard.put(p, new ArrayList<>());
        doAnswer(a -> heard.get(p).add(ChatColor.stripColor(a.getArgument(0)))).when(p).sendMessage(anyString());
        open.put(p, new CraftInventoryCustom(p, InventoryType.CRAFTING));
        // openInventory only records the inventory; getOpenInventory and click build views from
        // that record.
        doAnswer(a -> { open.put(p, a.getArgument(0)); return null; }).when(p).openInventory(any(Inventory.class));
        doAnswer(a -> open.put(p, new CraftInventoryCustom(p, InventoryType.CRAFTING))).when(p).closeInventory();
        // Each call builds a fresh view, so the plug-in always sees the current top inventory.
        when(p.getOpenInventory()).thenAnswer(a -> view(p, open.get(p)));
        online.put(name, p);
        fire(new PlayerJoinEvent(p, name + " joined"));
        return p;
    }

    static InventoryView view(CraftPlayer p, Inventory top) {
        return new InventoryView() {
            public Inventory getTopInventory() { return top; }
            public Inventory getBottomInventory() { return p.getInventory(); }
            public HumanEntity getPlayer() { return p; }
            public InventoryType getType() { return top.getType(); }
        };
    }

    /**
     * Returns the event so the caller can read what listeners changed on it, such as cancellation.
     */
    static <E extends Event> E fire(E event) {
        events.callEvent(event);
        return event;
    }

    // What the player was told by this action
    static String said(CraftPlayer p, Runnable action) {
        // Clearing first means the result holds only what this action caused, joined with
        // newlines.
        heard.get(p).clear();
        action.run();
        return String.join("\n", heard.get(p));
    }

    static String command(CraftPlayer p, String line) {
        // The line is split on single spaces into arguments; for example, "addbel Bob 3" becomes
        // addbel, Bob and 3. The Command argument is null.
        return said(p, () -> mtutils.onCommand(p, null, "mtutils", line.split(" ")));
    }

    static String chat(CraftPlayer p, String text) {
        return said(p, () -> fire(new AsyncPlayerChatEvent(true, p, text, new HashSet<>())));
    }

    static Inventory phone(CraftPlayer p) {
        // Right-clicks the air with a clock, then returns what is open; if the plug-in opened
        // nothing, that is the previous inventory.
        fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, new ItemStack(Material.WATCH), null, BlockFace.SELF));
        return open.get(p);
    }

    static Inventory click(CraftPlayer p, int slot) {
        // A left click on one slot of the open top inventory. The click's messages stay in heard
        // for the test to read, and the returned inventory is whatever the click opened.
        said(p, () -> last = fire(new InventoryClickEvent(view(p, open.get(p)), SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL)));
        return open.get(p);
    }

    static String name(Inventory inv, int slot) {
        return ChatColor.stripColor(inv.getItem(slot).getItemMeta().getDisplayName());
    }

    static String query(String sql) throws Exception {
        ResultSet rs = db.createStatement().executeQuery(sql);
        // The first column of the first row as text, or null when there are no rows.
        return rs.next() ? rs.getString(1) : null;
    }

    // A player with a number, the provider "KPN" (5 a message) and the given credit, set up by an admin
    static CraftPlayer subscriber(String name, int credit) {
        // Players already online are reused, since joining again would replace their mocks.
        CraftPlayer admin = online.containsKey("Admin") ? online.get("Admin") : join("Admin", true);
        CraftPlayer p = online.containsKey(name) ? online.get(name) : join(name, false);
        command(admin, "createprovider KPN 5");
        command(admin, "createabbo " + name);
        command(admin, "setprovider " + name + " KPN");
        // The credit is added to the zero that a new subscription starts with.
        command(admin, "addbel " + name + " " + credit);
        return p;
    }
}
