package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Reads a document from an http or https URL through the program's URL setup, following the
 * redirections that the connection reports.
 */
public class URLUtil {

	private static final int MAX_REDIRECTIONS = 10;

	private URL redirection;
	private URL previousURLBeforeRedirection;

	/**
	 * @param properties the properties collected about the document; kept for the caller
	 * @return the body of the answer, or null when the URL can't be read (no setup, another
	 *         protocol, an error status)
	 */
	public InputStream getInputStream(URL url, IURLSetup setup, Properties properties) throws Exception {
		redirection = null;
		previousURLBeforeRedirection = null;
		if (setup == null) return null;
		URL current = url;
		for (int i = 0; i <= MAX_REDIRECTIONS; i++) {
			HttpURLConnection connection = setup.getURLConnection(current);
			if (connection == null) return null;
			int code = connection.getResponseCode();
			if (code >= 300 && code < 400 && connection.getHeaderField("Location") != null) { //$NON-NLS-1$
				URL next = new URL(current, connection.getHeaderField("Location")); //$NON-NLS-1$
				connection.disconnect();
				if (previousURLBeforeRedirection == null) previousURLBeforeRedirection = url;
				redirection = next;
				current = next;
				continue;
			}
			if (code >= 400) {
				LoggingUtil.INSTANCE.write(current.toExternalForm() + " " + code + " " + connection.getResponseMessage(), URLUtil.class); //$NON-NLS-1$ //$NON-NLS-2$
				connection.disconnect();
				return null;
			}
			return connection.getInputStream();
		}
		return null;
	}

	/** @return the URL that the last read was redirected to, or null */
	public URL getRedirection() {
		return redirection;
	}

	/** @return the URL asked for before the last read was redirected, or null */
	public URL getPreviousURLBeforeRedirection() {
		return previousURLBeforeRedirection;
	}
}
