/*
 * Parses and rebuilds the request line of an HTTP request and tracks the server (host, port, TLS
 * flag) the request targets. setFirstLine splits the line into method, URI and version. When the
 * URI parses as an absolute URL, it takes the server coordinates from it and reports whether they
 * differ from the stored ones. getFirstLine joins the stored parts again; headers are handled by
 * the base class.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.http;

import java.net.MalformedURLException;
import java.net.URL;

public class RecorderHttpRequest extends RecorderBasicHttpMessage{

	private String method;
	private String requestURI;
	private String httpVersion;
	private String serverHost;
	private int serverPort;
	private boolean isSecured;

	public String getMethod() {
		return method;
	}
	public String getRequestURI() {
		return requestURI;
	}
	public String getHttpVersion() {
		return httpVersion;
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

	public void setMethod(String method) {
		this.method = method;
	}
	public void setRequestURI(String file) {
		this.requestURI = file;
	}
	public void setHttpVersion(String httpVersion) {
		this.httpVersion = httpVersion;
	}
	public void setServerCoord(String serverHost, int serverPort, boolean isSecured){
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.isSecured = isSecured;
	}

	/**
	 * @return true if sever coordinates have changed (via absolute URL)
	 */
	@Override
	public boolean setFirstLine(String firstLine) {
		boolean retValue = false;

		if(firstLine == null)
			throw new IllegalArgumentException();
		String[] ret = firstLine.split(" ",3); // third part can contain a space
		if(ret.length < 3)
			throw new IllegalStateException("Parsing request first line: "+firstLine);

		setMethod(ret[0].trim().toUpperCase());
		setRequestURI(ret[1].trim());
		setHttpVersion(ret[2].trim());

		String u = ret[1];
		if("CONNECT".equals(method)){ // HTTPS
			u = "https://"+u;
		}

		try{
			// If URI is absolute, it contains everything and self concatenation is OK.
			URL url = new URL(u);
			int port = (url.getPort()!=-1)? url.getPort() : url.getDefaultPort();

			String prot = (isSecured)? "https" : "http";

			// The host comparison is skipped while serverHost is null; a differing port or
			// protocol still counts as a change.
			if((serverHost != null && !serverHost.equals(url.getHost())
					|| serverPort != port || !prot.equals(url.getProtocol())))
				retValue = true;
			
			serverPort = port;
			serverHost = url.getHost();	
			isSecured = url.getProtocol().equalsIgnoreCase("https");
		}catch(MalformedURLException e){
			/* a short URL is only accepted when the server
			 * coordinates are already known */
			if(serverHost == null)
				throw new IllegalStateException("Short URL but serverHost=null");
		}

		return retValue;
	}
	
	@Override
	public String getFirstLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(getMethod());
		sb.append(" ");
		sb.append(getRequestURI());
		sb.append(" ");
		sb.append(getHttpVersion());
		return sb.toString();
	}	
}
