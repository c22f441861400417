/*
 * Holds one JDBC connection to a MySQL database, which the constructor opens from host, database
 * name, user and password. Update runs SQL that changes data, and Query hands back a result set.
 */
package me.MimeDor.MinetopiaUtils.Mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Mysql {
	private Connection connection;

	public Mysql(String User, String Pass, String Host, String DB) {
		try {
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection("jdbc:mysql://" + Host + "/" + DB, User, Pass);
		} catch (Exception err) {
			System.err.println(err);
		}
	}

	/**
	 * The statement is closed by try-with-resources. Any error is printed to standard error, not
	 * thrown.
	 */
	public void Update(String sql) {
		try (Statement statement = connection.createStatement()) {
			statement.executeUpdate(sql);
		} catch (Exception err) {
			System.err.println(err);
		}
	}

	public ResultSet Query(String sql) throws SQLException {
		return connection.createStatement().executeQuery(sql);
	}
}
