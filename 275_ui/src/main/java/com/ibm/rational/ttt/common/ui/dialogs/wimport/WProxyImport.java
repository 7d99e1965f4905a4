package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;

import java.net.Proxy;

/**
 * The proxy and key store through which WSDL and schema files are imported from URLs, kept in the
 * message preferences (MsgPrefs.EDITOR's TRANSPORT_DEFAULT_PROXY_* and
 * TRANSPORT_DEFAULT_KEYSTORE_IMPORT_* keys).
 */
public class WProxyImport {

	/** The proxy type of an HTTP proxy; any other type is a SOCKS proxy. */
	public static final String HTTP = "HTTP"; //$NON-NLS-1$
	public static final String SOCKS = "SOCKS"; //$NON-NLS-1$

	private static String get(String key) {
		String value = MsgPrefs.GetString(key);
		return value == null ? "" : value.trim(); //$NON-NLS-1$
	}

	public static boolean hasProxyConfigured() {
		return get(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_HOST).length() > 0
				&& get(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_PORT).length() > 0;
	}

	public static String getHost() {
		return get(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_HOST);
	}

	public static String getPort() {
		return get(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_PORT);
	}

	/** @return HTTP or SOCKS */
	public static String getType() {
		return SOCKS.equals(get(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_TYPE)) ? SOCKS : HTTP;
	}

	public static void setProxyInformationIntoPreferences(String port, String host, Proxy.Type type) {
		MsgPrefs.SetString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_PORT, port);
		MsgPrefs.SetString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_HOST, host);
		MsgPrefs.SetString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_TYPE, type == Proxy.Type.SOCKS ? SOCKS : HTTP);
	}

	/** Points the JRE's own URL connections at the proxy. */
	public static void setupJavaProperties() {
		if (HTTP.equals(getType())) {
			System.setProperty("http.proxyHost", getHost()); //$NON-NLS-1$
			System.setProperty("http.proxyPort", getPort()); //$NON-NLS-1$
			System.setProperty("https.proxyHost", getHost()); //$NON-NLS-1$
			System.setProperty("https.proxyPort", getPort()); //$NON-NLS-1$
			System.clearProperty("socksProxyHost"); //$NON-NLS-1$
			System.clearProperty("socksProxyPort"); //$NON-NLS-1$
		} else {
			System.clearProperty("http.proxyHost"); //$NON-NLS-1$
			System.clearProperty("http.proxyPort"); //$NON-NLS-1$
			System.clearProperty("https.proxyHost"); //$NON-NLS-1$
			System.clearProperty("https.proxyPort"); //$NON-NLS-1$
			System.setProperty("socksProxyHost", getHost()); //$NON-NLS-1$
			System.setProperty("socksProxyPort", getPort()); //$NON-NLS-1$
		}
	}

	public static boolean hasKeyStoreConfigured() {
		return get(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_KEYSTORE_IMPORT_PATH).length() > 0;
	}

	/** @return the workspace path of the key store */
	public static String getKeyStorePath() {
		return get(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_KEYSTORE_IMPORT_PATH);
	}

	public static String getKeyStorePass() {
		return get(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_KEYSTORE_IMPORT_PASS);
	}
}
