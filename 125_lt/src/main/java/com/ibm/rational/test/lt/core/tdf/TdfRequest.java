package com.ibm.rational.test.lt.core.tdf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A request to the test data fabrication server: whether it answers (its address gives 200), and
 * the record types that it fabricates (GET records: one a line), and records of a type (GET
 * records/type?size=n&seed=s: CSV, the field names on the first line; no seed, other records each time).
 */
public class TdfRequest {

	private static final int TIMEOUT = 3000;
	private final String serverUrl;

	public TdfRequest(String serverUrl) {
		this.serverUrl = serverUrl == null ? "" : serverUrl.replaceAll("/+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + path).openConnection();
		c.setConnectTimeout(TIMEOUT);
		c.setReadTimeout(TIMEOUT);
		return c;
	}

	public boolean isAlive() {
		if (serverUrl.isEmpty())
			return false;
		try {
			HttpURLConnection c = open("/"); //$NON-NLS-1$
			try {
				return c.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				c.disconnect();
			}
		} catch (IOException | IllegalArgumentException e) {
			return false;
		}
	}

	/** The record types, null when the server doesn't answer them. */
	public String[] getRecords() {
		if (serverUrl.isEmpty())
			return null;
		try {
			HttpURLConnection c = open("/records"); //$NON-NLS-1$
			try {
				if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				List<String> records = new ArrayList<String>();
				BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;)
					if (!line.trim().isEmpty())
						records.add(line.trim());
				return records.toArray(new String[records.size()]);
			} finally {
				c.disconnect();
			}
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	/** The CSV text of size records of the type, made from the seed (none if 0 or less); null when the server doesn't answer them. */
	public String getRecordData(String type, int size, long seed) {
		if (serverUrl.isEmpty() || type == null || type.isEmpty())
			return null;
		try {
			HttpURLConnection c = open("/records/" + URLEncoder.encode(type, "UTF-8").replace("+", "%20") + "?size=" + size + (seed > 0 ? "&seed=" + seed : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			try {
				if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				c.disconnect();
			}
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}
}
