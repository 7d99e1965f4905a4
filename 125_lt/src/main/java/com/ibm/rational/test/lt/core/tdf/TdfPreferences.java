package com.ibm.rational.test.lt.core.tdf;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

/** The address of the test data fabrication server, a preference of the core plug-in. */
public class TdfPreferences {

	public static final String NODE = "com.ibm.rational.test.lt.core"; //$NON-NLS-1$
	public static final String TDF_SERVER_URL = "tdfServerUrl"; //$NON-NLS-1$

	private static IEclipsePreferences node() {
		return InstanceScope.INSTANCE.getNode(NODE);
	}

	/** The server's URL, empty when none is set. */
	public static String getTdfServerUrl() {
		return node().get(TDF_SERVER_URL, ""); //$NON-NLS-1$
	}

	public static void setTdfServerUrl(String url) {
		node().put(TDF_SERVER_URL, url);
	}
}
