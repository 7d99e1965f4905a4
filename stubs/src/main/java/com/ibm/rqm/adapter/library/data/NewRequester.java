// Stand-in for the test-management server's adapter library (host code): the adapter's HTTP
// requests to the test-management server, sent with the server information's login (basic
// authentication).
package com.ibm.rqm.adapter.library.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewRequester {
	private final ServerInformation server;

	public NewRequester(ServerInformation server, AdapterInformation adapter) {
		this.server = server;
	}

	/** The HTTP status of a GET of the url; on 200 the body is written to out. */
	public Integer downloadResource(String url, OutputStream out) {
		Map<String, Object> result = downloadResource(url, out, -1);
		return Integer.valueOf((String) result.get("rqm_responseCode")); //$NON-NLS-1$
	}

	/**
	 * A GET of the url, sent If-Modified-Since the given time unless it is negative. Answers the
	 * status (rqm_responseCode, as text) and the response's header fields by name in any case
	 * (rqm_responseHeader); on
	 * 200 the body is written to out. A connection failure answers status -1.
	 */
	public Map<String, Object> downloadResource(String url, OutputStream out, long ifModifiedSince) {
		Map<String, Object> result = new HashMap<String, Object>();
		int code = -1;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (server.getLogin() != null) {
				String credentials = server.getLogin() + ':' + (server.getPassword() == null ? "" : server.getPassword()); //$NON-NLS-1$
				connection.setRequestProperty("Authorization", "Basic " //$NON-NLS-1$ //$NON-NLS-2$
						+ Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
			}
			if (ifModifiedSince >= 0)
				connection.setIfModifiedSince(ifModifiedSince);
			code = connection.getResponseCode();
			Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
				if (header.getKey() != null) // the status line
					headers.put(header.getKey(), header.getValue());
			result.put("rqm_responseHeader", headers); //$NON-NLS-1$
			if (code == HttpURLConnection.HTTP_OK) {
				try (InputStream in = connection.getInputStream()) {
					in.transferTo(out);
				}
			}
			connection.disconnect();
		} catch (IOException e) {
			code = -1;
		}
		result.put("rqm_responseCode", String.valueOf(code)); //$NON-NLS-1$
		return result;
	}
}
