/*
 * Holds the names of the proxy options as public static String constants, grouped by concern. The
 * class's static initializer fills each constant with its own field name, so code can refer to an
 * option key through a field instead of a string literal.
 */
package com.ibm.rational.test.lt.recorder.proxy.options;

import java.lang.reflect.Field;

/**
 * All possible Proxy options
 * 
 */
public class IProxyOptionDefinitions {

	// Proxy and Recorder
	public static String proxyRecorderPortValue;

	public static String useBrowserSettings;
	public static String useSystemSettings;
	public static String inPlaceHttpProxyHost;
	public static String inPlaceHttpProxyPort;
	public static String inPlaceHttpsProxyHost;
	public static String inPlaceHttpsProxyPort;
	public static String inPlaceSocksProxyHost;
	public static String inPlaceSocksProxyPort;
	public static String inPlaceSocksProxyVersion;
	public static String nonProxyHostList;
	public static String revertNonProxyHostListLogic;
	public static String pacScriptUrl;
	
	// HTTPS
	public static String sslClientCertificates;
	public static String generateServerCertificate;
	public static String sslServerCertificates;
	
	// Modifiers
	public static String responseModifiers;
	public static String requestModifiers;
	public static String requestBouncers;
	public static String acceptSSLV3;
	public static String acceptTLSV10;
	public static String acceptTLSV11;
	public static String acceptTLSV12;
	public static String blackListedServers;
	public static String acceptTLSV13;
	
	// each option constant takes its own field name as value
	static {
		Class<IProxyOptionDefinitions> cls = IProxyOptionDefinitions.class;
		// getFields returns only public fields, and every field declared here is public static
		// String, so each one is filled.
		for (Field f : cls.getFields()) {
			String n = f.getName();
			try {
				// For a static field the object argument is ignored. After this runs,
				// useBrowserSettings holds "useBrowserSettings", and likewise for the rest. A
				// failure is printed and skipped, which leaves that field null.
				f.set(cls, n);		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
