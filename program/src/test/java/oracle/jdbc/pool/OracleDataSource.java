package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The test's stand-in for the Oracle client jar's data source, whose members the database API
 * wrapper (352) calls by reflection: it connects to the PostgreSQL server that the test starts.
 */
public class OracleDataSource {

	private String serverName, databaseName, user, password;
	private int portNumber;

	public void setDriverType(String type) { }
	public void setNetworkProtocol(String protocol) { }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setDatabaseName(String databaseName) { this.databaseName = databaseName; }
	public void setPortNumber(int portNumber) { this.portNumber = portNumber; }
	public void setUser(String user) { this.user = user; }
	public void setPassword(String password) { this.password = password; }

	public Connection getConnection() throws SQLException {
		Connection connection = DriverManager.getConnection("jdbc:postgresql://" + serverName + ":" + portNumber + "/" + databaseName, user, password);
		connection.setAutoCommit(false);
		return connection;
	}
}
