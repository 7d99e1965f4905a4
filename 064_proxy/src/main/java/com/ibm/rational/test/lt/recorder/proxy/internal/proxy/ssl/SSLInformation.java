package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSLInformation {
	
	private final static String defaultHostPortKey = "*:*";
	final static private String FIELD_SEPARATOR = "#";
	
	private final static int pathInfo = 0;
	private final static int passInfo = 1;
	
	private Map<String, List<String>> entries = new HashMap<String, List<String>>();
	private Map<String, String> ips = new HashMap<String, String>();
	
	
	/**
	 * Create the class
	 * @param serversList
	 * List of servers' information to set for SSL connection (ie certificate path and its password). 
	 * The string must be in this format "host#port#certificatePath#certificatePassword"
	 * @param addDefault
	 * If true, a default entry is created for any host and port
	 */
	public SSLInformation(List <String> serversList, boolean addDefault) {
		if (addDefault)
			createDefaultEntry();
		if(serversList == null)
			return;
		for (String s : serversList) {
			String [] datas = s.split(SSLInformation.FIELD_SEPARATOR, -1);
			String host = datas[0];
			String port = datas[1];
			String path = (datas[2] == null || datas[2].length() <= 0)?null:datas[2];
			String pass = (datas[3] == null || datas[3].length() <= 0)?null:datas[3];
			
			this.setValue(makeKey(host,port), path, pass);
		}
	}
	
	private void createEntry(String key) {
		List <String> entry = new ArrayList<String>();
		entry.add(null);
		entry.add(null);
		entries.put(key, entry);
		String [] datas = key.split(":");
		try {
			if (datas[0].equals("*"))
				return;
			InetAddress []  addresses = InetAddress.getAllByName(datas[0]);
			for (InetAddress a : addresses) {
				ips.put(a.getHostAddress(), datas[0]);
			}
		} catch (UnknownHostException e) {
			// host cannot be resolved: no address mapping
		}
	}

	private void createDefaultEntry() {
		String finalPath = RecorderProxyCore.RPT_CERTIFICATE_FILEPATH;
		String defaultPass = "changeit";
		setValue(defaultHostPortKey, finalPath, defaultPass);
	}
	
	/***
	 * Return certificate path with the given host and port
	 * @param host 
	 * 	server hostname
	 * @param port
	 * 	server port
	 * @return path certificate path
	 */
	public String getCertificatePath(String host, int port) {
		return getValue(makeKey(getHost(host),port), SSLInformation.pathInfo);
	}
	
	/***
	 * Return certificate password with the given host and port
	 * @param host 
	 * 	server hostname
	 * @param port
	 * 	server port
	 * @return password certificate password
	 */
	public String getCertificatePass(String host, int port) {
		return getValue(makeKey(getHost(host),port), SSLInformation.passInfo);
	}
	
	private void setValue(String keyHostPort, String path, String pass) {
		List <String> entry = entries.get(keyHostPort);
		if (entry == null)
			createEntry(keyHostPort);
		entry = entries.get(keyHostPort);
		entry.remove(pathInfo);
		entry.add(pathInfo, path);
		entry.remove(passInfo);
		entry.add(passInfo, pass);
	}
	
	private String getValue(String key, int pos) {
		List <String> l = entries.get(key);
		if (l == null)
			l = entries.get(defaultHostPortKey);
		if (l == null)
			return null;
		return l.get(pos);
	}
	/**
	 * Make the key with the concat of host and port strings
	 */
	private static String makeKey(String h, int p) {
		return makeKey(h, "" + p);
	}
	private static String makeKey(String h, String p) {
		return h + ":" + p;
	}

	/**
	 * Returns a host if any, the parameter else
	 * @param h, an ip address
	 * @return the corresponding host, or h if there is no host
	 */
	public String getHost(String h) {
		String host = ips.get(h);
		return host == null?h:host;
	}

	/**
	 * Returns all certificate's path
	 * @return List of strings
	 */
	public List <String> getAllCertificatePath() {
		return getAllCertificatesFor(pathInfo);
	}
	
	/**
	 * Returns all certificate's password
	 * @return List of strings
	 */
	public List <String> getAllCertificatePass() {
		return getAllCertificatesFor(passInfo);
	}
	
	private List <String> getAllCertificatesFor(int value) {
		List <String> ret = new ArrayList<String>();
		if (entries == null)
			return ret;
		for (List<String> x : entries.values()) {
			ret.add(x.get(value));
		}
		return ret;
	}

}
