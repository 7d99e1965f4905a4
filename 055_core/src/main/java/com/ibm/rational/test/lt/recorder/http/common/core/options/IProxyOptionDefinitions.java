/*
 * Holds the option names used as keys for proxy settings. Every public static String field is
 * filled with its own name when the class loads, so sslProtocol holds "sslProtocol".
 */
package com.ibm.rational.test.lt.recorder.http.common.core.options;

import java.lang.reflect.Field;

public class IProxyOptionDefinitions
{
	public static String proxyRecorderPortValue;
	
	public static String inPlaceHttpProxyHost;
	
	public static String inPlaceHttpProxyPort;
	
	public static String inPlaceHttpsProxyHost;
	
	public static String inPlaceHttpsProxyPort;
	
	public static String inPlaceSocksProxyHost;
	
	public static String inPlaceSocksProxyPort;
	
	public static String socksVersion;
	
	public static String nonProxyHostList;
	
	public static String pacScriptUrl;
	
	public static String sslClientCertificates;
	
	public static String sslServerCertificates;

	public static String responseModifiers;
	
	public static String sslProtocol;
	
	//initialize: each public field holds its own name
	
	static {
		for (Field field : IProxyOptionDefinitions.class.getFields() ) {
			String fieldValue = field.getName();
			try {
				// The target argument is ignored for static fields. A field that fails is reported
				// and the loop carries on.
				field.set(IProxyOptionDefinitions.class, fieldValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
