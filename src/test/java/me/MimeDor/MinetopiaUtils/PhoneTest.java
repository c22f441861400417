/*
 * Drives the phone through Game's events: right-clicking with a clock opens a home menu, clicks
 * move through its menus, and the next chat line is read as a number or as message text. Home
 * slots 11 to 15 hold the contacts, unread messages, all messages, credit and settings. Settings
 * slots 11, 12, 13 and 26 hold add a contact, background, clear inbox and device info. Tests check
 * menu contents, what each player is told, and the mobile, contacts and mobilemsg rows, including
 * the refusals.
 */
package me.MimeDor.MinetopiaUtils;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import java.util.Arrays;

import net.minecraft.server.v1_8_R3.PacketPlayOutCustomPayload;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryCustom;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;

class PhoneTest extends Game {
    static String number(String name) throws Exception {
        // The number createabbo gave this player, or null if it has none.
        return query("SELECT nummer FROM mobile WHERE NAME='" + name + "'");
    }

    // Settings, Add a contact, then the number in the chat
    static String addContact(CraftPlayer p, String number) {
        phone(p);
        click(p, 15);
        click(p, 11);
        return chat(p, number);
    }

    // Contacten, then the first contact
    static void chooseContact(CraftPlayer from) {
        phone(from);
        click(from, 11);
        click(from, 0);
    }

    // The first contact, then the text in the chat
    static String send(CraftPlayer from, String text) {
        chooseContact(from);
        return chat(from, text);
    }

    // Alice, with this credit, has Bob as her contact
    static CraftPlayer aliceKnowsBob(int credit) throws Exception {
        CraftPlayer alice = subscriber("Alice", credit);
        subscriber("Bob", 0);
        addContact(alice, number("Bob"));
        return alice;
    }

    // Alice, with 12 credit, sends Bob these messages; Bob's phone is open then
    static CraftPlayer bobReceives(String... texts) throws Exception {
        // 12 credit pays for two messages at KPN's cost of 5.
        CraftPlayer alice = aliceKnowsBob(12), bob = online.get("Bob");
        for (String text : texts) send(alice, text);
        // Bob's phone is opened after the sends, so its home menu includes them.
        phone(bob);
        return bob;
    }

    @Test
    void joinGivesTheWhiteBackground() {
        Inventory home = phone(subscriber("Bob", 0));
        // Slot 0 holds a background pane, and durability 0 is the white one that join sets.
        assertEquals(Material.STAINED_GLASS_PANE, home.getItem(0).getType());
        assertEquals(0, home.getItem(0).getDurability());
    }

    @Test
    void rightClickWithTheClockOpensTheHomeMenu() throws Exception {
        CraftPlayer bob = subscriber("Bob", 12);
        // Any other item in hand opens nothing, so the crafting inventory stays open.
        fire(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, new ItemStack(Material.STICK), null, null));
        assertEquals(InventoryType.CRAFTING, open.get(bob).getType());
        Inventory home = phone(bob);
        // The home title is the player's own number after colour code 3.
        assertEquals("§3" + number("Bob"), home.getTitle());
        assertEquals(Arrays.asList("Contacten [0]", "Berichten: 0", "Alle Berichten: ", "Beltegoed: 12", "Settings"),
                Arrays.asList(name(home, 11), name(home, 12), name(home, 13), name(home, 14), name(home, 15)));
        assertEquals("§bContacten", click(bob, 11).getTitle());
    }

    @Test
    void settingsShowsTheDeviceInfo() throws Exception {
        CraftPlayer bob = subscriber("Bob", 0);
        phone(bob);
        Inventory settings = click(bob, 15);
        assertEquals("§bSettingsMenu", settings.getTitle());
        assertEquals(Arrays.asList("Add a contact!", "Verander Achtergrond", "Clear your inbox!", "Toestel info"),
                Arrays.asList(name(settings, 11), name(settings, 12), name(settings, 13), name(settings, 26)));
        // The device info lore comes from the player's provider row, with the provider's name and
        // cost, followed by the player's number.
        assertEquals(Arrays.asList("§7Provider: §7§lKPN", "§7Kosten: §7§l5", "§7Nummer: §7§l" + number("Bob")), settings.getItem(26).getItemMeta().getLore());
        click(bob, 26);
        // The click is cancelled, so the info item cannot be taken out of the menu.
        assertTrue(last.isCancelled());
    }

    @Test
    void aTypedNumberAddsItsOwnerToTheContacts() throws Exception {
        CraftPlayer alice = subscriber("Alice", 0);
        subscriber("Bob", 0);
        phone(alice);
        click(alice, 15);
        click(alice, 11);
        // Choosing Add a contact first prompts for the number in the chat.
        assertTrue(heard.get(alice).get(0).startsWith("Typ nu in de chat het telefoonnummer"));
        assertEquals(PREFIX + "je hebt: Bob Toegevoegd aan je Contacten", chat(alice, number("Bob")));
        assertEquals("Bob", query("SELECT CONTACTEN FROM contacts WHERE NAME='Alice'"));
        assertEquals("Contacten [1]", name(phone(alice), 11));
    }

    @Test
    void aMessageIsStoredToldAndPaidFor() throws Exception {
        // The worked cost: Alice starts with 12, and one message at KPN's 5 leaves her 7.
        CraftPlayer alice = aliceKnowsBob(12), bob = online.get("Bob");
        phone(alice);
        Inventory contacts = click(alice, 11);
        assertEquals("§bContacten", contacts.getTitle());
        // Opening the contacts says nothing to Alice.
        assertEquals("", String.join("", heard.get(alice)));
        assertEquals("Bob", name(contacts, 0));
        click(alice, 0);
        assertTrue(last.isCancelled());
        assertEquals(PREFIX + "Mobielennummer gevonden! typ nu uw bericht.", String.join("", heard.get(alice)));
        // said on Bob wraps Alice's chat, so the outer result is Bob's notice, while the inner
        // assert checks Alice's confirmation.
        String told = said(bob, () -> assertEquals(PREFIX + "Bericht verzonden naar: Bob", chat(alice, "Hallo Bob")));
        assertEquals(PREFIX + "Je hebt een bericht ontavngen van: Alice", told);
        // The message is stored under the receiver's UUID and marked unread as NEE.
        assertEquals("Alice Bob Hallo Bob NEE", query("SELECT CONCAT_WS(' ', FROMP, TOP, MSG, readed) FROM mobilemsg WHERE UUIDD='" + bob.getUniqueId() + "'"));
        assertEquals("1", query("SELECT berichten FROM mobile WHERE NAME='Bob'"));
        assertEquals("7", query("SELECT beltegoed FROM mobile WHERE NAME='Alice'"));
    }

    @Test
    void berichtenOpensTheUnreadMessageAsABookAndMarksItRead() throws Exception {
        CraftPlayer bob = bobReceives("Hallo Bob");
        // A row for another UUID shows that reading touches only Bob's own messages.
        db.createStatement().executeUpdate("INSERT INTO mobilemsg (UUIDD, MSG, readed) VALUES ('Carol', 'Hallo Bob', 'NEE')");
        Inventory recent = click(bob, 12);
        assertEquals("§bRecent", recent.getTitle());
        assertEquals(Material.WRITTEN_BOOK, recent.getItem(0).getType());
        assertEquals("Bericht van: Alice", name(recent, 0));
        click(bob, 0);
        // Opening a message sends a custom payload packet on Bob's connection.
        verify(bob.getHandle().playerConnection).sendPacket(any(PacketPlayOutCustomPayload.class));
        // Bob's message is now JA, while the other UUID's row stays NEE and his unread count drops
        // to 0.
        assertEquals("JA", query("SELECT readed FROM mobilemsg"));
        assertEquals("NEE", query("SELECT readed FROM mobilemsg WHERE UUIDD='Carol'"));
        assertEquals("0", query("SELECT berichten FROM mobile WHERE NAME='Bob'"));
    }

    @Test
    void alleBerichtenListsEveryMessageAndOpensIt() throws Exception {
        CraftPlayer bob = bobReceives("Hallo Bob", "Nog een");
        Inventory all = click(bob, 13);
        assertEquals("§bBerichten", all.getTitle());
        // Two messages fill slots 0 and 1; slot 1 holds the second.
        assertEquals(Material.WRITTEN_BOOK, all.getItem(1).getType());
        click(bob, 1);
        verify(bob.getHandle().playerConnection).sendPacket(any(PacketPlayOutCustomPayload.class));
    }

    @Test
    void aColourRecoloursThePhone() {
        CraftPlayer bob = subscriber("Bob", 0);
        phone(bob);
        click(bob, 15);
        assertEquals("§bBGManager", click(bob, 12).getTitle());
        // Slot 2 of the background menu is red, so the home panes then carry durability 14.
        click(bob, 2);
        assertEquals(PREFIX + "Kleur veranderd naar: RED", String.join("", heard.get(bob)));
        assertEquals(14, phone(bob).getItem(0).getDurability());
    }

    @Test
    void clearYourInboxDeletesTheMessages() throws Exception {
        CraftPlayer bob = bobReceives("Hallo Bob");
        // Bob's phone is still open from bobReceives, so 15 opens settings and 13 clears the
        // inbox.
        click(bob, 15);
        click(bob, 13);
        assertEquals(PREFIX + "Inbox has been cleared!", String.join("", heard.get(bob)));
        assertEquals("0 0", query("SELECT CONCAT(berichten, ' ', (SELECT COUNT(*) FROM mobilemsg)) FROM mobile WHERE NAME='Bob'"));
    }

    @Test
    void aNumberOfNobodyIsNoContact() throws Exception {
        CraftPlayer alice = subscriber("Alice", 0);
        join("Bob", false);
        // A well-formed number that no mobile row holds.
        assertEquals(PREFIX + "De persoon bestaat niet!", addContact(alice, "06-0000000"));
        assertEquals("0", query("SELECT COUNT(*) FROM contacts"));
    }

    @Test
    void withoutAProviderNoContactIsAddedAndNoMessageSent() throws Exception {
        CraftPlayer alice = aliceKnowsBob(12);
        // Only Alice's provider row is removed; her number, contact and credit stay.
        command(online.get("Admin"), "providerdelp Alice");
        assertEquals(PREFIX + "Je zit niet bij een provider!", send(alice, "Hallo Bob"));
        assertEquals(PREFIX + "Je zit niet bij een provider!", addContact(alice, number("Bob")));
        // The refused add leaves no number prompt pending, so typing the number again gets no
        // answer.
        assertEquals("", chat(alice, number("Bob")));
        // The one contact from before is still there, no message is stored, and the credit is
        // untouched.
        assertEquals("1 0 12", query("SELECT CONCAT_WS(' ', (SELECT COUNT(*) FROM contacts), (SELECT COUNT(*) FROM mobilemsg), beltegoed) FROM mobile WHERE NAME='Alice'"));
    }

    @Test
    void tooLittleCreditSendsNothingAndTakesNothing() throws Exception {
        // 3 credit is less than KPN's cost of 5.
        CraftPlayer alice = aliceKnowsBob(3);
        assertEquals(PREFIX + "Je hebt niet genoeg beltegoed :(", send(alice, "Hallo Bob"));
        assertEquals("0 3", query("SELECT CONCAT((SELECT COUNT(*) FROM mobilemsg), ' ', beltegoed) FROM mobile WHERE NAME='Alice'"));
    }

    @Test
    void aMessageAlreadyReadIsLeftOutOfRecent() throws Exception {
        CraftPlayer bob = bobReceives("&6Eerste", "Tweede");
        click(bob, 12);
        // Opening the first message marks it read.
        click(bob, 0);
        phone(bob);
        Inventory recent = click(bob, 12);
        // Recent now holds only the second message, so its book is in slot 0 and slot 1 is empty.
        assertEquals("Tweede", ((BookMeta) recent.getItem(0).getItemMeta()).getPage(1));
        assertNull(recent.getItem(1));
    }

    @Test
    void aContactWhoIsOfflineGetsNoMessage() throws Exception {
        CraftPlayer alice = aliceKnowsBob(12);
        chooseContact(alice);
        // With Bob removed from online, the mock server reports him missing after Alice has chosen
        // him.
        online.remove("Bob");
        assertEquals(PREFIX + "Speler niet gevonden", chat(alice, "Hallo Bob"));
        // Choosing the offline contact again is refused straight away.
        chooseContact(alice);
        assertEquals(PREFIX + "Speler niet gevonden", String.join("", heard.get(alice)));
        // Neither attempt stored a message or took any credit.
        assertEquals("0 12", query("SELECT CONCAT((SELECT COUNT(*) FROM mobilemsg), ' ', beltegoed) FROM mobile WHERE NAME='Alice'"));
    }

    @Test
    void twoSendersKeepTheirOwnContact() throws Exception {
        CraftPlayer alice = aliceKnowsBob(12), carol = subscriber("Carol", 12);
        addContact(carol, number("Alice"));
        // Carol chooses her contact after Alice does, yet Alice's message still goes to Bob, so
        // the chosen recipient is kept per sender.
        chooseContact(alice);
        chooseContact(carol);
        assertEquals(PREFIX + "Bericht verzonden naar: Bob", chat(alice, "Hallo Bob"));
    }

    @Test
    void aClickOutsideAPhoneMenuIsIgnored() throws Exception {
        CraftPlayer bob = bobReceives("Hallo Bob");
        for (int slot : new int[] {11, 12, 13}) {
            phone(bob);
            click(bob, slot);
            // Slot -999 is a click outside the window, and it must not throw in any of the three
            // menus; Game turns a logged listener exception into a failure.
            click(bob, -999);
        }
    }

    @Test
    void phoneItemsInAChestMoveFreely() {
        CraftPlayer bob = join("Bob", false);
        Inventory chest = new CraftInventoryCustom(null, 27, "Chest");
        // addItem puts the four items into slots 0 to 3 of a chest that is not a phone menu.
        chest.addItem(new ItemStack(Material.GOLD_INGOT), new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 4), new ItemStack(Material.BOOK), new ItemStack(Material.SKULL_ITEM));
        bob.openInventory(chest);
        for (int slot = 0; slot < 4; slot++) {
            assertSame(chest, click(bob, slot));
            // Clicks in such a chest must stay uncancelled; the item type in the message names the
            // failing slot.
            assertFalse(last.isCancelled(), chest.getItem(slot).getType().name());
        }
    }
}
