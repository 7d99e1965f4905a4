/*
 * Reads the target server's host, port and whether TLS is used from an HTTP request line, so two
 * requests can be compared to see whether they go to the same server.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.http;

import java.net.MalformedURLException;
import java.net.URL;

public class ConnectionInfo {
	private String serverHost;
	private int serverPort;
	private boolean isSecured;
	
	public ConnectionInfo(String firstLine) {
		String[] ret = firstLine.split(" ",3);
		String method = ret[0].trim().toUpperCase();
		String u = ret[1];
		if("CONNECT".equals(method)) {
			//CONNECT only carries host:port, so it is treated as an https target
			u = "https://"+u;
		} 
		try {
			URL url = new URL(u);
			int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
			this.serverPort = port;
			this.serverHost = url.getHost();
			this.isSecured = url.getProtocol().equalsIgnoreCase("https");
		} catch (MalformedURLException e) {

		}
	}
	
	public String getServerHost() {
		return this.serverHost;
	}

	public int getServerPort() {
		return this.serverPort;
	}

	public boolean isSecured() {
		return this.isSecured;
	}

	public boolean isDifferent(ConnectionInfo connectionInfo) {
		// Two targets match only when host, port and secured flag are all equal; host comparison
		// is case-sensitive.
		return !(this.serverHost.equals(connectionInfo.getServerHost()) && this.serverPort == connectionInfo.getServerPort() && this.isSecured == connectionInfo.isSecured());
	}
}
