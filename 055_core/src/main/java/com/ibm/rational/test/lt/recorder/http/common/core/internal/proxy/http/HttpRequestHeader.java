package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Parses a request line "METHOD target VERSION" and keeps the server host, port and protocol
 * across successive request lines.
 */
public class HttpRequestHeader extends HttpHeader {

	private URL url;
	private String method, httpVersion, serverHost, protocol, file;
	private int serverPort;

	public HttpRequestHeader(URL initialUrl) {
		url = initialUrl;
		if (url != null) {
			serverPort = url.getPort();
			serverHost = url.getHost();
			protocol = url.getProtocol();
		}
	}

	public HttpRequestHeader() {
		this(null);
	}

	@Override
	protected boolean init() {
		boolean retValue = false;
		if (firstLine == null)
			throw new IllegalStateException();

		// A limit of 3 keeps any further spaces inside the version part. A line with fewer than
		// three parts is rejected.
		String[] ret = firstLine.split(" ", 3);
		if (ret.length < 3)
			throw new IllegalStateException();

		method = ret[0].toUpperCase();
		// we keep the server to which the requests are sent
		String target = ret[1]; // in the First Line an URL such as:
												// "http://www.example.com:80/path"
												// may be found, but also
												// relative URLs such as:
												// "/index.htm"
		// When CONNECT to an HTTPS Host, the url doesnt specify the protocol
		// Eg. CONNECT www.example.com is possible. but the corresponding URL
		// should be https
		if ("CONNECT".equals(method)) { //$NON-NLS-1$
			target = "https://" + target;//$NON-NLS-1$
		}
		try {
			url = new URL(target);
			file = url.getFile();
			// Host and protocol count as changed only when they were already known, but the port
			// is always compared. A URL without an explicit port (-1) therefore differs from an
			// explicit 80.
			if (!((serverHost == null || serverHost.equals(url.getHost()))
					&& serverPort == url.getPort() //
					&& (protocol == null || protocol.equals(url.getProtocol())))) {
				retValue = true;
			}

			serverPort = url.getPort();
			serverHost = url.getHost();
			protocol = url.getProtocol();
		} catch (MalformedURLException e) {
			// this is a short URL
			file = ret[1];
			if (serverHost == null) {
				throw new IllegalStateException("Short URL but serverHost=null");
			}
		}
		httpVersion = ret[2];
		return retValue;
	}

	public String getHttpVersion() {
		return httpVersion;
	}

	public String getMethod() {
		return method;
	}

	public URL getUrl() {
		return url;
	}

	public String getFile() {
		return file;
	}
}
