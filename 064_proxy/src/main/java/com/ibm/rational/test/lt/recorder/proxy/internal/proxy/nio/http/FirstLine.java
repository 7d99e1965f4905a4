package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.http;

import java.net.MalformedURLException;
import java.net.URL;

public class FirstLine {

	private boolean isValid = false;
	private String method;
	private String url;
	private String httpVersion;
	private String host;
	private int port;
	private boolean isSecured;


	public FirstLine(String line) {
		parseFirstLine(line);
	}

	private void parseFirstLine(String line) {
		String[] elements = line.split(" ");
		if (elements.length < 3) {
			return ;
		}
		if (elements[0].length() < 3) {
			return ;
		}

		// The method must appear within the @-separated list; the earlier length check keeps one-
		// or two-letter tokens from matching.
		if ("@HEAD@GET@POST@PUT@PATCH@DELETE@TRACE@OPTIONS@CONNECT@".contains(elements[0])) { //$NON-NLS-1$

			String absoluteUrl = elements[1];
			if (! absoluteUrl.startsWith("http://")) {
				// Not a plain http URL.
				absoluteUrl = "https://" + absoluteUrl; // Assume default protocol is https //$NON-NLS-1$
			}	
	       
			try {
				URL parsedUrl = new URL(absoluteUrl);
				method = elements[0];
				url = elements[1];
				httpVersion = elements[2];
				host = parsedUrl.getHost();
				// Without an explicit port the scheme default applies: 80 for http, 443 for https.
				port = (parsedUrl.getPort() == -1) ? parsedUrl.getDefaultPort() : parsedUrl.getPort();
				isValid = true;
				isSecured = parsedUrl.getProtocol().equals("https"); //$NON-NLS-1$
			} 
		    catch (MalformedURLException e) {
				return ;
			}
		}

	}

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public String getHttpVersion() {
		return httpVersion;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public boolean isValid() {
		return isValid;
	}

	public boolean isSecured() {
		return isSecured;
	}
	
	@Override
	public String toString() {
		return method + " " + url + " " + httpVersion + " " + isSecured(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
	}
}
