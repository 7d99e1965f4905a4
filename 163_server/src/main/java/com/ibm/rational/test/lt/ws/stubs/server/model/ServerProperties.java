/*
 * Holds the stub server's settings: HTTP and SSL ports, the resources directory, host name,
 * keystore settings, and the time this object was created. The host name and the server URL are
 * worked out only when first requested, and then kept.
 */
package com.ibm.rational.test.lt.ws.stubs.server.model;

import java.net.InetAddress;
import java.util.Calendar;

public class ServerProperties {

	private int serverPort = 8580; 
	private int sslServerPort = 8543;
	
	private String resourcesLocation = "stubsResources";
	
	private String hostName = null;
	
	private String serverURL = null;
	
	/**
	 * Has a getter but no setter, so it stays at 10000.
	 */
	private int MAX_DATA_SIZE = 10000 ;
	
	private String timeStamp = null;
	
	/**
	 * 60*1000 gives 60000.
	 */
	public static final int TIMEOUT = 60*1000; 
	
	// The default SSL keystore
	public static final String DEFAULT_KEYSTORE_FILE = "IBM-SOA-Tester.Recorder.jks";
	public static final String DEFAULT_KEYSTORE_PWD = "<keystore-password>";
	
	// SSL configuration of the server
	private String keystoreFileName = DEFAULT_KEYSTORE_FILE;
	private String keystorePwd = DEFAULT_KEYSTORE_PWD;
	private boolean useDoubleAuthentication = false;
	
	
	public ServerProperties() {
        // Stored as the Date text of the moment this object is made.
        timeStamp = Calendar.getInstance().getTime().toString(); 		
	}
	
	public String getServerInstanceCreationTimeStamp() {
		return timeStamp;
	}
	
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setSslServerPort(int sslServerPort) {
		this.sslServerPort = sslServerPort;
	}

	public int getSslServerPort() {
		return sslServerPort;
	}


	public String getResourcesLocation() {
		return resourcesLocation;
	}

	public void setResourcesLocation(String resourcesLocation) {
		this.resourcesLocation = resourcesLocation;
	}

	public int getMAX_DATA_SIZE() {
		return MAX_DATA_SIZE;
	}
	
	/**
	 * Null or empty input leaves the host name as it was, which may still be null, so the lookup
	 * happens later.
	 */
	public void setServerDNSName(String serverNameOrIP) {
		if(serverNameOrIP == null || serverNameOrIP.equals(new String())) {
			// keeps the current host name
		} else
			hostName = serverNameOrIP;
	}
	
	/**
	 * With no name set, uses the local host's canonical name. If the lookup fails, the name stays
	 * null and the lookup is tried again on the next call.
	 */
	public String getServerDNSName() {
		if(hostName == null) {
			try {
				hostName = InetAddress.getLocalHost().getCanonicalHostName();
			} catch(Throwable e) {
				
			}			
		}
		return hostName;
	}	
	
	public String getServerURL() {
		if(serverURL == null) {
			String host = getServerDNSName();
			String url = "http://"+host+":"+getServerPort()+"/";
			if(host == null) {
				return url;
			}
			serverURL = url;
		}
		return serverURL;
	}

	

	/**
	 * A null or empty file name restores both the default file and the default password, and ksPwd
	 * is ignored. The double-authentication flag is always taken.
	 */
	public void setSSLConfiguration(String ksFile, String ksPwd, boolean useDoubleAuth) {
		if((ksFile == null) || (new String().equals(ksFile))) {
			keystoreFileName = DEFAULT_KEYSTORE_FILE;
			keystorePwd = DEFAULT_KEYSTORE_PWD;
			useDoubleAuthentication = useDoubleAuth;
		} else {
			keystoreFileName = ksFile;
			keystorePwd = ksPwd;
			useDoubleAuthentication = useDoubleAuth;
		}
	}
	
	/**
	 * Returns a new two-element array: the keystore file name, then its password.
	 */
	public String[] getSSLKeystore() {
		
		return new String[]{keystoreFileName, keystorePwd};
		
	}

	
	public boolean isUsingDoubleAuthentication() {
		return useDoubleAuthentication;
	}
}
