/*
 * Answers Chrome's proxy and TLS queries by forwarding each one to a delegate chosen once, in the
 * constructor, from the running operating system. On Windows the delegate is IE-based settings
 * tagged with GoogleChrome, and on Mac OS X and Linux it is the OS-wide settings class. Two
 * answers skip the delegate: the recorder configuration stores only the browser choice, and
 * Windows root CA store support is fixed. On any other OS the constructor throws, so the factory
 * cannot return a Chrome instance there.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.BrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.LinuxProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.MacOsXProxySettings;

import java.util.List;

import org.eclipse.core.runtime.Platform;

public class ChromeProxySettings extends BrowserProxySettings {
	/**
	 * Assigned only in the constructor and never replaced, so every getter reads the same platform
	 * source for the object's lifetime.
	 */
	private BrowserProxySettings delegate;

	public ChromeProxySettings() {
		// The checks run in the order Windows, Mac OS X, Linux; either exactly one branch assigns
		// the delegate or construction aborts.
		if (Platform.getOS().equals(Platform.OS_WIN32)) {
			delegate = new IEBasedProxySettings(Browser.GoogleChrome);
		} else if (Platform.getOS().equals(Platform.OS_MACOSX)) {
			delegate = new MacOsXProxySettings();
		} else if (Platform.getOS().equals(Platform.OS_LINUX)) {
			delegate = new LinuxProxySettings();
		} else {
			throw new IllegalArgumentException("Unexpected platform for Chrome");
		}
	}

	@Override
	public IBrowserProxySettings.ProxyMode getProxyEnabledType() {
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

	@Override
	public boolean revertNonProxyHostListLogic() {
		return delegate.revertNonProxyHostListLogic();
	}

	/**
	 * Writes only the GoogleChrome constant under useBrowserSettings; none of the host, port or
	 * TLS values from the delegate are copied into config.
	 */
	public void toRecorderConfiguration(RecorderConfiguration config) {
		config.setEnum(IProxyOptionDefinitions.useBrowserSettings, Browser.GoogleChrome);
	}

	/**
	 * Fixed at true on every platform, even when the delegate is a Mac OS X or Linux settings
	 * object.
	 */
	public boolean supportWindowsRootCAStore() {
		return true;
	}

}
