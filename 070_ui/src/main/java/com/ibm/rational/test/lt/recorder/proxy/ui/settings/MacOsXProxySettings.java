/*
 * Reports the macOS proxy settings by querying a MacOsXProxyUtil that is created once in the
 * constructor and kept for the object's lifetime. The mode is chosen by precedence: automatic
 * discovery first, then a PAC URL, then any enabled HTTP, HTTPS or SOCKS proxy, and direct
 * otherwise. Hosts are returned only for enabled protocols, which is what toDescription tests.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.settings;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.MacOsXProxyUtil;

import java.util.List;

public class MacOsXProxySettings extends BrowserProxySettings {

	private MacOsXProxyUtil delegate;
	
	public MacOsXProxySettings ()
	{
		delegate = new MacOsXProxyUtil();
	}
	
	@Override
	public ProxyMode getProxyEnabledType()
	{
		if(delegate.getAutoProxyDiscovery())
			return ProxyMode.AUTO_DETECT;
		else if(delegate.getAutomaticProxyConfigurationEnabled())
			return ProxyMode.PAC_SCRIPT;
		else if(delegate.getWebProxyEnabled() || delegate.getSecureWebProxyEnabled() || delegate.getSocksProxyEnabled())
			return ProxyMode.MANUAL;
		else
			return ProxyMode.DIRECT;
	}

	@Override
	public boolean acceptSSLV3() {
		return true;
	}

	@Override
	public boolean acceptTLSV10() {
		return true;
	}

	@Override
	public boolean acceptTLSV11() {
		return true;
	}

	@Override
	public boolean acceptTLSV12() {
		return true;
	}

	@Override
	public boolean acceptTLSV13() {
		return true;
	}

	@Override
	public String getHttpProxyHost() {
		 // Null when the web proxy is disabled, so toDescription skips HTTP even if a server name
		 // is stored.
		 return (delegate.getWebProxyEnabled()) ? delegate.getWebProxyServer() : null;
	}

	@Override
	public String getHttpsProxyHost() {
		return (delegate.getSecureWebProxyEnabled()) ? delegate.getSecureWebProxyServer() : null;
	}

	@Override
	public String getSocksProxyHost() {
		return (delegate.getSocksProxyEnabled()) ? delegate.getSocksProxyServer() : null;
	}

	@Override
	public int getHttpProxyPort() {
		// Returned whether or not the web proxy is enabled; it matters only when the host is
		// non-null.
		return delegate.getWebProxyPort();
	}

	@Override
	public int getHttpsProxyPort() {
		return delegate.getSecureWebProxyPort();
	}

	@Override
	public int getSocksProxyPort() {
		return delegate.getSocksProxyPort();
	}

	@Override
	public int getSocksProxyVersion() {
		return delegate.getSocksProxyVersion();
	}

	@Override
	public String getAutoConfigUrl() {
		return delegate.getAutomaticProxyConfigurationUrl();
	}

	@Override
	public List<String> getNoProxyFor() {
		return delegate.getNoProxyFor();
	}
	
	@Override
	public boolean revertNonProxyHostListLogic() {
		return false;
	}

	@Override
	public void toRecorderConfiguration(RecorderConfiguration config) {
		// Unconditionally throws IllegalStateException, so no RecorderConfiguration is filled from
		// macOS settings.
		throw new IllegalStateException();		
	}
}
