/*
 * Gives PAC scripts host lookups and alerts through static calls, and records lookup failures in a
 * shared log if one was set.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Static methods exposed to PAC files.
 * 
 */

public class JavaScriptUtils {
	/**
	 * Shared by every caller; when it is null, errors go to the stack trace instead.
	 */
	static IRecorderLog log;
	
	public static void setLog (IRecorderLog log) {
		JavaScriptUtils.log = log;
	}
	
	public static void alert(String message) {
		System.err.println(message);
	}

	public static String myIpAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			if (log != null) {
				log.logError(e);
			} else {
				e.printStackTrace();
			}
			// Null tells the script caller that the lookup failed.
			return null;
		}
	}

	public static String dnsResolve(String url) {
		try {
			return InetAddress.getByName(url).getHostAddress();
		} catch (UnknownHostException e) {
			if (log != null) {
				log.logError(e);
			} else {
				e.printStackTrace();
			}
			return null;
		}
	}
}
