package com.ibm.rational.test.lt.testgen.http2.internal.originLegacy;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves a host and keeps its names and addresses.
 *	
 */

public class NSLookup {
	/**
	 * All three arrays stay null when the name cannot be resolved.
	 */
	private InetAddress addrs[] = null;
	private String[] hostNames = null;
	private String[] hostIPs = null;
	/**
	 * Creates a NSLookup based on given address 
	 */
	public NSLookup( String ipaddr ){
		try {
			// Accepts a host name or a literal address. For each index, the resolved address, its
			// host name and its text address line up.
			addrs = InetAddress.getAllByName( ipaddr );
			
			hostNames = new String[addrs.length]; 
			hostIPs = new String[addrs.length]; 
			
			for (int i = 0; i < addrs.length; i++) {
				// getHostName may trigger a reverse lookup for addresses given as literals.
				hostNames[i] = addrs[i].getHostName();
				hostIPs[i] = addrs[i].getHostAddress(); 
			}
			
		} catch (UnknownHostException ex) {
			// unresolved hosts leave the lookup empty
		}
	}
	
	public boolean hasIPAddr(String ipaddr) {
		if (hostIPs != null) {
			for (int i = 0; i < hostIPs.length; i++) {
				// Comparison is on the text form of the address, ignoring case.
				if (hostIPs[i].equalsIgnoreCase(ipaddr))
					return true;
			}
 		}
		return false;
	}
	
	public String getHost()
	{
		// Returns the first resolved name, or null when nothing was resolved.
		if (hostNames == null || hostNames.length == 0) {
			return null;
		} else {
			return hostNames[0];
		}
	}
}
