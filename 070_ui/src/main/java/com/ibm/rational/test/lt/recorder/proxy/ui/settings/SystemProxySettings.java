/*
 * Picks the settings object for the running operating system once, in the constructor, and
 * forwards every proxy query to it. toDescription is inherited, so the description is built from
 * the delegate's values through these forwarding getters.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.settings;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

import java.util.List;

import org.eclipse.core.runtime.Platform;

/**
 * Host a IBrowserProxySettings instance that uses the current env
 *
 */
public class SystemProxySettings extends BrowserProxySettings {

	/**
	 * Never null after construction, because the constructor either assigns it or throws.
	 */
	private IBrowserProxySettings delegate = null;
	public SystemProxySettings() {
		// Platform.getOS is compared against Windows, macOS and Linux only. On any other system
		// construction fails with IllegalStateException, which also makes toDescription fail there
		// for USE_SYSTEM_SETTINGS.
		if (Platform.getOS().equals(Platform.OS_WIN32)) {
			delegate = new WindowsProxySettings();
		}
		else if (Platform.getOS().equals(Platform.OS_MACOSX)) {
			delegate = new MacOsXProxySettings();			
		}
		else if (Platform.getOS().equals(Platform.OS_LINUX)) {
			delegate = new LinuxProxySettings();			
		}
		else {
			throw new IllegalStateException();
		}
	}
	
	@Override
	public void toRecorderConfiguration(RecorderConfiguration config) {
		// Unconditionally throws IllegalStateException rather than forwarding; each of the three
		// delegates would throw the same.
		throw new IllegalStateException();		
	}

	@Override
	public boolean revertNonProxyHostListLogic() {
		// Every delegate shown returns false here.
		return delegate.revertNonProxyHostListLogic();
	}
	
	@Override
	public ProxyMode getProxyEnabledType() {
		return delegate.getProxyEnabledType();
	}

	@Override
	public boolean acceptSSLV3() {
		return delegate.acceptSSLV3();
	}

	@Override
	public boolean acceptTLSV10() {
		return delegate.acceptTLSV10();
	}

	@Override
	public boolean acceptTLSV11() {
		return delegate.acceptTLSV11();
	}

	@Override
	public boolean acceptTLSV12() {
		return delegate.acceptTLSV12();
	}

	@Override
	public boolean acceptTLSV13() {
		return delegate.acceptTLSV13();
	}

	@Override
	public String getHttpProxyHost() {
		return delegate.getHttpProxyHost();
	}

	@Override
	public String getHttpsProxyHost() {
		return delegate.getHttpsProxyHost();
	}

	@Override
	public String getSocksProxyHost() {
		return delegate.getSocksProxyHost();
	}

	@Override
	public int getHttpProxyPort() {
		return delegate.getHttpProxyPort();
	}

	@Override
	public int getHttpsProxyPort() {
		return delegate.getHttpsProxyPort();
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
		return delegate.getAutoConfigUrl();
	}

	@Override
	public List<String> getNoProxyFor() {
		return delegate.getNoProxyFor();
	}
}
