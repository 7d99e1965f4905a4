/*
 * Supplies IE-style proxy and TLS-protocol settings by forwarding each getter to a matching
 * WindowsUtil call when it is invoked, so the object holds no proxy values of its own. The only
 * state is the Browser given to the constructor. That browser never changes what the getters
 * return and is used only by toRecorderConfiguration. The raw no-proxy value from Windows is
 * turned into a list by the inherited parser.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.BrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.util.WindowsUtil;

import java.util.List;

/** IE-like browser proxy settings, read from the Windows settings. */
public class IEBasedProxySettings extends BrowserProxySettings {

	/**
	 * Browser that toRecorderConfiguration writes into the configuration; none of the getters read
	 * it.
	 */
	Browser me;
	
	public IEBasedProxySettings(Browser me) {
		this.me = me;
	}
	
	@Override
	public String getHttpProxyHost() {
		return WindowsUtil.getInPlaceHttpProxyHost();
	}

	@Override
	public int getHttpProxyPort() {
		return WindowsUtil.getInPlaceHttpProxyPort();
	}

	@Override
	public String getHttpsProxyHost() {
		return WindowsUtil.getInPlaceHttpsProxyHost();
	}

	@Override
	public int getHttpsProxyPort() {
		return WindowsUtil.getInPlaceHttpsProxyPort();
	}

	@Override
	public String getSocksProxyHost() {
		return WindowsUtil.getInPlaceSocksProxyHost();
	}

	@Override
	public int getSocksProxyPort() {
		return WindowsUtil.getInPlaceSocksProxyPort();
	}

	@Override
	public int getSocksProxyVersion() {
		return WindowsUtil.getInPlaceSocksProxyVersion();
	}

	@Override
	public boolean acceptSSLV3() {
		return WindowsUtil.acceptSSLv3();
	}

	@Override
	public boolean acceptTLSV10() {
		return WindowsUtil.acceptTLSv10();
	}

	@Override
	public boolean acceptTLSV11() {
		return WindowsUtil.acceptTLSv11();
	}

	@Override
	public boolean acceptTLSV12() {
		return WindowsUtil.acceptTLSv12();
	}

	@Override
	public boolean acceptTLSV13() {
		return WindowsUtil.acceptTLSv13();
	}

	@Override
	public String getAutoConfigUrl() {
		return WindowsUtil.getAutoConfigURL();
	}

	@Override
	public IBrowserProxySettings.ProxyMode getProxyEnabledType() {
		return WindowsUtil.getProxyEnabledType();
	}

	@Override
	public List<String> getNoProxyFor() {
		// The raw override value is split into a list by the inherited getNoProxyFromRawToList;
		// this class does no parsing itself.
		return getNoProxyFromRawToList( WindowsUtil.getProxyOverride());
	}

	@Override
	public boolean revertNonProxyHostListLogic() {
		// Returns false for every browser built on this class, whatever the Windows settings are.
		return false;
	}

	public void toRecorderConfiguration(RecorderConfiguration config) {
		// Only the browser enum is written under useBrowserSettings; none of the host, port, TLS
		// or auto-config values read above go into the configuration.
		config.setEnum(IProxyOptionDefinitions.useBrowserSettings, me);
	}

	public boolean supportWindowsRootCAStore() {
		// Returns true unconditionally, regardless of the browser passed in.
		return true;
	}
}
