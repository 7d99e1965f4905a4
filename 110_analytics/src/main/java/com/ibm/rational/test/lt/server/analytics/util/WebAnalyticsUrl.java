/*
 * Builds analytics URLs from the configured server URL: the web UI page, the UI page for one
 * session as a session query argument, and the REST URL of a session under sessions. Each returns
 * null when no server URL exists for the internal or external choice. The handle overloads turn a
 * persistence handle into a session id through the stats driver.
 */
package com.ibm.rational.test.lt.server.analytics.util;

import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;

public class WebAnalyticsUrl {
	
	public static String getAnalyticsUrl(boolean internal) {
		String serverUrl = StatsServerExtensions.getServerUrl().getAnalyticsUrl(internal);
		if (serverUrl == null) return null;
		return serverUrl + "web/index.html";
	}

	public static String getSessionUrl(Object persistenceHandle, boolean internal) {
		return getSessionUrl(ExecutionStatsCore.INSTANCE.getDriver().getId(persistenceHandle), internal);
	}

	public static String getSessionUrl(String sessionId, boolean internal) {
		String baseUrl = getAnalyticsUrl(internal);
		if (baseUrl == null) return null;
		UrlBuilder ret = new UrlBuilder(baseUrl);
		// With id "/a/b", the result is the UI page plus "?session=/a/b".
		ret.argPath("session", sessionId);
		return ret.toString();
	}
	
	public static String getRestSessionUrl(Object persistenceHandle, boolean internal) {
		return getRestSessionUrl(ExecutionStatsCore.INSTANCE.getDriver().getId(persistenceHandle), internal);
	}

	public static String getRestSessionUrl(String sessionId, boolean internal) {
		String baseUrl = StatsServerExtensions.getServerUrl().getAnalyticsUrl(internal);
		if (baseUrl == null) return null;
		UrlBuilder ret = new UrlBuilder(baseUrl);
		ret.appendSegment("sessions");
		ret.appendPath(sessionId);
		return ret.toString();
	}
}
