package com.ibm.rational.test.lt.recorder.proxy.util;

import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps "host:port" keys to a two-slot list of certificate path and password. Lookups fall back to
 * the "*:*" entry when the exact key is absent.
 */
public class SSLInformation {
	private static final String FIELD_SEPARATOR = "#";

	private static final String defaultHostPortKey = "*:*";

	private static final int pathInfo = 0;

	private static final int passInfo = 1;

	private Map<String, List<String>> entries = new HashMap<String, List<String>>();

	/**
	 * Maps an IP address to the host name used in a key, so a lookup by address finds the entry
	 * stored under the name.
	 */
	private Map<String, String> ips = new HashMap<String, String>();
	
	private List<String> sslConfigurations;

	/**
	 * Create an instance of SSLInformation.
	 * <p>
	 * 
	 * @param sslConfigurations
	 *            A list describing the SSL certificate for each web server The
	 *            list contains lines in the following format :
	 *            "hostname#port#certificate-path#certificate-password". The
	 *            hostname could be expressed as the corresponding ip address.
	 *            All parameters are mandatory. If only a path is known, pass a
	 *            empty string otherwise
	 * @param needDefaultEntry
	 *            true if you expect a certificate entry for default ("*:*")
	 *            hostname:port
	 */
	public SSLInformation(List<String> sslConfigurations,
			boolean needDefaultEntry) throws IOException {

		// Default entry
		if (needDefaultEntry) {
			// Created before initialize runs, so a configuration line "*#*#path#pass" replaces it.
			createDefaultEntry();
		}

		// SSL Configurations
		this.sslConfigurations = sslConfigurations;		
	}

	/**
	 * Initialize the SSL configuration list. This method must be called ones
	 * after loading this component.
	 */
	public void initialize() {
		if(sslConfigurations == null)
			return;
		
		for (String s : sslConfigurations) {
			// Keep trailing empty fields so that an empty password is allowed
			String[] datas = s.split(FIELD_SEPARATOR, -1);
			// Each line needs four fields. "srv#443#/c.p12#" gives key "srv:443", path "/c.p12"
			// and password null, since empty fields become null.
			String host = datas[0];
			String port = datas[1];
			String path = ((datas[2] != null) && (datas[2].length() > 0)) ? datas[2]
					: null;
			String pass = ((datas[3] != null) && (datas[3].length() > 0)) ? datas[3]
					: null;

			// Build the map entry
			setValue(makeKey(host, port), path, pass);
		}
	}

	/**
	 * Create the entry on the list for the new host:port specification. Take
	 * care to have a constant-based syntax : hostname:port, and not different
	 * syntax for the same hostname:port like a host name and its ip address
	 * with the same port.
	 */
	private void createEntry(String key) {
		List<String> ent = new ArrayList<String>();

		// Both slots must exist before setValue replaces them by index.
		ent.add(null); // PathInfo
		ent.add(null); // PasswordInfo
		entries.put(key, ent);

		String[] datas = key.split(":");

		try {
			// The wildcard host is never resolved.
			if (datas[0].equals("*")) { // We do not need very defaut
				// resolution.
				return;
			}
			// Every address of the host maps back to the name as written in the key.
			InetAddress[] addresses = InetAddress.getAllByName(datas[0]);
			for (InetAddress a : addresses) {
				ips.put(a.getHostAddress(), datas[0]);
			}
		} catch (UnknownHostException e) {
			// Unresolved host: no ip mapping is recorded
		}
	}

	/*
	 * Create the default entry (the one indexed by *:*). This entry will be
	 * used when no entry specified for target host.
	 */
	private void createDefaultEntry() throws IOException {
		String finalPath = RecorderProxyCore.RPT_CERTIFICATE_FILEPATH;
		setValue(defaultHostPortKey, finalPath, "changeit");
	}

	/*
	 * Returns the certificate path for the certificate entry indexed by
	 * host:port or for the default one indexed by *:*
	 */
	public String getCertificatePath(String host, int port) {
		return getValue(makeKey(getHost(host), port), pathInfo);
	}

	/*
	 * Returns the certificate password for the certificate entry indexed by
	 * host:port or for the default one indexed by *:*
	 */
	public String getCertificatePass(String host, int port) {
		return getValue(makeKey(getHost(host), port), passInfo);
	}

	/**
	 * Return a list of all configured certificates.
	 * 
	 * @return List of certificates
	 */
	public List<String> getAllCertificatesPath() {
		return getAllCertificatesFor(pathInfo);
	}

	public List<String> getAllCertificatesPass() {
		return getAllCertificatesFor(passInfo);
	}

	public List<String> getAllCertificatesFor(int value) {
		List<String> ret = new ArrayList<String>();
		if (entries == null)
			return ret;

		for (List<String> x : entries.values()) {
			// Order follows the map, not the configuration lines, and includes the default entry
			// when present.
			ret.add(x.get(value));
		}
		return ret;
	}

	/*
	 * Build the list entry with setting the path and password
	 */
	private void setValue(String keyHostPort, String path, String pass) {
		List<String> l = entries.get(keyHostPort);

		if (l == null) {
			createEntry(keyHostPort);
		}
		l = entries.get(keyHostPort);
		// Removing and then adding at the same index replaces the slot and keeps the list at
		// exactly two elements.
		l.remove(pathInfo);
		l.add(pathInfo, path);
		l.remove(passInfo);
		l.add(passInfo, pass);
	}

	/*
	 * Get the corresponding information in the list entry
	 */
	private String getValue(String key, int pos) {
		List<String> l = entries.get(key);

		if (l == null) {
			// No specific entry, use default one
			l = entries.get(defaultHostPortKey);
		}

		// Returns null when neither the key nor a default entry exists.
		return ((l == null) ? null : l.get(pos));
	}

	/*
	 * Build the map key
	 */
	private String makeKey(String h, int p) {
		return h + ":" + p;
	}

	/*
	 * Build the map key
	 */
	private String makeKey(String h, String p) {
		return h + ":" + p;
	}

	/*
	 * May return the ip address if host is not a hostname
	 */
	private String getHost(String h) {
		String host = ips.get(h);
		// Addresses that are not mapped, and plain host names, pass through unchanged.
		return ((host == null) ? h : host);
	}
}
