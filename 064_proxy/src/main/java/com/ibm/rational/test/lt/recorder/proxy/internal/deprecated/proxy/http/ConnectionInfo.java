/*
 * Parses an HTTP request line into the target server's host, port and whether it uses https, so
 * that two requests can be compared to tell whether they need a different server connection.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.http;

import java.net.MalformedURLException;
import java.net.URL;

public class ConnectionInfo {
	
	private String serverHost;
	private int serverPort;
	private boolean isSecured;
	
	public ConnectionInfo(String firstLine) {
		String ret[] = firstLine.split(" ",3);
		String method = ret[0].trim().toUpperCase();
		String u = ret[1];
		// A CONNECT target is "host:port" with no scheme, so the https prefix lets URL parse it
		// and marks it secured.
		if("CONNECT".equals(method))
			u = "https://"+u;
		try {
			URL url = new URL(u);
			serverPort = url.getPort() != -1?url.getPort():url.getDefaultPort();
			serverHost = url.getHost();
			isSecured = url.getProtocol().equalsIgnoreCase("https");
		} catch (MalformedURLException e) {
			// an origin-form target ("/path") names no server: the host stays null
		}
	}

	public String getServerHost() {
		return serverHost;
	}
	
	public int getServerPort() {
		return serverPort;
	}
	
	public boolean isSecured() {
		return isSecured;
	}
	
	public boolean isDifferent(ConnectionInfo connectionInfo) {
		return !(serverHost.equals(connectionInfo.getServerHost()) && serverPort==connectionInfo.getServerPort() && isSecured==connectionInfo.isSecured());
	}
	
	
	
	
}
