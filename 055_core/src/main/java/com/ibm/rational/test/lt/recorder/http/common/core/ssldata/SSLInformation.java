/*
 * Maps host:port keys to a certificate path and password taken from configuration strings, and
 * answers lookups for a host and port. The constructor may seed a catch-all "*:*" entry pointing
 * at a keystore under the plugin folder. initialize must then be called to parse the configuration
 * list. Lookups first turn a resolved IP address back into its configured host name, then fall
 * back to the "*:*" entry when no exact key exists.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.ssldata;

import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.http.common.core.HttpRecorderCore;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSLInformation {
	private static final String FIELD_SEPARATOR = "#";
	
	private static final String defaultHostPortKey= "*:*";
	private Map<String, List<String>> entries = new HashMap<String, List<String>>();
	/**
	 * Maps each IP address that a configured host resolved to back to that host name, so a lookup
	 * by address finds the host's key.
	 */
	private Map<String, String> ips = new HashMap<String, String>();

	private static final int pathInfo = 0;
	private static final int passInfo = 1;
	private List<String> sslConfigurations;
	
	/**
	 * @param sslConfigurations
	 * @param needDefaultEntry
	 * @throws DelegateInitializeException
	 */
	public SSLInformation(List<String> sslConfigurations, boolean needDefaultEntry) throws DelegateInitializeException{
		if (needDefaultEntry)
		{
			try {
				createDefaultEntry();
			} catch (Exception e) {
				throw new DelegateInitializeException(e);
			}
		}
		this.sslConfigurations = sslConfigurations;
	}
	
	/**
	 * Parses the configurations, each of the form host#port#path#pass.
	 */
	public void initialize(){
		if (sslConfigurations == null)
			return;
		
		for (String s : this.sslConfigurations){
			// A limit of -1 keeps trailing empty fields, so "h#443##" gives four parts whose empty
			// path and password become null. Fewer than four fields throws an index exception.
			String[] datas = s.split(FIELD_SEPARATOR, -1);
			String host = datas[0];
			String port = datas[1];
			final String path = ((datas[2] != null) && (datas[2].length()>0)) ? datas[2] : null;
			final String pass = ((datas[3] != null) && (datas[3].length()>0)) ? datas[3] : null;
			setValue(makeKey(host, port), path, pass);
		}
	}
	
	private void createEntry(String key){
		List<String> entry = new ArrayList<String>();
		entry.add(null);
		entry.add(null);
		entries.put(key, entry);
		String []datas = key.split(":");
		try {
			// A failed name resolution is ignored; the entry still exists but matches only lookups
			// by the host name itself.
			InetAddress []addresses = InetAddress.getAllByName(datas[0]);
			for (InetAddress address : addresses)
				ips.put(address.getHostAddress(), datas[0]);
		} catch (UnknownHostException e) {
		}
	}
	
	private void createDefaultEntry() throws IOException
	{
		//by default create an entry for any host
		final String finalPath = HttpRecorderCore.getPluginPath()+"/SSLCertificate/RPTProxyCertificate.jks";
		final String pass = "changeit";
		this.setValue(defaultHostPortKey, finalPath, pass);
	}
	
	public String getCertificatePath(String host, int port)
	{
		return getValue(makeKey(getHost(host),port), pathInfo);
	}
	
	public String getCertificatePass(String host, int port)
	{
		return getValue(makeKey(getHost(host), port), passInfo);
	}
	
	private void setValue(String keyHostPort, String path, String pass)
	{
		List<String> l = entries.get(keyHostPort);
		if (l == null)
			createEntry(keyHostPort);
		l = entries.get(keyHostPort);
		// Each slot is replaced in place, so the list always holds exactly two items: the path at
		// index 0 and the password at index 1.
		l.remove(pathInfo);
		l.add(pathInfo, path);
		l.remove(passInfo);
		l.add(passInfo, pass);
	}
	
	/**
	 * Without a catch-all entry, an unknown key gives null.
	 */
	private String getValue(String key, int pos){
		List<String>l = entries.get(key);
		if (l == null){
			l = entries.get(defaultHostPortKey);
		}
		if (l == null) return null;
		return l.get(pos);
	}

	private String makeKey(String host, int port)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(host).append(":").append(port);
		return sb.toString();
	}

	private String makeKey(String host, String port)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(host).append(":").append(port);
		return sb.toString();
	}
	
	private String getHost(String host)
	{
		String ip = ips.get(host);
		return (ip == null) ? host : ip;
	}	
}
