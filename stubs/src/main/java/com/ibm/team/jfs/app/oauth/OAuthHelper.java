// Stand-in for the team server's (a host program's) OAuth helper, as far as 360's batch part responses
// and 359's identity helper call it: the names of the cookies of an OAuth access token and its secret.
package com.ibm.team.jfs.app.oauth;

public class OAuthHelper {

	public static final String JAF_ACCESS_TOKEN = "jfs_access_token"; //$NON-NLS-1$
	public static final String JAF_ACCESS_TOKEN_SECRET = "jfs_access_token_secret"; //$NON-NLS-1$

	/**
	 * Whether cookies marked secure are sent as secure: true unless the system property
	 * "com.ibm.team.jfs.app.oauth.secureCookies" is "false".
	 */
	public static boolean shouldUseSecureModeForCookies() {
		return !"false".equalsIgnoreCase(System.getProperty("com.ibm.team.jfs.app.oauth.secureCookies")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
