package com.ibm.rational.test.lt.recorder.proxy.ui.settings;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

import java.util.List;

/**
 * Read-only view of a proxy configuration, with one implementation per OS and one that picks the
 * current OS.
 */
public interface IBrowserProxySettings {

	/**
	 * UNKNOWN has no case in toDescription and falls into its default message.
	 */
	public enum ProxyMode {
		DIRECT, MANUAL, PAC_SCRIPT, AUTO_DETECT, USE_SYSTEM_SETTINGS, UNKNOWN
	}

	/**
	 * Indicates if proxy for TLS v1 must be enabled.
	 * 
	 * @return <code>true</code> if enabled, <code>false</code> otherwise
	 */
	boolean acceptTLSV10();

	/**
	 * Indicates if proxy for TLS v1.1 must be enabled.
	 * 
	 * @return <code>true</code> if enabled, <code>false</code> otherwise
	 */
	boolean acceptTLSV11();

	/**
	 * Indicates if proxy for TLS v1.2 must be enabled.
	 * 
	 * @return <code>true</code> if enabled, <code>false</code> otherwise
	 */
	boolean acceptTLSV12();

	/**
	 * Indicates if proxy for TLS v1.3 must be enabled.
	 * 
	 * @return <code>true</code> if enabled, <code>false</code> otherwise
	 */
	boolean acceptTLSV13();

	/**
	 * Indicates if proxy for SSL v3 must be enabled.
	 * 
	 * @return <code>true</code> if enabled, <code>false</code> otherwise
	 */
	boolean acceptSSLV3();

	String getAutoConfigUrl();

	/**
	 * A null host means that proxy is not set. toDescription only reads a port when its host is
	 * non-null.
	 */
	String getHttpProxyHost();

	String getHttpsProxyHost();

	String getSocksProxyHost();

	int getHttpProxyPort();

	int getHttpsProxyPort();

	int getSocksProxyPort();

	int getSocksProxyVersion();

	/**
	 * Must not return null; return an empty list when there are no hosts.
	 */
	List<String> getNoProxyFor();

	ProxyMode getProxyEnabledType();

	/**
	 * Indicates whether the host list returned by getNoProxyFor() is to be read
	 * as the list of hosts to proxy instead of the list of hosts not to proxy.
	 * 
	 * @return true if the host list lists the hosts to proxy
	 */
	boolean revertNonProxyHostListLogic();

	boolean supportWindowsRootCAStore();

	/**
	 * Return a description string suitable for export.
	 */
	String toDescription();

	/**
	 * Fill the RecorderConfiguration with these proxy informations.
	 * 
	 * @param configuration the configuration to fill
	 */
	void toRecorderConfiguration(RecorderConfiguration configuration);
}
