// Stand-in for SAP's Java Connector (JCo), not served by any registry: a destination, an SAP
// application server reached with the logon properties of its destination data provider. Only a
// ping stands: it opens a connection to the server's gateway (port 33 + system number) and closes it.
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

public class JCoDestination {

	private final Properties properties;

	JCoDestination(Properties properties) {
		this.properties = properties;
	}

	public void ping() throws JCoException {
		String host = properties.getProperty(DestinationDataProvider.JCO_ASHOST, ""); //$NON-NLS-1$
		try (Socket socket = new Socket()) {
			int port = 3300 + Integer.parseInt(properties.getProperty(DestinationDataProvider.JCO_SYSNR, "").trim()); //$NON-NLS-1$
			socket.connect(new InetSocketAddress(host, port), 5000);
		} catch (IOException | NumberFormatException e) {
			throw new JCoException("Connect to SAP gateway failed: " + host, e); //$NON-NLS-1$
		}
	}
}
