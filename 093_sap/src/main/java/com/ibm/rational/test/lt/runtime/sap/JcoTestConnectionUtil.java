package com.ibm.rational.test.lt.runtime.sap;

import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.Properties;

/**
 * Tests a JCo connection: the recorder's connection pages call it by reflection, from a class loader
 * that holds the SAP Java Connector (sapjco3.jar), so that they depend on no JCo class.
 */
public class JcoTestConnectionUtil implements DestinationDataProvider {

	private static final String DESTINATION = "RPT_TEST_CONNECTION"; //$NON-NLS-1$

	private final Properties properties;

	private JcoTestConnectionUtil(Properties properties) {
		this.properties = properties;
	}

	/**
	 * Pings the SAP system of these JCo client properties (jco.client.ashost, jco.client.sysnr ...).
	 * @return null when the connection succeeds, else what failed (an error when JCo itself is not
	 *         installed)
	 */
	public static Throwable testConnection(Properties jcoProperties) {
		JcoTestConnectionUtil provider = new JcoTestConnectionUtil(jcoProperties);
		try {
			Environment.registerDestinationDataProvider(provider);
			try {
				JCoDestinationManager.getDestination(DESTINATION).ping();
			} finally {
				Environment.unregisterDestinationDataProvider(provider);
			}
			return null;
		} catch (Throwable e) {
			return e;
		}
	}

	public Properties getDestinationProperties(String destinationName) {
		return DESTINATION.equals(destinationName) ? properties : null;
	}

	public boolean supportsEvents() {
		return false;
	}

	public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
		// the properties of the test connection never change
	}
}
