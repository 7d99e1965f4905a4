/*
 * Builds the analytics base URL by appending "/analytics/" to the server URL for the internal or
 * external address.
 */
package com.ibm.rational.test.lt.server.analytics.internal;

import com.ibm.rational.test.lt.server.analytics.extensibility.IServerUrl;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

public class WebAnalyticsEclipseUrl implements IServerUrl {

	public String getAnalyticsUrl(boolean internal) {
		String serverUrl= RPTServerUtilities.getServerUrl(internal);
		// With no server URL known, null is passed on rather than a bare "/analytics/" path.
		if (serverUrl == null) {
			return null;
		}
		return new StringBuilder(serverUrl)
			.append("/analytics/") //$NON-NLS-1$
			.toString();
	}

}
