/*
 * Reads and writes Internet Explorer proxy and protocol settings in the Windows registry through
 * WindowsRegistry. Most reads choose their root key through getHKeyDir, which follows the
 * ProxySettingsPerUser policy value read under root key 2. The writes and binary reads always use
 * root key 1. The in-place proxy helpers parse the ProxyServer string into a host and port for the
 * http, https or socks entry.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;

public class IEUtil {

	public static String getApplicationPath() {

        return BrowserApplicationPath.getIEApplicationPath();    

    }

	
	public static boolean getProxyEnable() {
		// A missing value counts as disabled, and only exactly 1 counts as enabled.
		Integer x = WindowsRegistry.getIntValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyEnable");
		if (x != null && x == 1)
			return true;
		return false;
	}
	public static void setProxyEnable(boolean value) {
		int x = value ? 1 : 0;
		WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyEnable", x, 4);
	}
	
	public static String getProxyServer() {
		return WindowsRegistry.getStringValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyServer");
	}
	public static void setProxyServer(String value) {
		// A null value removes the registry entry through deleteKey instead of writing it.
		if (value != null)
			WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyServer", value, 1);
		else
			WindowsRegistry.deleteKey(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyServer");
	}

	public static String getProxyOverride() {
		return WindowsRegistry.getStringValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyOverride");
	}
	public static void setProxyOverride(String x) {
		if (x != null)
			WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyOverride", x, 1);
		else
			WindowsRegistry.deleteKey(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyOverride");
	}
	public static String getAutoConfigURL() {
		return WindowsRegistry.getStringValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "AutoConfigURL");
	}
	public static void setAutoConfigURL(String x) {
		if (x != null)
			WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "AutoConfigURL", x, 1);
		else
			WindowsRegistry.deleteKey(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "AutoConfigURL");
	}

	/**
	 * Returns the status code from WindowsRegistry, and a null array deletes the entry.
	 */
	public static int setDefaultConnectionSettings(byte[] b) {
		if (b != null)
			return WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", "DefaultConnectionSettings", b, 3);
		return WindowsRegistry.deleteKey(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", "DefaultConnectionSettings");
	}
	public static byte[] getDefaultConnectionSettings() {
		// Reads under root key 1 directly, without the getHKeyDir choice used by the string and
		// int reads.
		return WindowsRegistry.getBinaryValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", "DefaultConnectionSettings");
	}

	public static int setSavedLegacySettings(byte[] b) {
		if (b != null) 
			return WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", "SavedLegacySettings", b, 3);
		return WindowsRegistry.deleteKey(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", "SavedLegacySettings");
	}
	public static byte[] getSavedLegacySettings() {
		return WindowsRegistry.getBinaryValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", "SavedLegacySettings");
	}
	
	public static void refreshInetSettings() {
		WindowsRegistry.refreshInetSettings();
	}
	
	/**
	 * ProxyServer is split on ";" and the first entry that matches wins. An entry with no "="
	 * applies to every protocol, so "proxy:8080" gives "proxy" for any pattern. For
	 * "http=h1:80;https=h2:443" and pattern "https=", the first entry fails startsWith and "h2" is
	 * returned. Empty entries, for example after a trailing ";", are skipped.
	 */
	private static String scanRegistryForInPlaceProxyHost(String pattern) {
		if (getProxyEnable()) {
			String proxyServerLine = getProxyServer();
			if (proxyServerLine == null)
				return null;
			String[] protocolInfo = proxyServerLine.split(";");
			for (String individualProtocol : protocolInfo) {
				int start = individualProtocol.indexOf("=");
				if(individualProtocol.length() > 0) {
					if (start == -1){
						//Case where HTTP, HTTPS and SOCKS proxy are configured on the same host:port
						return individualProtocol.indexOf(":") == -1 ? individualProtocol : individualProtocol.substring(0, individualProtocol.indexOf(":"));
					}
					if (individualProtocol.startsWith(pattern)){
						return individualProtocol.indexOf(":") == -1 ? individualProtocol.substring(start+1) : individualProtocol.substring(start+1, individualProtocol.indexOf(":"));
					}
				}
			}
			return null;
			
		}
		return null;
	}
	
	/**
	 * Same scan as the host lookup, returning the text after the first ":", so "https=h2:443"
	 * gives "443".
	 */
	private static String scanRegistryForInPlaceProxyPort(String pattern) {
		if (getProxyEnable()) {
			String proxyServerLine = getProxyServer();
			if (proxyServerLine == null)
				return null;
			String[] protocolInfo = proxyServerLine.split(";");
			for (String individualProtocol : protocolInfo) {
				int start = individualProtocol.indexOf("=");
				if(individualProtocol.length() > 0) {
					if (start == -1){
						//Case where HTTP, HTTPS and SOCKS proxy are configured on the same host:port
						return individualProtocol.substring(individualProtocol.indexOf(":")+1, individualProtocol.length());
					}
					else if (individualProtocol.startsWith(pattern))
						return individualProtocol.substring(individualProtocol.indexOf(":")+1, individualProtocol.length());
				}
			}
			return null;
			
		}
		return null;
	}
	
	
	public static String getInPlaceHttpProxyHost(){
		return scanRegistryForInPlaceProxyHost("http=");
	}
	
	/**
	 * Returns 0 when the proxy is disabled or no entry matches.
	 */
	public static int getInPlaceHttpProxyPort(){
		String x=scanRegistryForInPlaceProxyPort("http=");
		if(x!=null)    		
			return Integer.parseInt(x);
		return 0;
	}
	
	public static String getInPlaceHttpsProxyHost(){
		return scanRegistryForInPlaceProxyHost("https=");
	}
	
	public static int getInPlaceHttpsProxyPort(){
		String x=scanRegistryForInPlaceProxyPort("https=");
		if(x!=null)
			return Integer.parseInt(x);
		return 0;
	}
	
	public static String getInPlaceSocksProxyHost(){
		return scanRegistryForInPlaceProxyHost("socks=");
	}
	
	public static int getInPlaceSocksProxyPort(){
		String x=scanRegistryForInPlaceProxyPort("socks=");
		if(x!=null)
			return Integer.parseInt(x);
		return 0;
	}
	
	public static boolean acceptSSLv3() {
		Integer xInteger = WindowsRegistry.getIntValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "SecureProtocols");
		if (xInteger != null) {
			// Tests bit 32 of SecureProtocols. A missing value counts as accepted.
			int sslv3 = xInteger.intValue() & 32;
			if (sslv3 == 0)
				return false;
		}
		return true;
			
		
	}	
	
	public static boolean acceptTLSv1() {
		Integer xInteger = WindowsRegistry.getIntValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "SecureProtocols");
		
		if (xInteger != null) {
			// Tests bit 128 of SecureProtocols. A missing value counts as accepted.
			int tlsv1 = xInteger.intValue() & 128;
			if (tlsv1 == 0)
				return false;
		}
		return true;
			
		
	}	
	
	/**
	 * A non-empty AutoConfigURL takes precedence and gives 2, ProxyEnable alone gives 1, and
	 * neither gives 0.
	 */
	public static int getProxyEnabledType() {
		if(getAutoConfigURL() != null && getAutoConfigURL().length() > 0)
			return 2;
		if(getProxyEnable())
			return 1;
		return 0;
	}
	
	public static boolean getProxySettingsPerUser() {
		Integer x = WindowsRegistry.getIntValue(2, "Software\\Policies\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxySettingsPerUser");
		// A missing policy value means per-user settings, and only an explicit 0 turns them off.
		if(x == null) {
			return true;
		} else {
			if (x == 0)
				return false;
			else
				return true;
		}
	}
	
	 public static int setProxySettingsPerUser(int x){
		  Integer r = WindowsRegistry.setElevatedKeyValue(2, "Software\\Policies\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxySettingsPerUser", x, 4);
		  return r;
	 }	
	
	/**
	 * Root key 2 is used only when the per-user policy is off. Otherwise root key 1 is used.
	 */
	private static int getHKeyDir() {
		if (! getProxySettingsPerUser()) {
			return 2;
		}
		return 1;
	}
}
