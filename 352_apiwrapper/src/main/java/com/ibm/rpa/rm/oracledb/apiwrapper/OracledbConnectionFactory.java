/*
 * Opens a JDBC connection to an Oracle database through a driver jar named at runtime rather than
 * one on the build classpath. getConnection installs a new URLClassLoader over that jar as the
 * current thread's context class loader. It then loads the data source class through that loader,
 * configures it by reflection and asks it for a connection. Once the loader has been swapped, a
 * finally block restores the previous one, whether the connection succeeds or a step throws.
 */
package com.ibm.rpa.rm.oracledb.apiwrapper;

import com.ibm.rpa.rm.oracledb.runtime.IOracledbConnectionFactory;
import com.ibm.rpa.rm.oracledb.runtime.impl.NoOracledbJarFileException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;

public class OracledbConnectionFactory implements IOracledbConnectionFactory {

	/**
	 * Fixed values passed to setDriverType and setNetworkProtocol on every data source this class
	 * creates.
	 */
	private final String DRIVER_TYPE = "thin";
	private final String PROTOCOL = "tcp";
	
	public Connection getConnection(String hostname, int port, String username, String password, String databasename, String clientJarPath) throws MalformedURLException, NoOracledbJarFileException, ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, SQLException, InstantiationException, IllegalAccessException, InvocationTargetException, UnknownHostException{
		ClassLoader oldClassLoader = setContextClassLoader(clientJarPath);
		// This reads back the URLClassLoader just installed, because setContextClassLoader returns
		// only the previous loader.
		ClassLoader newClassLoader = Thread.currentThread().getContextClassLoader();
		try {	
			// Loaded by name so the class resolves from the supplied jar; its parent is this
			// class's loader, which is asked first.
			Class connFactory = newClassLoader.loadClass("oracle.jdbc.pool.OracleDataSource");	
			
			Constructor oracleDataSourceConstuctor = connFactory.getConstructor();
			Method setDriverTypeMethod = connFactory.getMethod("setDriverType", String.class);
			Method setServerNameMethod = connFactory.getMethod("setServerName", String.class);
			Method setNetworkProtocolMethod = connFactory.getMethod("setNetworkProtocol", String.class);
			Method setDatabaseNameMethod = connFactory.getMethod("setDatabaseName", String.class);
			Method setPortNumberMethod = connFactory.getMethod("setPortNumber", int.class);
			Method setUserMethod = connFactory.getMethod("setUser", String.class);
			Method setPasswordMethod = connFactory.getMethod("setPassword", String.class);
			Method getConnectionMethod = connFactory.getMethod("getConnection");
			
			Object oracleDataSource = oracleDataSourceConstuctor.newInstance();
			setDriverTypeMethod.invoke(oracleDataSource, DRIVER_TYPE);
			setServerNameMethod.invoke(oracleDataSource, hostname);
			setNetworkProtocolMethod.invoke(oracleDataSource, PROTOCOL);
			setDatabaseNameMethod.invoke(oracleDataSource, databasename);
			// The int is boxed for invoke and unwrapped to match the int parameter of
			// setPortNumber.
			setPortNumberMethod.invoke(oracleDataSource, port);
			setUserMethod.invoke(oracleDataSource, username);
			setPasswordMethod.invoke(oracleDataSource, password);
			
			Connection conn = (Connection) getConnectionMethod.invoke(oracleDataSource);
			// Auto-commit is on, so each statement run on this connection commits by itself.
			conn.setAutoCommit(true);			
			return conn;			
		} finally{
			resetClassLoader(oldClassLoader);
		}
			
	}
	
	
	private void resetClassLoader(ClassLoader oldClassLoader) {
		Thread.currentThread().setContextClassLoader(oldClassLoader);
	}

	private ClassLoader setContextClassLoader(String clientJarPath) throws MalformedURLException, NoOracledbJarFileException {
		File clientJarFile = new File(clientJarPath);
		URL clientJarURL = clientJarFile.getAbsoluteFile().toURI().toURL();
		// A missing file is reported here, before any change to the thread's loader, so nothing
		// needs restoring.
		if (!clientJarFile.exists()){
			throw new NoOracledbJarFileException();
		}
		URL[] classpath = {clientJarURL};
		URLClassLoader loader = new URLClassLoader(classpath, this.getClass().getClassLoader());
		
		ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(loader);
		// The caller keeps this value to hand back to resetClassLoader.
		return oldClassLoader;
	}

}
