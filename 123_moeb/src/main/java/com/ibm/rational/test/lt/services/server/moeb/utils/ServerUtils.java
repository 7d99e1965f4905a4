/*
 * Reads the local access port from the server bundle's preferences. If that lookup throws any
 * exception, the default port 7878 is returned instead.
 */
package com.ibm.rational.test.lt.services.server.moeb.utils;

import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.settings.ServerPreferences;

public class ServerUtils {

	static public int getServicePort() {
		int port = 7878;
		try {
			ServerPreferences p = RPTServerBundlePlugin.getDefault().getPreferences();
			port = p.getLocalAccess().getLocalPort();
		} catch (Exception e) {
			// keep the default port
		}
		return port;
	}
}
