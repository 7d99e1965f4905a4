package com.ibm.rational.test.lt.core.json;

import java.io.IOException;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The hosts that a cloud workbench must resolve: host names and their IP addresses, as the JSON
 * object {"hostMap": {"name": "ip", ...}}.
 */
public class Hosts {
	private Map<String, String> hostMap;

	private Hosts() {
	}

	/**
	 * @throws IOException if the document is not such a JSON object
	 */
	public Hosts(String document) throws IOException {
		Hosts read;
		try {
			read = new Gson().fromJson(document, Hosts.class);
		} catch (JsonParseException e) {
			throw new IOException(e);
		}
		if (read == null || read.hostMap == null) {
			throw new IOException("hostMap is required"); //$NON-NLS-1$
		}
		hostMap = read.hostMap;
	}

	public Map<String, String> getHostMap() {
		return hostMap;
	}
}
