/*
 * Resolves a host name or address once, at construction, and keeps each resolved address's host
 * name and IP text in parallel arrays for later membership tests and name lookup.
 */
package com.ibm.rational.test.lt.testgen.http;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NSLookup {
	private InetAddress[] addrs = null;
	private String[] hostNames = null;
	private String[] hostIPs = null;
	
	public NSLookup(String ipaddr) {
		try {
			addrs = InetAddress.getAllByName(ipaddr);
			hostNames = new String[addrs.length];
			hostIPs = new String[addrs.length];
			for (int i = 0; i < addrs.length; i++) {
				hostNames[i] = addrs[i].getHostName();
				hostIPs[i] = addrs[i].getHostAddress();
			}
		}
		catch (UnknownHostException e) {
			// unresolvable: leave the lookup without addresses
		}
	}
	
	/**
	 * Matching ignores case, so hex digits in IPv6 text compare either way; a failed resolution
	 * leaves the arrays null and answers false.
	 */
	public boolean hasIPAddr(String ipaddr) {
		if (hostIPs != null) {
			for (int i = 0; i < hostIPs.length; i++) {
				if (hostIPs[i].equalsIgnoreCase(ipaddr))
					return true;
			}
			return false;
		}
		else
			return false;
	}
	
	public String getHost() {
		if (hostNames != null && hostNames.length != 0)
			return hostNames[0];
		else {
			return null;
		}
	}

}
