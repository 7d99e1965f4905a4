package com.ibm.rational.test.lt.recorder.ws.ui.pages;

public final class ProxySettingsUtils
{
	// true while the http & https proxy settings point to the local proxy;
	// the user's previous values are kept below so they can be restored
	private static boolean areProxySettingsChanged = false;
	private static String userHttpProxyHost = null;
	private static String userHttpProxyPort = null;
	private static String userHttpNonProxyHosts = null;
	private static String userHttpsProxyHost = null;
	private static String userHttpsProxyPort = null;
	private static String userHttpsNonProxyHosts = null;
	
	/**
	 * A null value leaves the property untouched and returns an empty string. Otherwise the
	 * previous value is returned, and a property that was unset comes back as an empty string.
	 */
	private static String setSystemProperty(String key, String value) {  
        String oldValue = "";
        if (value!=null) {
            oldValue = System.setProperty(key,value);
		    if (oldValue==null)
		    	oldValue= "";
        }
        return oldValue;
    }
	
	public static void setProxySettings(String proxyPort) {
		// Guarded so that a second call can't overwrite the saved user values with the local proxy
		// values already in place.
		if (!areProxySettingsChanged) {
			areProxySettingsChanged =true;
			// http
			userHttpProxyHost = setSystemProperty("http.proxyHost","localhost");
			userHttpProxyPort = setSystemProperty("http.proxyPort",proxyPort);
			userHttpNonProxyHosts = setSystemProperty("http.nonProxyHosts","");
			//https
			userHttpsProxyHost = setSystemProperty("https.proxyHost","localhost");
			userHttpsProxyPort = setSystemProperty("https.proxyPort",proxyPort);
			userHttpsNonProxyHosts = setSystemProperty("https.nonProxyHosts","");
		}
	}

	public static void unsetProxySettings() {
		if (areProxySettingsChanged) {
			areProxySettingsChanged = false;
			// http
			setSystemProperty("http.proxyHost", userHttpProxyHost);
			setSystemProperty("http.proxyPort", userHttpProxyPort);
			setSystemProperty("http.nonProxyHosts", userHttpNonProxyHosts);
			// https
			setSystemProperty("https.proxyHost", userHttpsProxyHost);
			setSystemProperty("https.proxyPort", userHttpsProxyPort);
			setSystemProperty("https.nonProxyHosts", userHttpsNonProxyHosts);
		}
	}

	/**
	 * While the local proxy is active, this returns the saved user values, not the current
	 * properties. The order is http host, port and non-proxy hosts, then the same three for https,
	 * then the HTTP transformer class, which the system's settings never hold (null), as the
	 * settings page reads seven entries.
	 */
	public static String[] getUserProxySettings() {
		if (areProxySettingsChanged) {
			return new String[] { userHttpProxyHost, userHttpProxyPort, userHttpNonProxyHosts,
					userHttpsProxyHost, userHttpsProxyPort, userHttpsNonProxyHosts, null };		
		} else {
			return new String[] { System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort"),
					System.getProperty("http.nonProxyHosts"), System.getProperty("https.proxyHost"),
					System.getProperty("https.proxyPort"), System.getProperty("https.nonProxyHosts"), null };			
		}
	}

}
