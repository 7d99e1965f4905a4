/*
 * Enumerates the browsers a recording can be started in. Each constant pairs a display label,
 * which may carry mnemonic markers, with the client id that the matching client delegate declares
 * as its ID. The static helpers locate the bundled readme.html start-up page and turn it into the
 * argument string a browser launch receives, falling back to about:blank when the page is not
 * found.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.browser;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients.ClientMessages;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;

/**
 * List the supported browsers
 * 
 */
public enum Browser
{
	MicrosoftInternetExplorer(ClientMessages.INTERNETEXPLORER, "com.ibm.rational.test.lt.recorder.http.common.ui.ie"), //$NON-NLS-1$

	MozillaFirefox(ClientMessages.MOZILLAFIREFOX, "com.ibm.rational.test.lt.recorder.http.common.ui.firefox"), //$NON-NLS-1$

	GoogleChrome(ClientMessages.GOOGLECHROME, "com.ibm.rational.test.lt.recorder.http.common.ui.chrome"), //$NON-NLS-1$

	AppleSafari(ClientMessages.APPLESAFARI, "com.ibm.rational.test.lt.recorder.http.common.ui.safari"), //$NON-NLS-1$

	NetscapeOpera(ClientMessages.NETSCAPEOPERA, "com.ibm.rational.test.lt.recorder.http.common.ui.opera"), //$NON-NLS-1$

	MicrosoftEdge(ClientMessages.EDGE, "com.ibm.rational.test.lt.recorder.http.common.ui.edge"); //$NON-NLS-1$
	//----------------------------------------------------------------


	private final String userString;
	private final String clientId;


	private Browser(String pUserString, String pID) {
		userString = pUserString; clientId = pID;
	}


	public String getUserString() {
		// Action.removeMnemonics strips the JFace mnemonic marker, so a label such as "&Chrome"
		// becomes "Chrome" for plain display.
		return Action.removeMnemonics(userString);
	}


	public String getUserStringWithMnemonics() {
		return userString;
	}


	public String getClientId() {
		return clientId;
	}


	/**
	 * Scans all constants and compares client ids exactly. It returns null when none matches, and
	 * a null id throws NullPointerException.
	 */
	public static Browser fromClientId(String id) {
		for(Browser b : Browser.values()) {
			if( id.equals(b.clientId) ) {
				return b;
			}
		}
		return null;
	}


	
	/**
	 * Used by Browser clients to retrieve the HTTP start-up page.
	 * @return null if the HTML start-up page could not be found.
	 */
	public static URL getHttpStartupPageUrl() {

		URL u;
		// The $nl$ segment lets FileLocator pick a locale-specific copy of the page. If none
		// resolves, the en_US entry of the same bundle is used directly.
		u = FileLocator.find(Platform.getBundle("com.ibm.rational.test.lt.recorder.http.common.ui"), //$NON-NLS-1$
		                     new Path("$nl$/readme.html"), //$NON-NLS-1$
		                     null);
		if (u == null)
			u = Platform.getBundle("com.ibm.rational.test.lt.recorder.http.common.ui").getEntry("/nl/en_US/readme.html"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			if (u == null)
				return null;
			// Converts the bundle URL to a file: URL so an external browser process can open it.
			// An IOException yields null, just like a page that was never found.
			u = FileLocator.toFileURL(u);
		}
		catch (IOException e) {
			return null;
		}

		return u;
	}


	public static String getHttpStartupPageArgument() {

		final String BLANK_PAGE = "about:blank"; //$NON-NLS-1$

		URL u = getHttpStartupPageUrl();
		if (u == null) {
			return BLANK_PAGE; // blank page
		}

		// Fix argument for windows
		if (Platform.getOS().equalsIgnoreCase( Platform.OS_WIN32 )) {
			// On Windows the URL is wrapped in double quotes, so file:/C:/p/readme.html becomes
			// "file:/C:/p/readme.html". macOS gets only the path part from getFile, and other
			// systems get the full URL.
			return "\"" + u.toString() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (Platform.getOS().equals( Platform.OS_MACOSX )) {
			return u.getFile();
		}

		return u.toString();
	}
	
	
	//----------------------------------------------------------------------------------------------
	
}
