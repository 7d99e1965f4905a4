package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector;

import java.net.URI;

/**
 * General URL manipulation, like creating ones easily.
 * 
 */

public class URLUtils {
	public static URI createURI(String hostName, int port, boolean secured) {
		if (hostName.indexOf(":") != hostName.lastIndexOf(":") && !hostName.startsWith("[")) { // Unbracketed IPv6 literal
			hostName = "[" + hostName + "]"; // Surround with square brackets to avoid exception
		}
		return URI.create((secured ? "https" : "http") + ":" + "//" + hostName + ":" + port + "/");
	}
}
