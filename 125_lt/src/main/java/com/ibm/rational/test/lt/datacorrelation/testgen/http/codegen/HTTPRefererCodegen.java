package com.ibm.rational.test.lt.datacorrelation.testgen.http.codegen;

import java.util.HashMap;
import java.util.Map;

/**
 * The referers of a script's requests: each request's recorded URL is kept with the URL that its
 * code sends, and a request whose Referer header names a recorded URL sends the other instead.
 * One generation at a time: init starts anew.
 */
public class HTTPRefererCodegen {

	private static final Map<String, String> sentUrls = new HashMap<String, String>();

	public void init() {
		synchronized (sentUrls) {
			sentUrls.clear();
		}
	}

	/** The request of that recorded URL sends sentUrl. */
	public static void addRequest(String recordedUrl, String sentUrl) {
		synchronized (sentUrls) {
			sentUrls.put(recordedUrl, sentUrl);
		}
	}

	/** The Referer header's value to send for the recorded one. */
	public static String getReferer(String recordedReferer) {
		synchronized (sentUrls) {
			String sent = sentUrls.get(recordedReferer);
			return sent == null ? recordedReferer : sent;
		}
	}
}
