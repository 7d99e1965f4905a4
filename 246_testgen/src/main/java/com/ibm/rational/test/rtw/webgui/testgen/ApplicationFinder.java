/*
 * Resolves a recorded host and app context to an application definition by trying four steps in
 * order: a lookup by the trimmed host alone, a case-insensitive match of the full web address (raw
 * or URI-decoded), the longest registered address that is a prefix of it ending at a path, query
 * or fragment boundary, and finally creating a new web UI application. Each call to
 * getApplicationForHost resets appContextSuffix and may set it to the part of the address beyond
 * the matched definition. Callers read that suffix right after the lookup through
 * getAppContextSuffix.
 */
package com.ibm.rational.test.rtw.webgui.testgen;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.impl.ApplicationImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.NoDiskSpaceException;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;

import java.io.IOException;
import java.util.Date;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;

public class ApplicationFinder {

	ITestGeneratorContext context;
	/**
	 * Extra address text not covered by the returned application; it stays null after a host or
	 * exact-address match.
	 */
	String appContextSuffix;

	public ApplicationFinder(ITestGeneratorContext context) {
		this.context = context;
		appContextSuffix = null;
	}

	public Application getApplicationForHost(String rawHostUrl, String appContext, Date date,
			WebGuiAppPacket.PROTOCOL_TYPE protocolType)
			throws IOException, CoreException, NoDiskSpaceException {

		// Reset first so a suffix from the previous lookup is never reported for this one.
		appContextSuffix = null;
		String hostUrl = rawHostUrl.trim();
		
		// Try to find an application without appcontext first
		Application mobApp = ApplicationManager.getApplication(hostUrl);
		if (null != mobApp) {
			return mobApp;
		}

		String webAddr = ApplicationImpl.formatTestWebAddress(protocolType.isSecure(), hostUrl, appContext);

		// If no application is found with the same webaddress as “web address” - delete the
		// appcontext part of the address (everything after first ‘/’) and try to find application
		// which matches the specified script address.
		
		Application[] apps = ApplicationManager.getApplications();
		if (apps != null) {
			for (Application app : apps) {
				if (webAddr.equalsIgnoreCase(app.getWebAddress())
						|| URI.decode(webAddr).equalsIgnoreCase(app.getWebAddress())) {
					return app;
				}
			}
		}
		int appIndex = -1;
		if (apps != null) {
			for (int i = 0; i <apps.length; i++) {
				Application app = apps[i];
				String appAddr = app.getWebAddress();
				if (webAddr.startsWith(appAddr) && (webAddr.length() == appAddr.length() || appAddr.endsWith("/")
						|| "/?#".indexOf(webAddr.charAt(appAddr.length())) >= 0) &&
					(appIndex < 0 || appAddr.length() > apps[appIndex].getWebAddress().length())) {
					appIndex = i;
				}
			}
			if (appIndex >= 0) {
				appContextSuffix = webAddr.substring (apps[appIndex].getWebAddress().length());
				return apps[appIndex];
			}
		}
		
		// A query string is split off as the suffix only when '?' is past position 0, so the new
		// application's file path holds no query.
		String urlFilePath = URI.decode(appContext);
		int pos = urlFilePath.indexOf('?');
		if (pos>0) {
			appContextSuffix = urlFilePath.substring(pos);
			urlFilePath = urlFilePath.substring(0,pos);
		}
		// if not found create a new one.
		Application newApp = ApplicationManager.createWebUIApplication(null, hostUrl,
				protocolType.isSecure() ? "https://" : "http://", hostUrl, urlFilePath, "1.0", hostUrl, null);
		return newApp;
	}

	public String getAppContextSuffix() {
		return appContextSuffix;
	}
}
