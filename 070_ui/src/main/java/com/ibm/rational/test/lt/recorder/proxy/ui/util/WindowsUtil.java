package com.ibm.rational.test.lt.recorder.proxy.ui.util;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;

/**
 * Static helpers that read and write the Internet Settings proxy values through WindowsRegistry.
 * Setters given null delete the value instead of writing it.
 */
public class WindowsUtil {
	// Get the value
	public static boolean getProxyEnable() {
		Integer isProxyEnabled = WindowsRegistry.getIntValue(getHKeyDir(),
				"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyEnable"); //$NON-NLS-1$ //$NON-NLS-2$
		// Only a stored value of exactly 1 counts as enabled. A missing value or any other number
		// reads as disabled.
		if (isProxyEnabled != null && isProxyEnabled.intValue() == 1)
			return true;
		return false;
	}

	// Update the value
	public static void setProxyEnable(boolean enable) {
		// Stored as 1 or 0, the values getProxyEnable tests for.
		int iEnable = (enable) ? 1 : 0;
		WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", //$NON-NLS-1$
				"ProxyEnable", iEnable, 4); //$NON-NLS-1$
	}

	// Get the value
	public static String getProxyServer() {
		String server = WindowsRegistry.getStringValue(getHKeyDir(),
				"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyServer"); //$NON-NLS-1$ //$NON-NLS-2$
		return server;
	}

	// Update the value
	public static void setProxyServer(String server) {
		if (server != null) {
			WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", //$NON-NLS-1$
					"ProxyServer", server, 1); //$NON-NLS-1$
		} else { // Delete the value if null
			WindowsRegistry.deleteKey(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", //$NON-NLS-1$
					"ProxyServer"); //$NON-NLS-1$
		}
	}

	// Get the value
	public static String getProxyOverride()
	{
		String override = WindowsRegistry.getStringValue(getHKeyDir(),
				"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyOverride"); //$NON-NLS-1$ //$NON-NLS-2$
		return override;
	}

	// Update the value
	public static void setProxyOverride(String override)
	{
		if (override != null) {
			WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", //$NON-NLS-1$
					"ProxyOverride", override, 1); //$NON-NLS-1$
		} else { // Delete the value if null
			WindowsRegistry.deleteKey(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", //$NON-NLS-1$
					"ProxyOverride"); //$NON-NLS-1$
		}
	}

	// Get the value
	public static String getAutoConfigURL()
	{
		String url = WindowsRegistry.getStringValue(getHKeyDir(),
				"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "AutoConfigURL"); //$NON-NLS-1$ //$NON-NLS-2$
		return url;
	}

	// Update the value
	public static void setAutoConfigURL(String configURL)
	{
		if (configURL != null) {
			WindowsRegistry.setKeyValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", //$NON-NLS-1$
					"AutoConfigURL", //$NON-NLS-1$
					configURL, 1);
		} else { // Delete the value if null
			WindowsRegistry.deleteKey(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", //$NON-NLS-1$
					"AutoConfigURL"); //$NON-NLS-1$
		}
	}

	// The auto-detect flag is bit 0x08 of byte 8 of DefaultConnectionSettings
	public static boolean getAutoDetect()
	{
		byte[] connectionSettings = getDefaultConnectionSettings();
		// A missing value, or one shorter than 9 bytes, counts as auto-detect off.
		if (connectionSettings != null && connectionSettings.length >= 9)
		{
			if ((connectionSettings[8] & 8) == 8)
				return true;
			else
				return false;
		}
		return false;
	}

	public static int setAutoDetect(boolean autodetect)
	{
		byte[] connectionSettings = getDefaultConnectionSettings();
		if (connectionSettings != null && connectionSettings.length >= 9)
		{
			// Only bit 0x08 of byte 8 changes, and the other bytes are written back as read. For
			// example, 0x01 becomes 0x09 when enabling and returns to 0x01 when disabling.
			if (autodetect)
				connectionSettings[8] = (byte) (connectionSettings[8] | 8);
			else
				connectionSettings[8] = (byte) (connectionSettings[8] & ~8);
			
			return setDefaultConnectionSettings(connectionSettings);
		}
		// -1 means DefaultConnectionSettings was missing or shorter than 9 bytes, and nothing was
		// written.
		return -1;
	}

	public static int setDefaultConnectionSettings(byte[] connectionSettings)
	{
		if (connectionSettings != null) {
			return WindowsRegistry.setKeyValue(1,
					"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", //$NON-NLS-1$
					"DefaultConnectionSettings", //$NON-NLS-1$
					connectionSettings, 3);
		} else { // Delete the value if null
			return WindowsRegistry.deleteKey(1,
					"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", //$NON-NLS-1$
					"DefaultConnectionSettings"); //$NON-NLS-1$
		}
	}

	public static byte[] getDefaultConnectionSettings()
	{
		return WindowsRegistry.getBinaryValue(1,
				"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", //$NON-NLS-1$
				"DefaultConnectionSettings"); //$NON-NLS-1$
	}

	public static int setSavedLegacySettings(byte[] savedLegacySettings)
	{
		if (savedLegacySettings != null) {
			return WindowsRegistry.setKeyValue(1,
					"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", //$NON-NLS-1$
					"SavedLegacySettings", //$NON-NLS-1$
					savedLegacySettings, 3);
		} else { // Delete the value if null
			return WindowsRegistry.deleteKey(1,
					"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", //$NON-NLS-1$
					"SavedLegacySettings"); //$NON-NLS-1$
		}
	}

	public static byte[] getSavedLegacySettings()
	{
		return WindowsRegistry.getBinaryValue(1,
				"Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Connections", //$NON-NLS-1$
				"SavedLegacySettings"); //$NON-NLS-1$
	}

	public static void refreshInetSettings()
	{
		WindowsRegistry.refreshInetSettings();		
	}

	// Internal method to decode proxy server list for different protocols
	private static String scanRegistryForInPlaceProxyHost(String protocol)
	{
		/*
		 * The ProxyServer key is something like this...
		 *          http=127.0.0.1:8080;https=127.0.0.1:8080;ftp=127.0.0.1:8080
		 * or it could be just this...
		 *          127.0.0.1:8080
		 */

		if (getProxyEnable()) {
			// Get the value for the ProxyServer key
			String serverName = getProxyServer();

			// Get rid of the pre-pend so the parsing below is easier
			if (serverName != null && serverName.startsWith("http://")) //$NON-NLS-1$
			{
				serverName = serverName.substring(7);
			} else if (serverName != null && serverName.startsWith("https://")) //$NON-NLS-1$
			{
				serverName = serverName.substring(8);
			}

			if (serverName != null) {

				// Now split the string on the ";" because the string may be
				// the whole key value
				// as described above
				String[] protocolInfo = serverName.split(";"); //$NON-NLS-1$
				// split drops trailing empty entries. Empty ones elsewhere, as from ";;", are
				// skipped by the length check below.
				for (String individualProtocol : protocolInfo) {
					// Find where "=" is, if it exists
					int equalIndex = individualProtocol.indexOf("="); //$NON-NLS-1$

					if (individualProtocol.length() > 0) {
						if (equalIndex == -1)
							return individualProtocol.indexOf(":") == -1 ? individualProtocol : individualProtocol.substring(0, individualProtocol.indexOf(":")); // return the first //$NON-NLS-1$ //$NON-NLS-2$
						else {
							// Get the part for the requested protocol
							if (individualProtocol.startsWith(protocol)) {
								// Find the Host name
								return individualProtocol.indexOf(":") == -1 ? individualProtocol.substring(equalIndex + 1) : individualProtocol.substring(equalIndex + 1, individualProtocol
										.indexOf(":")); //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
					}
				}
			}
		}
		// Null when the proxy is disabled, ProxyServer is missing, or no entry matches the
		// protocol.
		return null;
	}

	// Internal method to decode proxy server list for different protocols
	private static String scanRegistryForInPlaceProxyPort(String protocol)
	{
        /*
		 * The ProxyServer key is something like this...
		 *          http=127.0.0.1:8080;https=127.0.0.1:8080;ftp=127.0.0.1:8080
		 * or it could be just this...
		 *          127.0.0.1:8080
		 */

		if (getProxyEnable()) {
			// Get the value for the ProxyServer key
			String serverName = getProxyServer();

			// Get rid of the pre-pend so the parsing below is easier
			if (serverName != null && serverName.startsWith("http://")) //$NON-NLS-1$
			{
				serverName = serverName.substring(7);
			}

			if (serverName != null && serverName.startsWith("https://")) //$NON-NLS-1$
			{
				serverName = serverName.substring(8);
			}

			if (serverName != null) {
				// Now split the string on the ";" because the string may be
				// the whole key value
				// as described above
				String[] protocolInfo = serverName.split(";"); //$NON-NLS-1$
				for (String individualProtocol : protocolInfo) {
					// Find where "=" is, if it exists
					int equalIndex = individualProtocol.indexOf("="); //$NON-NLS-1$

					if (individualProtocol.length() > 0) {
						// an entry without "=" applies to every protocol,
						// so the first non-empty one is returned.
						if (equalIndex == -1 || individualProtocol.startsWith(protocol)) {
							// The port is everything after the first ":", so "https=h:8443" gives
							// "8443". With no ":", the whole entry, including any "name=", is
							// returned.
							int endIndex = individualProtocol.indexOf(":"); //$NON-NLS-1$
							String port = individualProtocol.substring(
									endIndex + 1, individualProtocol.length());
	
							return port;
						}
					}
				}
			}
		}
		
		return null;
	}

	public static String getInPlaceHttpProxyHost()
	{
		return scanRegistryForInPlaceProxyHost("http="); //$NON-NLS-1$
	}

	public static int getInPlaceHttpProxyPort()
	{
		// In this method, just pass in the protocol and find out
		// the port
		String port = scanRegistryForInPlaceProxyPort("http="); //$NON-NLS-1$
		// A null port (proxy off or no match) maps to 0. A non-numeric port makes parseInt throw
		// NumberFormatException.
		if (port != null)
			return Integer.parseInt(port);
		else
			return 0;
	}

	public static String getInPlaceHttpsProxyHost()
	{
		return scanRegistryForInPlaceProxyHost("https="); //$NON-NLS-1$
	}

	public static int getInPlaceHttpsProxyPort()
	{
		// In this method, just pass in the protocol and find out
		// the port
		String port = scanRegistryForInPlaceProxyPort("https="); //$NON-NLS-1$
		if (port != null)
			return Integer.parseInt(port);
		else
			return 0;
	}

	public static String getInPlaceSocksProxyHost()
	{
		return scanRegistryForInPlaceProxyHost("socks="); //$NON-NLS-1$
	}

	public static int getInPlaceSocksProxyPort()
	{
		// In this method, just pass in the protocol and find out
		// the port
		String port = scanRegistryForInPlaceProxyPort("socks="); //$NON-NLS-1$
		if (port != null)
			return Integer.parseInt(port);
		else
			return 0;
	}

	public static int getInPlaceSocksProxyVersion()
	{
		// Always 4; the registry is not read.
		return 4;
	}

	public static boolean acceptSSLv3() {
		Integer secureProtocols = WindowsRegistry.getIntValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "SecureProtocols"); //$NON-NLS-1$ //$NON-NLS-2$

		// A missing SecureProtocols value counts as accepting the protocol. Otherwise bit 0x20
		// must be set.
		if (secureProtocols != null) {
			int sslv3 = (secureProtocols.intValue() & 0x20);
			if (sslv3 == 0)
				return false;
		}
		return true;
	}

	public static boolean acceptTLSv10() {
		Integer secureProtocols = WindowsRegistry.getIntValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "SecureProtocols"); //$NON-NLS-1$ //$NON-NLS-2$
		if (secureProtocols != null) {
			int tls = (secureProtocols.intValue() & 0x80);
			if (tls == 0)
				return false;
		}
		return true;
	}

	public static boolean acceptTLSv11() {
		Integer secureProtocols = WindowsRegistry.getIntValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "SecureProtocols"); //$NON-NLS-1$ //$NON-NLS-2$
		if (secureProtocols != null) {
			int tls = (secureProtocols.intValue() & 0x200);
			if (tls == 0)
				return false;
		}
		return true;
	}

	public static boolean acceptTLSv12() {
		Integer secureProtocols = WindowsRegistry.getIntValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "SecureProtocols"); //$NON-NLS-1$ //$NON-NLS-2$
		if (secureProtocols != null) {
			int tls = (secureProtocols.intValue() & 0x800);
			if (tls == 0)
				return false;
		}
		return true;
	}

	
	public static IBrowserProxySettings.ProxyMode getProxyEnabledType()
	{
		// Precedence is auto-detect, then a non-empty AutoConfigURL, then ProxyEnable. An empty
		// URL counts as no PAC script.
		if (getAutoDetect())
			return IBrowserProxySettings.ProxyMode.AUTO_DETECT;
		if (getAutoConfigURL() != null && getAutoConfigURL().length() > 0)
			return IBrowserProxySettings.ProxyMode.PAC_SCRIPT;
		if (getProxyEnable())
			return IBrowserProxySettings.ProxyMode.MANUAL; 
		return IBrowserProxySettings.ProxyMode.DIRECT;
	}

	public static boolean getProxySettingsPerUser() {
		Integer proxySettingsPerUser = WindowsRegistry.getIntValue(2, "Software\\Policies\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxySettingsPerUser"); //$NON-NLS-1$ //$NON-NLS-2$
		// A missing policy value counts as per-user, and so does any non-zero value.
		if (proxySettingsPerUser == null)
			return true;
		else if (proxySettingsPerUser.intValue() == 0)
			return false;
		else
			return true;
	}
	
	public static int setProxySettingsPerUser(int proxySettingsPerUser) {
		Integer iRet = WindowsRegistry.setElevatedKeyValue(2, "Software\\Policies\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxySettingsPerUser", proxySettingsPerUser, 4); //$NON-NLS-1$ //$NON-NLS-2$
		return iRet;
	}
	
	// Machine-wide hive when proxy settings are not per user, current user hive otherwise
	private static int getHKeyDir() {
		int hKeyDir;
		// Every getter that uses getHKeyDir first reads ProxySettingsPerUser, so each call costs
		// an extra registry read.
		if (!WindowsUtil.getProxySettingsPerUser()) {
			hKeyDir = 2;
		} else {
			hKeyDir = 1;
		}
		return hKeyDir;
	}

	public static boolean acceptTLSv13() {
		Integer secureProtocols = WindowsRegistry.getIntValue(getHKeyDir(), "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "SecureProtocols"); //$NON-NLS-1$ //$NON-NLS-2$
		if (secureProtocols != null) {
			int tls = (secureProtocols.intValue() & 0x2000);
			if (tls == 0)
				return false;
		}
		return true;
	}
}
