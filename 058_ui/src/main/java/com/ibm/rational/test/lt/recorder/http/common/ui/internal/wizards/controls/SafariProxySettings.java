/*
 * Supplies Safari's proxy settings by choosing an operating-system-specific source once, in the
 * constructor, and forwarding the proxy, TLS, auto-config and no-proxy getters to it. On Windows
 * the source is an IEBasedProxySettings tagged AppleSafari, and on macOS it is a
 * MacOsXProxySettings. On any other OS the constructor throws, so no instance can exist without a
 * source. The last two methods do not delegate and behave the same on both platforms.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.BrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.MacOsXProxySettings;

import java.util.List;

import org.eclipse.core.runtime.Platform;

public class SafariProxySettings extends BrowserProxySettings {

	/**
	 * Assigned only in the constructor and never null once construction succeeds, so the
	 * forwarding methods need no null checks.
	 */
	private BrowserProxySettings delegate;
	
	public SafariProxySettings() {
		// On Linux, for example, Platform.getOS() returns "linux", which matches neither branch,
		// so construction fails with IllegalArgumentException.
		if (Platform.getOS().equals(Platform.OS_WIN32)) {
			delegate = new IEBasedProxySettings(Browser.AppleSafari);
		} else if (Platform.getOS().equals(Platform.OS_MACOSX)) {
			delegate = new MacOsXProxySettings();
		} else
			throw new IllegalArgumentException("Unexpected platform for Safari");
	}

	public IBrowserProxySettings.ProxyMode getProxyEnabledType() {
		return delegate.getProxyEnabledType();
	}

	public boolean acceptSSLV3() {
		return delegate.acceptSSLV3();
	}

	public boolean acceptTLSV10() {
		return delegate.acceptTLSV10();
	}

	public boolean acceptTLSV11() {
		return delegate.acceptTLSV11();
	}

	public boolean acceptTLSV12() {
		return delegate.acceptTLSV12();
	}

	public boolean acceptTLSV13() {
		return delegate.acceptTLSV13();
	}

	public String getHttpProxyHost() {
		return delegate.getHttpProxyHost();
	}

	public String getHttpsProxyHost() {
		return delegate.getHttpsProxyHost();
	}

	public String getSocksProxyHost() {
		return delegate.getSocksProxyHost();
	}

	public int getHttpProxyPort() {
		return delegate.getHttpProxyPort();
	}

	public int getHttpsProxyPort() {
		return delegate.getHttpsProxyPort();
	}

	public int getSocksProxyPort() {
		return delegate.getSocksProxyPort();
	}

	public int getSocksProxyVersion() {
		return delegate.getSocksProxyVersion();
	}

	public String getAutoConfigUrl() {
		return delegate.getAutoConfigUrl();
	}

	public List<String> getNoProxyFor() {
		return delegate.getNoProxyFor();
	}

	/**
	 * On Windows this is false, from IEBasedProxySettings; on macOS the value comes from
	 * MacOsXProxySettings.
	 */
	public boolean revertNonProxyHostListLogic() {
		return delegate.revertNonProxyHostListLogic();
	}

	public void toRecorderConfiguration(RecorderConfiguration config) {
		// Writes AppleSafari directly instead of calling the delegate, so both platforms store the
		// same enum value. On Windows this equals what the IE-based delegate would write.
		config.setEnum(IProxyOptionDefinitions.useBrowserSettings, Browser.AppleSafari);
	}

	public boolean supportWindowsRootCAStore() {
		// Not forwarded: returns true on macOS as well as on Windows.
		return true;
	}

}
