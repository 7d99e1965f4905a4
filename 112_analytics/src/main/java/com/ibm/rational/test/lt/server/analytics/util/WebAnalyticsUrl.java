/*
 * Builds web UI and REST URLs for analytics sessions from the server base URL given by the server
 * extension. Every builder returns null when no base URL exists for the chosen internal or
 * external variant. The overloads taking a persistence handle first turn it into a session id
 * through the stats driver.
 */
package com.ibm.rational.test.lt.server.analytics.util;

import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;

public class WebAnalyticsUrl {
	
	// internal: selects the url specific to an internal server instead of the external url.
	public static String getAnalyticsUrl(boolean internal) {
		String serverUrl = StatsServerExtensions.getServerUrl().getAnalyticsUrl(internal);
		if(serverUrl == null)
			return null;
		return serverUrl + "web/index.html"; //$NON-NLS-1$
	}
	
	public static String getSessionUrl(Object persistenceHandle, boolean internal) {
		return getSessionUrl(ExecutionStatsCore.INSTANCE.getDriver().getId(persistenceHandle), internal);
	}
	
	public static String getSessionUrl(String sessionId, boolean internal) {
		String baseUrl = getAnalyticsUrl(internal);
		if(baseUrl == null)
			return null;
		UrlBuilder ret = new UrlBuilder(baseUrl);
		// The session id is added to the index page URL under the "session" name.
		ret.argPath("session", sessionId); //$NON-NLS-1$
		return ret.toString();
	}
	
	public static String getRestSessionUrl(Object persistenceHandle, boolean internal) {
		return getRestSessionUrl(ExecutionStatsCore.INSTANCE.getDriver().getId(persistenceHandle), internal);
	}
	
	public static String getRestSessionUrl(String sessionId, boolean internal) {
		// Unlike getSessionUrl, this starts from the bare base URL without "web/index.html",
		// giving base, then "sessions", then the session id as a path.
		String baseUrl = StatsServerExtensions.getServerUrl().getAnalyticsUrl(internal);
		if(baseUrl == null)
			return null;
		UrlBuilder ret = new UrlBuilder(baseUrl);
		ret.appendSegment("sessions"); //$NON-NLS-1$
		ret.appendPath(sessionId);
		return ret.toString();
	}

}
