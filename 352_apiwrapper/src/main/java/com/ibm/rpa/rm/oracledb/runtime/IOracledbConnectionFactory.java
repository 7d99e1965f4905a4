package com.ibm.rpa.rm.oracledb.runtime;

import com.ibm.rpa.rm.oracledb.runtime.impl.NoOracledbJarFileException;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Opens a connection to an Oracle database through the driver of the client jar that the user
 * names, so that the driver is needed only at run time.
 */
public interface IOracledbConnectionFactory {

	Connection getConnection(String hostname, int port, String username, String password, String databasename,
			String clientJarPath) throws MalformedURLException, NoOracledbJarFileException, ClassNotFoundException,
			SecurityException, NoSuchMethodException, IllegalArgumentException, SQLException, InstantiationException,
			IllegalAccessException, InvocationTargetException, UnknownHostException;
}
