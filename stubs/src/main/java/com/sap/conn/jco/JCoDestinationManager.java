// Stand-in for SAP's Java Connector (JCo), not served by any registry: the destinations, by the
// name that the registered destination data provider knows them by.
package com.sap.conn.jco;

import com.sap.conn.jco.ext.Environment;

import java.util.Properties;

public class JCoDestinationManager {

	public static JCoDestination getDestination(String name) throws JCoException {
		Properties properties = Environment.getProvider() == null ? null : Environment.getProvider().getDestinationProperties(name);
		if (properties == null)
			throw new JCoException("Destination " + name + " does not exist", null); //$NON-NLS-1$ //$NON-NLS-2$
		return new JCoDestination(properties);
	}
}
