package com.ibm.team.jfs.app.http.util;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Utilities for the responses of the HTTP client.
 */
public final class HttpResponseUtil {

	private HttpResponseUtil() {
	}

	/**
	 * Consumes what is left of the response's content, so that its connection is released; a null
	 * response is ignored.
	 */
	public static void finalize(HttpResponse response) {
		if (response != null) {
			EntityUtils.consumeQuietly(response.getEntity());
		}
	}
}
