/*
 * Abstraction for obtaining a JDBC connection; getting one may fail with SQLException.
 */
package lorralia.xyz.data;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionHolder {
	public Connection getConnection() throws SQLException;
}
