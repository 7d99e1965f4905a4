package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class JavaScriptUtils {
	static IRecorderLog log;

	public static void setLog(IRecorderLog logger) {
		log = logger;
	}

	public static void alert(String text) {
		System.err.println(text);
	}

	/*
	 * these functions are called in the js code and are used to support dns resolution or tell the user ip address
	 */

	// called by the pac script
	public static String myIpAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			if (log != null) {
				log.logError(e);
			} else {
				e.printStackTrace();
			}
			return null;
		}
	}

	// called by the pac script
	public static String dnsResolve(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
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
