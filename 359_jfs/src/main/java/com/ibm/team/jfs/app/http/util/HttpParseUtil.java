package com.ibm.team.jfs.app.http.util;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/** Values read from HTTP messages. */
public class HttpParseUtil {

	private HttpParseUtil() {
	}

	/** The value of the response's first header of the name; "" when it has none. */
	public static String getHeaderValue(String name, HttpResponse response) {
		Header header = response.getFirstHeader(name);
		return header == null || header.getValue() == null ? "" : header.getValue(); //$NON-NLS-1$
	}
}
