/*
 * Opens JDBC connections through DriverManager with a URI read once, at construction, from the
 * database_uri property.
 */
package lorralia.xyz.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MysqlConnectionHolder implements ConnectionHolder {

	private String databaseURI;
	
	public MysqlConnectionHolder() {
		this.databaseURI = Properties.getInstance().getProperty("database_uri");
	}
	
	@Override
	public Connection getConnection() throws SQLException {
		// Each call opens a new connection that the caller must close.
		return DriverManager.getConnection(databaseURI);
	}
}
