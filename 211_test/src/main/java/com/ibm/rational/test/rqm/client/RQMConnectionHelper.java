package com.ibm.rational.test.rqm.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The requests that the manual test tool makes to the test-management server. Each answers a map:
 * "rqm_responseCode" (Integer, the HTTP status), "rqm_responseMessage" and "rqm_responseContent"
 * (the body of the answer, as text). The login given to login() goes with every later request.
 */
public class RQMConnectionHelper {

	public static final String RESPONSE_CODE = "rqm_responseCode"; //$NON-NLS-1$
	public static final String RESPONSE_MESSAGE = "rqm_responseMessage"; //$NON-NLS-1$
	public static final String RESPONSE_CONTENT = "rqm_responseContent"; //$NON-NLS-1$

	private static String authorization = null;

	/**
	 * Logs in to the server at the repository URL.
	 * @throws IOException when the server cannot be reached or refuses the login
	 */
	public static void login(URL repository, String user, String password) throws IOException, URISyntaxException {
		repository.toURI();
		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		int code = ((Integer) getFromServer(repository).get(RESPONSE_CODE)).intValue();
		if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
			authorization = null;
			throw new IOException("The server refused the login of " + user + " (" + code + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	public static Map getFromServer(URL url) throws IOException {
		return request("GET", url, null, null); //$NON-NLS-1$
	}

	public static Map putToServer(URL url, String xmlData) throws IOException {
		return request("PUT", url, xmlData.getBytes(StandardCharsets.UTF_8), "application/xml; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static Map postFileToServer(URL url, String fileName) throws IOException {
		String type = Files.probeContentType(Paths.get(fileName));
		return request("POST", url, Files.readAllBytes(Paths.get(fileName)), type != null ? type : "application/octet-stream"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Map request(String method, URL url, byte[] body, String contentType) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method);
		if (authorization != null)
			connection.setRequestProperty("Authorization", authorization); //$NON-NLS-1$
		connection.setRequestProperty("Accept", "application/xml, text/xml, */*"); //$NON-NLS-1$ //$NON-NLS-2$
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType); //$NON-NLS-1$
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
		}
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		if (in != null) {
			try (InputStream stream = in) {
				stream.transferTo(text);
			}
		}
		String content = text.toString(StandardCharsets.UTF_8);
		Map answer = new HashMap();
		answer.put(RESPONSE_CODE, Integer.valueOf(code));
		answer.put(RESPONSE_MESSAGE, content);
		answer.put(RESPONSE_CONTENT, content);
		return answer;
	}

	/** An SSL context that trusts the certificate of any server, so that none has to be installed. */
	public static SSLContext getTrustingSSLContext() throws GeneralSecurityException {
		SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
		context.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		return context;
	}

	public static HostnameVerifier getHostnameVerifier() {
		return (hostname, session) -> true;
	}

	/** Keeps the server's cookies (its session after the login) for the requests that follow. */
	public static void setRQMDefaultCookieHandler() {
		if (CookieHandler.getDefault() == null)
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}
}
