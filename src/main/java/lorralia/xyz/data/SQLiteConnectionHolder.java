/*
 * Opens JDBC connections to the database named by database_uri and applies schema.sql through
 * them. Each getConnection call opens a fresh connection that the caller must close.
 */
package lorralia.xyz.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLiteConnectionHolder implements ConnectionHolder {

	private String databaseURI;

	public SQLiteConnectionHolder() {
		this.databaseURI = Properties.getInstance().getProperty("database_uri");
	}

	@Override
	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(databaseURI);
	}

	/**
	 * Creates the tables that are missing and the fixed tipos rows, from schema.sql.
	 */
	public void applySchema() throws SQLException {
		String schema;
		try (InputStream in = SQLiteConnectionHolder.class.getResourceAsStream("/schema.sql")) {
			schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		try (Connection conn = getConnection(); Statement st = conn.createStatement()) {
			// Splits on every semicolon, so each statement runs on its own; a semicolon inside a
			// statement's text would cut it too.
			for (String sql : schema.split(";")) {
				// The text after the last semicolon is usually only whitespace and is skipped.
				if (!sql.isBlank()) {
					st.executeUpdate(sql);
				}
			}
		}
	}
}
