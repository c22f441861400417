/*
 * Wraps a Mysql connection object with the SQL used by the phone feature. Per-player rows live in
 * mobile, message rows in mobilemsg, contact rows in contacts and player-to-provider links in
 * providers, plus one table per provider that holds its cost. The constructor issues CREATE TABLE
 * IF NOT EXISTS for the shared tables, so it has to run before any other method. Statements are
 * built by string concatenation: free text and table names pass through escape and table, while
 * UUIDs and ints go in directly. Read methods return the last row's value; when no row matches or
 * the query throws, they return an empty string, zero, false or an empty list and print the
 * exception to standard error.
 */
package me.MimeDor.MinetopiaUtils.Mysql;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import me.MimeDor.MinetopiaUtils.MobileManager.AllMobiles;
import me.MimeDor.MinetopiaUtils.MobileManager.Contacts;
import me.MimeDor.MinetopiaUtils.MobileManager.Message;
import me.MimeDor.MinetopiaUtils.Utils.MSGUtil;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SQLSettings {
	private Mysql mysql;

	public SQLSettings(JavaPlugin plugin, String Host, String User, String DB, String Pass) {
		this.mysql = new Mysql(User, Pass, Host, DB);
		mysql.Update("CREATE TABLE IF NOT EXISTS contacts (" + "NAME varchar(100)," + "UUID varchar(100),"
				+ "CONTACTEN varchar(100)" + ")");
		mysql.Update("CREATE TABLE IF NOT EXISTS mobile (" + "NAME varchar(100)," + "UUID varchar(100),"
				+ "berichten int(100)," + "nummer varchar(100)," + "beltegoed int(100)," + "alleberichten int(100),"
				+ "contacten int(100)" + ")");
		mysql.Update("CREATE TABLE IF NOT EXISTS providers (" + "UUID varchar(100)," + "providername varchar(100),"
				+ "cost int(100)" + ")");
		mysql.Update("CREATE TABLE IF NOT EXISTS mobilemsg (" + "UUIDD varchar(100)," + "FROMP varchar(100),"
				+ "TOP varchar(100)," + "DATE varchar(100)," + "MSG varchar(100)," + "readed varchar(100)" + ")");
		
		// IF NOT EXISTS leaves an existing table as it is, so a repeated statement for an already
		// created table changes nothing.
		mysql.Update("CREATE TABLE IF NOT EXISTS mobile (" + "NAME varchar(100)," + "UUID varchar(100),"
				+ "berichten int(100)," + "nummer varchar(100)," + "beltegoed int(100),"
				+ "alleberichten int(100)," + "contacten int(100)" + ")");
		mysql.Update("CREATE TABLE IF NOT EXISTS contacts (" + "NAME (varchar(100)," + "UUID varchar(100),"
				+ "CONTACTEN varchar(100)" + ")");
		mysql.Update("CREATE TABLE IF NOT EXISTS mobilemsg (" + "UUIDD varchar(100)," + "FROMP varchar(100),"
				+ "TOP varchar(100)," + "DATE varchar(100)," + "MSG varchar(100)," + "readed varchar(100)" + ")");
		mysql.Update("CREATE TABLE IF NOT EXISTS providers (" + "UUID varchar(100)," + "providername varchar(100),"
				+ "cost int(100)" + ")");
		mysql.Update("CREATE TABLE IF NOT EXISTS contacts (" + "NAME varchar(100)," + "UUID varchar(100),"
				+ "CONTACTEN varchar(100)" + ")");

	}

	// Escapes a value for use between single quotes.
	private static String escape(String value) {
		// A null value stays null, and Java string concatenation then writes it as the text null
		// inside the quotes.
		if (value == null) {
			return null;
		}
		// Doubles backslashes and single quotes. For example, it's becomes it''s and a\b becomes
		// a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// Quotes a table name.
	private static String table(String name) {
		if (name == null) {
			return null;
		}
		// Wraps the name in backticks and doubles any backtick inside it, so my`p becomes `my``p`.
		// This is how per-provider table names are written.
		return "`" + name.replace("`", "``") + "`";
	}

	public void clearInbox(Player p) {
		// Deletes every message row addressed to the player, whether read or not.
		mysql.Update("DELETE FROM mobilemsg WHERE UUIDD='" + p.getUniqueId() + "'");
	}

	public void createProvider(String name, int cost) {
		// Each provider gets its own table named after it, holding its name and cost; isProvider,
		// getCost and getProviderCost find a provider through that table. Calling this twice for
		// one name inserts a second row, and those readers then return whichever row the query
		// returns last.
		mysql.Update("CREATE TABLE IF NOT EXISTS " + table(name) + "(" + "providername varchar(100)," + "cost int(100)" + ")");
		mysql.Update("INSERT INTO " + table(name) + " (providername, cost) " + "VALUES ('" + escape(name) + "', '" + cost + "'" + ")");
	}

	public String getProvider(Player p) {
		String tel = "";
		try {
			// If the player has several provider rows, the loop keeps the last one returned. With
			// no rows, the empty string comes back.
			ResultSet rs = mysql.Query("SELECT providername FROM providers WHERE UUID='" + p.getUniqueId() + "'");
			while (rs.next()) {
				tel = rs.getString(1);
			}
			return tel;
		} catch (Exception err) {
			System.err.println(err);
		}
		return tel;
	}

	public int getProviderCost(String name) {
		int tel = 0;
		try {
			ResultSet rs = mysql.Query("SELECT cost FROM " + table(name));
			while (rs.next()) {
				tel = rs.getInt(1);
			}
			return tel;
		} catch (Exception err) {
			System.err.println(err);
		}
		return tel;
	}

	public boolean isProvider(String provider) {
		try {
			// A successful query on the provider's table returns true even when the table has no
			// rows. Any failure, such as a missing table, is printed and gives false.
			ResultSet rs = mysql.Query("SELECT providername FROM " + table(provider));
			while (rs.next()) {
			}
			return true;
		} catch (Exception err) {
			System.err.println(err);
		}
		return false;
	}

	public int getCost(String name) {
		int tel = 0;
		try {
			ResultSet rs = mysql.Query("SELECT * FROM " + table(name));
			while (rs.next()) {
				// Reads the cost column by name, whereas getProviderCost reads the first selected
				// column; both return the last row's cost.
				tel = rs.getInt("cost");

			}
			return tel;
		} catch (Exception err) {
			System.err.println(err);
		}
		return tel;
	}

	public boolean hasProvider(Player p) {
		try {
			ResultSet rs = mysql.Query("SELECT * FROM providers " + "WHERE UUID='" + p.getUniqueId() + "'");
			// True as soon as at least one providers row carries the player's UUID.
			return rs.next();
		} catch (Exception err) {
			System.err.println(err);
		}
		return false;
	}

	public void RemoveFromProvider(Player p) {
		mysql.Update("DELETE FROM `providers` WHERE UUID='" + p.getUniqueId() + "'");
		p.sendMessage(MSGUtil.prefix + p.getName() + "Is removed van zijn/haar provider!");
	}

	public void Setprovider(Player p, String name) {

		// The provider is validated first, and success is reported before the write. The cost is
		// copied from the provider table at this moment, so a later change there does not reach
		// this row. The statement only inserts, so a player who already has a provider gets an
		// additional row rather than a replacement.
		if (!isProvider(name)) {

			p.sendMessage(MSGUtil.prefix + "Dit is geen geldigen provider!");
			return;
		}
		p.sendMessage(MSGUtil.prefix + "provider gezet voor: "
				+ ChatColor.translateAlternateColorCodes('&', "&c" + p.getName()));
		mysql.Update("INSERT INTO providers (UUID, providername, cost) " + "VALUES ('" + p.getUniqueId() + "', '"
				+ escape(name) + "', '" + getCost(name) + "')");

	}

	public void setFirstJoin(Player p) {
		Random rand = new Random();

		// Generate the digits of the phone number.
		int num1 = (rand.nextInt(7) + 1) * 100 + rand.nextInt(8) * 10 + rand.nextInt(8);
		int num2 = rand.nextInt(100);
		int num3 = rand.nextInt(100);

		// num1 ranges from 100 to 777, with a first digit of 1 to 7 and other digits of 0 to 7.
		// num2 and num3 range from 0 to 99 and are padded to two digits by the 00 pattern, which
		// leaves three-digit values unpadded. For example, draws of 3, 4, 5, 7 and 42 give 345, 07
		// and 42, producing 06-3450742.
		DecimalFormat df3 = new DecimalFormat("00");
		DecimalFormat df4 = new DecimalFormat("00");

		// Combine into the entire number.
		String phoneNumber = "06-" + df3.format(num1) + df3.format(num2) + df4.format(num3);

		// Every counter in the new mobile row starts at 0. Nothing checks for an existing row, so
		// a second call adds another row for the same UUID.
		mysql.Update("INSERT INTO mobile (NAME, UUID, berichten, nummer, beltegoed, alleberichten,contacten) "
				+ "VALUES ('" + p.getName() + "', '" + p.getUniqueId() + "', '" + 0 + "', '" + phoneNumber + "', '" + 0
				+ "', '" + 0 + "', '" + 0 + "')");
		
		mysql.Update("INSERT INTO mobilemsg (" + "UUIDD, FROM, MESSAGES) " + "VALUES ('" + p.getUniqueId()
				+ "', '" + "', '" + "')");
	
	}

	public void addContacts(Player from, Player to) {
		// Stores the contact by the other player's name, not by UUID, and allcontacts reads back
		// that name.
		mysql.Update("INSERT INTO contacts (" + "NAME, UUID, CONTACTEN) " + "VALUES ('" + from.getName() + "', '"
				+ from.getUniqueId() + "', '" + to.getName() + "')");
	}

	public void setbel(Player p, int amount) {
		// Overwrites the call credit with amount rather than adding to it.
		mysql.Update("UPDATE mobile SET beltegoed='" + amount + "' WHERE UUID='" + p.getUniqueId() + "'");
	}

	public String GetTelNumber(Player p) {
		String tel = "";
		try {
			ResultSet rs = mysql.Query("SELECT nummer FROM mobile WHERE UUID='" + p.getUniqueId() + "'");
			while (rs.next()) {
				tel = rs.getString(1);
			}
			return tel;
		} catch (Exception err) {
			System.err.println(err);
		}
		return tel;
	}

	public String getnamefrom(String number) {
		String tel = "";
		try {
			// Looks up a player name from a phone number; an unknown number gives the empty
			// string.
			ResultSet rs = mysql.Query("SELECT NAME FROM mobile WHERE nummer='" + escape(number) + "'");
			while (rs.next()) {
				tel = rs.getString(1);
			}
			return tel;
		} catch (Exception err) {
			System.err.println(err);
		}
		return tel;
	}

	public int getMess(Player p) {
		int tel = 0;
		try {
			ResultSet rs = mysql.Query("SELECT berichten FROM mobile WHERE UUID='" + p.getUniqueId() + "'");
			while (rs.next()) {
				tel = rs.getInt(1);
			}
			return tel;
		} catch (Exception err) {
			System.err.println(err);
		}
		return tel;
	}

	public int getbel(Player p) {
		int tel = 0;
		try {
			ResultSet rs = mysql.Query("SELECT beltegoed FROM mobile WHERE UUID='" + p.getUniqueId() + "'");
			while (rs.next()) {
				tel = rs.getInt(1);
			}
			return tel;
		} catch (Exception err) {
			System.err.println(err);
		}
		return tel;
	}

	public int getContacts(Player p) {
		int tel = 0;
		try {
			ResultSet rs = mysql.Query("SELECT contacten FROM mobile WHERE UUID='" + p.getUniqueId() + "'");
			while (rs.next()) {
				tel = rs.getInt(1);
			}
			return tel;
		} catch (Exception err) {
			System.err.println(err);
		}
		return tel;
	}

	public void addContacts(Player p, int amount) {
		// Sets contacten to amount; it does not add to the stored value.
		mysql.Update("UPDATE mobile SET contacten='" + amount + "' WHERE UUID='" + p.getUniqueId() + "'");
	}

	public void addMessages(Player p, int amount) {

		// Sets berichten to amount; it does not add to the stored value.
		mysql.Update("UPDATE mobile SET berichten='" + amount + "' WHERE UUID='" + p.getUniqueId() + "'");
	}

	public ArrayList<AllMobiles> getallMobile() {
		ArrayList<AllMobiles> msgs = new ArrayList<AllMobiles>();
		try {

			// Getting all phone numbers from DB
			ResultSet rs = mysql.Query("SELECT * FROM mobile");
			while (rs.next()) {
				// Only the nummer column is kept, one AllMobiles per mobile row.
				msgs.add(new AllMobiles(rs.getString("nummer")));
			}
			return msgs;
		} catch (Exception err) {
			System.err.println(err);
		}

		return msgs;
	}

	public void  sendmsg(Player to, Player from, String msg) {
		// Month/day hour:minute with no year, stored as text in the DATE column.
		DateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
		Date date = new Date();
		System.out.println(dateFormat.format(date));

		// A new message is stored unread with readed set to NEE, and setRead flips it to JA. The
		// row is keyed by the recipient's UUID, while sender and recipient are stored by name.
		mysql.Update("INSERT INTO mobilemsg (" + "readed, UUIDD, FROMP, TOP, DATE,MSG) " + "VALUES ('NEE', '"
				+ to.getUniqueId() + "', '" + from.getName() + "', '" + to.getName()
				+ "', '" + dateFormat.format(date) + "', '" + escape(msg) + "')");

		// Both notes play at the recipient's location in the same tick.
		to.playSound(to.getLocation(), Sound.NOTE_PLING, 1, 1);

		to.playSound(to.getLocation(), Sound.NOTE_BASS, 1, 1);

	}

	// Getting all messages for one player; on an error the list stays as far as it was read.
	public ArrayList<Message> allMessages(Player p) {
		ArrayList<Message> msgs = new ArrayList<Message>();
		try {

			// Getting all messages from DB
			ResultSet rs = mysql.Query("SELECT * FROM mobilemsg WHERE " + "UUIDD='" + p.getUniqueId() + "'");
			// Rows arrive in whatever order the database returns them, since there is no ORDER BY.
			while (rs.next()) {
				msgs.add(new Message(rs.getString("readed"), rs.getString("FROMP"), rs.getString("TOP"),
						rs.getString("MSG"), rs.getString("DATE")));
			}
			return msgs;
		} catch (Exception err) {
			System.err.println(err);
		}

		return msgs;
	}

	public ArrayList<Contacts> allcontacts(Player p) {
		ArrayList<Contacts> msgs = new ArrayList<Contacts>();
		try {

			// Getting all contacts from DB
			ResultSet rs = mysql.Query("SELECT * FROM contacts WHERE " + "UUID='" + p.getUniqueId() + "'");
			while (rs.next()) {
				msgs.add(new Contacts(rs.getString("CONTACTEN")));
			}
			return msgs;
		} catch (Exception err) {
			System.err.println(err);
		}

		return msgs;
	}

	public void setRead(Player p, String msg) {
		// A message is identified by its text, so every message to this player with the same text
		// is marked read at once.
		mysql.Update("UPDATE mobilemsg SET readed='JA' WHERE UUIDD='" + p.getUniqueId() + "' AND MSG='" + escape(msg) + "'");

	}

	public String getReaded(Player p, String msg) {
		String msgs = "";
		try {

			ResultSet rs = mysql.Query("SELECT readed FROM mobilemsg WHERE UUIDD='" + p.getUniqueId() + "' AND MSG='" + escape(msg) + "'");
			while (rs.next()) {
				// With several identical messages, the value of the last row read wins; no match
				// returns the empty string.
				msgs = rs.getString(1);
			}
			return msgs;
		} catch (Exception err) {
			System.err.println(err);
		}
		return msgs;
	}



}
