/*
 * Checks that the connection factory opens a JDBC connection when given a client jar path, and
 * that it hands the calling thread back its own context class loader after every outcome. The
 * outcomes are a missing jar, a working connection to a database server the test starts through
 * PostgresCluster, and a connection the server refuses.
 */
package com.ibm.rpa.rm.oracledb.apiwrapper;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rpa.rm.oracledb.runtime.impl.NoOracledbJarFileException;
import com.ibm.rqm.appscan.common.PostgresCluster;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The database API wrapper (352) opening connections on a PostgreSQL server that the test starts (see oracle.jdbc.pool.OracleDataSource). */
class OracledbConnectionFactoryTest {

	@Test
	void connectsThroughTheClientJarAndGivesTheThreadItsLoaderBack(@TempDir Path dir) throws Exception {
		// The jar is an empty file, and its presence at the given path is the only difference from
		// the none.jar call below.
		Path jar = Files.createFile(dir.resolve("ojdbc.jar"));
		ClassLoader before = Thread.currentThread().getContextClassLoader();
		OracledbConnectionFactory factory = new OracledbConnectionFactory();
		// A path with no file fails with NoOracledbJarFileException.
		assertThrows(NoOracledbJarFileException.class, () -> factory.getConnection("127.0.0.1", 1, "u", "p", "db", dir.resolve("none.jar").toString()));
		assertSame(before, Thread.currentThread().getContextClassLoader());
		try (PostgresCluster cluster = new PostgresCluster()) {
			int port;
			try (Connection admin = cluster.connect()) {
				port = URI.create(admin.getMetaData().getURL().substring("jdbc:".length())).getPort();
			}
			// Logs in as appscan with an empty password to the postgres database, and checks that
			// a query returns a row.
			try (Connection conn = factory.getConnection("127.0.0.1", port, "appscan", "", "postgres", jar.toString())) {
				assertTrue(conn.getAutoCommit());
				ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
				assertTrue(rs.next());
			}
			assertSame(before, Thread.currentThread().getContextClassLoader());
			// A missing database reaches the caller as an InvocationTargetException that wraps the
			// driver's SQLException.
			InvocationTargetException refused = assertThrows(InvocationTargetException.class,
					() -> factory.getConnection("127.0.0.1", port, "appscan", "", "nosuchdb", jar.toString()));
			assertInstanceOf(SQLException.class, refused.getCause());
			// The context loader is checked after success and after each failure, so the factory
			// must restore it on every path, including when an exception is thrown.
			assertSame(before, Thread.currentThread().getContextClassLoader());
		}
	}
}
