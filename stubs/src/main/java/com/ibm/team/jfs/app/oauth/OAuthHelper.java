// Stand-in for the team server's (a host program's) OAuth helper, as far as 360's batch part responses
// and 359's identity helper and data migration call it: the names of the cookies of an OAuth access
// token and its secret; a request's OAuth 1.0 Authorization header, signed PLAINTEXT (RFC 5849, 3.4.4).
package com.ibm.team.jfs.app.oauth;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpRequest;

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

	/** Adds the Authorization header of the consumer and token to the request; realm and the last flag are not used here. */
	public static void addAuthorizationHeader(HttpRequest request, String realm, OAuthConsumerProperties consumer,
			OAuthAccessToken accessToken, boolean ignored) {
		String signature = encode(consumer.consumerSecret) + '&' + encode(accessToken.getSecret());
		request.setHeader("Authorization", "OAuth oauth_consumer_key=\"" + encode(consumer.consumerKey) //$NON-NLS-1$ //$NON-NLS-2$
				+ "\", oauth_token=\"" + encode(accessToken.getToken()) //$NON-NLS-1$
				+ "\", oauth_signature_method=\"PLAINTEXT\", oauth_version=\"1.0\", oauth_signature=\"" + encode(signature) + '"'); //$NON-NLS-1$
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}
}
