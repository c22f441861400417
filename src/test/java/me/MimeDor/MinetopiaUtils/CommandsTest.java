/*
 * Runs each /mtutils subcommand through the executor that Game captured, as a player who has
 * either every permission or none. Each test checks the text the player was told, with colours
 * stripped, and the rows the plug-in left in the test database. The tests cover help, providers,
 * subscriptions, call credit and config reload, and the refusals for a missing permission, too few
 * arguments, an offline player and an unknown provider.
 */
package me.MimeDor.MinetopiaUtils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import me.MimeDor.MinetopiaUtils.Utils.MSGUtil;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class CommandsTest extends Game {
    @Test
    void helpShowsAPlayerHelpAndMobileAndAnAdminEveryCommand() {
        CraftPlayer bob = join("Bob", false);
        String plain = command(bob, "help");
        assertTrue(plain.contains("/mtutils help") && plain.contains("/mtutils mobile") && !plain.contains("createprovider"), plain);
        // Running the command with no arguments prints the same text as help.
        assertEquals(plain, said(bob, () -> mtutils.onCommand(bob, null, "mtutils", new String[0])));
        String admin = command(join("Admin", true), "help");
        assertTrue(admin.contains("/mtutils createprovider") && admin.contains("/mtutils providerdelp") && admin.contains("/mtutils addbel"), admin);
    }

    @Test
    void createproviderMakesTheProviderWithItsPrice() throws Exception {
        assertEquals(PREFIX + "Provider gemaakt!", command(join("Admin", true), "createprovider KPN 5"));
        // createprovider keeps each provider in a table of its own, named after it, with a cost
        // column; Game drops such tables before each test.
        assertEquals("5", query("SELECT cost FROM KPN"));
    }

    @Test
    void setproviderJoinsThePlayerToTheProvider() throws Exception {
        CraftPlayer admin = join("Admin", true), bob = join("Bob", false);
        command(admin, "createprovider KPN 5");
        // said on Bob wraps the admin's command, so this is what the target player is told, not
        // the admin.
        assertEquals(PREFIX + "provider gezet voor: Bob", said(bob, () -> command(admin, "setprovider Bob KPN")));
        assertEquals("KPN 5", query("SELECT CONCAT(providername, ' ', cost) FROM providers WHERE UUID='" + bob.getUniqueId() + "'"));
    }

    @Test
    void providerdelpTakesThePlayerOffHisProvider() throws Exception {
        CraftPlayer bob = subscriber("Bob", 0);
        command(online.get("Admin"), "providerdelp Bob");
        assertEquals("0", query("SELECT COUNT(*) FROM providers WHERE UUID='" + bob.getUniqueId() + "'"));
    }

    @Test
    void createabboGivesANumberWithNoCreditAndNoMessages() throws Exception {
        CraftPlayer admin = join("Admin", true);
        join("Bob", false);
        assertEquals(PREFIX + "Abbonement gemaakt voor: Bob", command(admin, "createabbo Bob"));
        // A new number is 06- followed by seven digits, and it starts with zero credit and zero
        // messages.
        assertTrue(query("SELECT CONCAT(nummer, ' ', beltegoed, ' ', berichten) FROM mobile WHERE NAME='Bob'").matches("06-\\d{7} 0 0"));
    }

    @Test
    void mobileTellsThePlayerHisNumber() throws Exception {
        CraftPlayer bob = subscriber("Bob", 0);
        assertEquals(PREFIX + "Jouw nummer is: " + query("SELECT nummer FROM mobile WHERE NAME='Bob'"), command(bob, "mobile"));
    }

    @Test
    void addbelAddsCallCredit() throws Exception {
        subscriber("Bob", 12);
        assertEquals(PREFIX + "Beltegoed toegevoegd", command(online.get("Admin"), "addbel Bob 3"));
        // subscriber gave Bob 12, so adding 3 gives 15.
        assertEquals("15", query("SELECT beltegoed FROM mobile WHERE NAME='Bob'"));
    }

    @Test
    void reloadSavesAndReloadsTheConfig() {
        assertEquals(PREFIX + "Configs zijn gereload!", command(join("Admin", true), "reload"));
        // The config is read back from the file that reload wrote, so the database name must
        // survive the save.
        assertEquals("minetopia_test", YamlConfiguration.loadConfiguration(new File(data, "config.yml")).getString("mysql.database"));
    }

    @Test
    void withoutThePermissionEachAdminCommandSaysNoPerm() throws Exception {
        CraftPlayer bob = subscriber("Bob", 0);
        // Bob's mock answers false to every permission, so each admin command must stop at the
        // permission check.
        for (String line : new String[] {"createprovider Tele2 1", "setprovider Bob KPN", "providerdelp Bob", "addbel Bob 5", "reload", "createabbo Bob"}) {
            assertEquals(ChatColor.stripColor(MSGUtil.NoPerm), command(bob, line), line);
        }
        // Credit still at 0, and still only the one providers row from subscriber, show that none
        // of the refused commands changed any data.
        assertEquals("0 1", query("SELECT CONCAT(beltegoed, ' ', (SELECT COUNT(*) FROM providers)) FROM mobile WHERE NAME='Bob'"));
    }

    @Test
    void tooFewArgumentsGiveTheUsageLine() {
        CraftPlayer admin = join("Admin", true);
        // An argument too few for each command gives that command's usage line instead of running
        // it.
        assertEquals(PREFIX + "Gebruik /mtutils createprovider <naam> <kosten>", command(admin, "createprovider KPN"));
        assertEquals(PREFIX + "Gebruik /mtutils setprovider <player> <providername>", command(admin, "setprovider Admin"));
        assertEquals(PREFIX + "Gebruik /mtutils providerdelp <player>", command(admin, "providerdelp"));
        assertEquals(PREFIX + "Gebruik /mtutils addbel <player> <amount>", command(admin, "addbel Admin"));
        assertEquals(PREFIX + "Gebruik /mtutils createabbo <player>", command(admin, "createabbo"));
    }

    @Test
    void anOfflinePlayerIsNotFound() {
        CraftPlayer admin = join("Admin", true);
        // Zoe never joined, so the mock server's getPlayer finds nobody.
        for (String line : new String[] {"setprovider Zoe KPN", "providerdelp Zoe", "addbel Zoe 5", "createabbo Zoe"}) {
            assertEquals(PREFIX + "Speler niet gevonden", command(admin, line), line);
        }
    }

    @Test
    void aNameThatIsNoProviderIsRefused() throws Exception {
        CraftPlayer admin = join("Admin", true), bob = join("Bob", false);
        // Bob is told of the refusal, and no providers row is written.
        assertEquals(PREFIX + "Dit is geen geldigen provider!", said(bob, () -> command(admin, "setprovider Bob Nope")));
        assertEquals("0", query("SELECT COUNT(*) FROM providers"));
    }
}
