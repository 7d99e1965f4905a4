package com.ibm.team.jfs.app.auth;

import com.ibm.team.jfs.app.http.util.UriUtil;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

/**
 * OAuth 1.0 credentials of requests: whether a request has them, and the Authorization header that
 * signs a request (HMAC-SHA1) for a consumer with an access token and its secret.
 */
public class OAuthUtil {
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Whether the request carries OAuth credentials, in an Authorization header or its query; its body
	 * is not read.
	 */
	public static boolean hasOAuthAuthorization(HttpServletRequest request) {
		for (Enumeration<?> headers = request.getHeaders("Authorization"); headers.hasMoreElements();) //$NON-NLS-1$
			if (((String) headers.nextElement()).trim().regionMatches(true, 0, "OAuth ", 0, 6)) //$NON-NLS-1$
				return true;
		return UriUtil.parseQueryParameters(request.getQueryString()).containsKey("oauth_token"); //$NON-NLS-1$
	}

	public static String buildOAuthAuthorizationHeader(String url, String method, OAuthConsumerProperties consumer, String token,
			String secret) {
		Map<String, String> oauth = new TreeMap<String, String>();
		oauth.put("oauth_consumer_key", consumer.consumerKey); //$NON-NLS-1$
		oauth.put("oauth_token", token); //$NON-NLS-1$
		oauth.put("oauth_signature_method", "HMAC-SHA1"); //$NON-NLS-1$ //$NON-NLS-2$
		oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000)); //$NON-NLS-1$
		oauth.put("oauth_nonce", Long.toHexString(random.nextLong())); //$NON-NLS-1$
		oauth.put("oauth_version", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
		oauth.put("oauth_signature", sign(method, url, oauth, consumer.consumerSecret, secret)); //$NON-NLS-1$
		StringBuilder header = new StringBuilder("OAuth realm=\"\""); //$NON-NLS-1$
		oauth.forEach((name, value) -> header.append(", ").append(name).append("=\"").append(encode(value)).append('"')); //$NON-NLS-1$ //$NON-NLS-2$
		return header.toString();
	}

	/** The signature of the request (RFC 5849, 3.4): its method, URL and parameters, the URL's query's included. */
	static String sign(String method, String url, Map<String, String> oauth, String consumerSecret, String tokenSecret) {
		URI uri = URI.create(url);
		List<String> parameters = new ArrayList<String>();
		oauth.forEach((name, value) -> parameters.add(encode(name) + '=' + encode(value)));
		UriUtil.parseQueryParameters(uri.getRawQuery()).forEach((name, values) -> {
			for (String value : values)
				parameters.add(encode(UriUtil.decode(name)) + '=' + encode(UriUtil.decode(value)));
		});
		parameters.sort(null);
		int port = uri.getPort();
		boolean defaultPort = port == -1 || (port == 80 && "http".equalsIgnoreCase(uri.getScheme())) //$NON-NLS-1$
				|| (port == 443 && "https".equalsIgnoreCase(uri.getScheme())); //$NON-NLS-1$
		String baseUrl = uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase() + (defaultPort ? "" : ":" + port) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ uri.getRawPath();
		String base = method.toUpperCase() + '&' + encode(baseUrl) + '&' + encode(String.join("&", parameters)); //$NON-NLS-1$
		String key = encode(consumerSecret == null ? "" : consumerSecret) + '&' + encode(tokenSecret == null ? "" : tokenSecret); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			Mac mac = Mac.getInstance("HmacSHA1"); //$NON-NLS-1$
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1")); //$NON-NLS-1$
			return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Percent-encoding as OAuth has it (RFC 3986's unreserved characters stay). */
	static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
