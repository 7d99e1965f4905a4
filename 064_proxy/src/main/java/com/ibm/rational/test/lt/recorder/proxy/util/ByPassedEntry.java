/*
 * Parses one proxy-bypass entry into an optional scheme, hostname and port, where an unset port is
 * -1. It then decides whether a given host, port and security flag fall under that entry. Matching
 * tries a wildcard pattern, then a suffix, then the local-host forms, then an IPv4 network with a
 * mask. The parsed fields never change after construction.
 */
package com.ibm.rational.test.lt.recorder.proxy.util;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;

public class ByPassedEntry {

	public final static String HTTP="http://";
	public final static String HTTPS="https://";
	private String hostname = null;
	private String protocol = null;
	private int port = -1;
	
	// for matching an IPv4 address
	private static final String ipv4RegExpWithMask = "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]\\d|\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]\\d|\\d)";
	
	public ByPassedEntry(String host, int port, boolean isSecured) {
		this((isSecured?HTTPS:HTTP)+host+":"+port);
	}
	
	/**
	 * 
	 * 
	 * @param anEntry entries formated like "http://","http://host","http://host:port", "host:port", "host", "IPv6"
	 */
	public ByPassedEntry(String anEntry) {
		
		// A null entry leaves the protocol and hostname null, so matches always returns false when
		// it reaches the hostname check.
		if(anEntry == null) return;
		
		// An entry that is only a scheme matches every host that uses that scheme.
		if (anEntry.equalsIgnoreCase(HTTP) || anEntry.equalsIgnoreCase(HTTPS)) {
			protocol = anEntry;
			return;
		}
		
		protocol = extractProtocol(anEntry);
		
		String rest1;
		if (protocol==null)
			rest1=anEntry;
		else 
			rest1 = anEntry.substring(protocol.length());
		
		if(!rest1.contains(":")){ // no port is specified
			hostname=rest1;
		}
		else {
			// "[::1]:8080" gives hostname "[::1]" and port 8080, while "[::1]" keeps the whole
			// text as hostname with port -1.
			if (rest1.contains("[") && rest1.contains("]")) {
				//ipv6 can be format like [::1]:8080 or [::1]
				
				 String rest2 = rest1.substring(rest1.lastIndexOf ("]")+1);
				 if (rest2.contains(":")) {
					 //it contains :
					 hostname = rest1.substring(0, rest1.lastIndexOf ("]")+1);
					 String rest3 = rest2.substring(rest2.lastIndexOf(":")+1);
					 if(rest3 != null)
						 port = Integer.valueOf(rest3);  
				 }
				 else {
					 //it doesn't
					 hostname = rest1;
				 }		
			}
			/* can be ipv6 without port */
			else if (rest1.indexOf (":") != rest1.lastIndexOf (":")) {
				// Several colons without brackets are taken as a bare IPv6 address: "::1" becomes
				// "[::1]" with no port.
				hostname = "[" + rest1 + "]";
			}
			/* assume hostname:port */
			else {
				// "host:8080" gives hostname "host" and port 8080. ":8080" leaves hostname null,
				// so that entry never matches. A non-numeric port throws NumberFormatException out
				// of the constructor.
				hostname = rest1.substring(0, rest1.lastIndexOf(":"));
				if(hostname.length() == 0) //when only the port is given
					hostname = null;
				String rest2 = rest1.substring(rest1.lastIndexOf(":") + 1);
				if(rest2 != null)
					port = Integer.valueOf(rest2);
			}
		}
	}
	
	private String extractProtocol(String s) {
		
		if (s.length()<7) return null;
		String sub1 = s.substring(0,7);

		/* this is http://* */
		if (sub1.equalsIgnoreCase(HTTP)) {
			return HTTP;
		}

		if (s.length()<8) return null;
		sub1 = s.substring(0,8);

		/* this is https://* */
		if (sub1.equalsIgnoreCase(HTTPS)) {
			return HTTPS;
		}		

		/* this is uncertain */
		return null;
	}

	/**
	 * 
	 * @param iHost
	 * @param iPort
	 * @param isSecured
	 * @return
	 */
	public boolean matches(String iHost, int iPort, boolean isSecured) {

		String iProtocol = isSecured? HTTPS : HTTP;
		
		if ((protocol != null) && (port == -1) && (hostname == null)) {
			return iProtocol.equalsIgnoreCase(protocol);
		}
		
		if ((protocol != null) && !iProtocol.equalsIgnoreCase(protocol)) {
			return false;
		}
		
		if (hostname == null)
			return false;
		
		// "*.b.c" becomes ".*\.b\.c". Dots are escaped before "*" is expanded, so the dot in the
		// inserted ".*" stays a wildcard.
		String regExp = makeRegularExpression(hostname);

		// if it matches, then -1 or the number is good
		if (iHost.matches(regExp)) {
			if ((port == iPort) || (port == -1)) {
				return true;
			}
		} 
		// if ends with, then -1 or the number is good
		else if (iHost.endsWith(hostname)) {
			if ((port == iPort) || (port == -1)) {
				return true;
			}
		}
		/* if is localhost or 127.0.0.1 */
		else if (hostname.equalsIgnoreCase("<local>") || hostname.equals("127.0.0.1")) {
			if (isLocal(iHost) && ((port == iPort) || (port == -1))) {
				return true;
			}
		}
		/* network filter with ipv4 "i.i.i.i/m" */
		else if (iHost.matches (ipv4RegExpWithMask)) {
			if (networkIpV4RangeMatch (hostname, iHost) && ((port == iPort) || (port == -1)))
				return true;
		}
		
		return false;
	}
	
	/**
	 * 
	 * @param uri
	 * @return
	 * @throws MalformedURLException
	 *         implementation for matching options
	 */
	public boolean matches(URI uri) throws MalformedURLException {

		if (uri == null)
			return false;

		final URL url = uri.toURL();

		String iHost = url.getHost();
		// getPort is -1 when the URI names no port, so an entry with an explicit port then matches
		// only if it also holds -1.
		int iPort = url.getPort();
		boolean isSecured = url.getProtocol().equalsIgnoreCase("https");

		return matches(iHost, iPort, isSecured);
	}
	
	private String makeRegularExpression(String h) {
		String s1 = h.replace("[", "\\[");
		String s2 = s1.replace("]", "\\]");
		String s3 = s2.replace(".", "\\.");
		String s4 = s3.replace("*", ".*");
		return s4;
	}
	
	private boolean isLocal(String hostname){
		InetAddress[] addresses;

		try {
			// Resolution can do a name lookup. An unknown host counts as not local.
			addresses = InetAddress.getAllByName(hostname);
		} catch (UnknownHostException e) {
			return false;
		}

	    for(InetAddress address : addresses)
	    {
	        final boolean isLocalAddress = address.isAnyLocalAddress() || address.isLoopbackAddress();

	        if(isLocalAddress)
	        {
	            return true;
	        }
	    }

	    return false;
	}
	
	private boolean networkIpV4RangeMatch (String filter, String input) {
		if (filter.contains ("/")) {
			// xx.xx.xx.xx/mask
			String rest1 = filter.substring (0, filter.lastIndexOf ("/"));
			String mask = filter.substring (filter.lastIndexOf ("/")+1);
			int significantNumberOfBits = Integer.valueOf (mask);
			
			// "/24" gives 0xFFFFFF00. For "/0" the long shift by 32 leaves zero bits after the
			// cast, so every address matches.
			int significantAndValue = (int) (0xFFFFFFFFL << (32-significantNumberOfBits));
			
			// avoid unknow name exception
			try {
				InetAddress inputAddress = InetAddress.getByName (input);
				byte[] inputBytes = inputAddress.getAddress ();
				int inputInteger = (inputBytes[0]<<24)&0xFF000000 | (inputBytes[1]<<16)&0x00FF0000 | (inputBytes[2]<<8)&0x0000FF00 | inputBytes[3]&0x000000FF;
				int inputValue = inputInteger & significantAndValue;
				
				InetAddress filterAddress = InetAddress.getByName (rest1);
				byte[] filterBytes = filterAddress.getAddress ();
				int filterInteger = (filterBytes[0]<<24)&0xFF000000 | (filterBytes[1]<<16)&0x00FF0000 | (filterBytes[2]<<8)&0x0000FF00 | filterBytes[3]&0x000000FF;
				int filterValue = filterInteger & significantAndValue;
				
				if (filterValue != inputValue) {
					return false;
				}
				else 
					return true;
			}
			catch (UnknownHostException e) {
				return false;
			}
		}
		else {
			// no mask : no need for the regexp then...
			return false;
		}
		
	}

	public String getHostname() {
		return hostname;
	}

	public String getProtocol() {
		return protocol;
	}

	public int getPort() {
		return port;
	}
	
}
