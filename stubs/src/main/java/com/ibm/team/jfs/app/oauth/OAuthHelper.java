// Stand-in for the team server's (a host program's) OAuth helper, as far as 360's batch part responses
// call it.
package com.ibm.team.jfs.app.oauth;

public class OAuthHelper {

	/**
	 * Whether cookies marked secure are sent as secure: true unless the system property
	 * "com.ibm.team.jfs.app.oauth.secureCookies" is "false".
	 */
	public static boolean shouldUseSecureModeForCookies() {
		return !"false".equalsIgnoreCase(System.getProperty("com.ibm.team.jfs.app.oauth.secureCookies")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
