// Stand-in for SAP's Java Connector (JCo), not served by any registry: the one destination data
// provider of the process.
package com.sap.conn.jco.ext;

public class Environment {

	private static DestinationDataProvider provider;

	public static synchronized void registerDestinationDataProvider(DestinationDataProvider p) {
		if (provider != null)
			throw new IllegalStateException("DestinationDataProvider already registered"); //$NON-NLS-1$
		provider = p;
	}

	public static synchronized void unregisterDestinationDataProvider(DestinationDataProvider p) {
		if (provider == p)
			provider = null;
	}

	/** The registered provider, which the destination manager asks (not in JCo's interface). */
	public static synchronized DestinationDataProvider getProvider() {
		return provider;
	}
}
