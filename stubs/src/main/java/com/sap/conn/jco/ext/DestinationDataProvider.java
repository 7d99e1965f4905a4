// Stand-in for SAP's Java Connector (JCo), not served by any registry: what gives the logon
// properties of a destination.
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider {

	String JCO_ASHOST = "jco.client.ashost"; //$NON-NLS-1$
	String JCO_SYSNR = "jco.client.sysnr"; //$NON-NLS-1$

	Properties getDestinationProperties(String destinationName);

	boolean supportsEvents();

	void setDestinationDataEventListener(DestinationDataEventListener eventListener);
}
