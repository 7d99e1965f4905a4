/*
 * Answers every proxy query for Windows by calling static WindowsUtil methods and holds no state
 * of its own. Only the bypass list is post-processed: the raw override string is split into hosts
 * by the shared parser in BrowserProxySettings.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.settings;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.ui.util.WindowsUtil;

import java.util.List;

/**
 * IBrowserProxySettings data model implementation for Windows. This class
 * delegates the queries to the WindowsUtil class.
 *
 */
public class WindowsProxySettings extends BrowserProxySettings {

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
	public ProxyMode getProxyEnabledType() {
		return WindowsUtil.getProxyEnabledType();
	}

	@Override
	public List<String> getNoProxyFor() {
		// Splits on semicolons, commas and whitespace, so "localhost;*.local" becomes two hosts; a
		// null override gives an empty list.
		return getNoProxyFromRawToList (WindowsUtil.getProxyOverride());
	}

	@Override
	public boolean revertNonProxyHostListLogic() {
		// The override list is always read as hosts to bypass, so it is shown as no proxy for.
		return false;
	}

	@Override
	public void toRecorderConfiguration(RecorderConfiguration config) {
		// Unconditionally throws IllegalStateException, so no RecorderConfiguration is filled from
		// these settings.
		throw new IllegalStateException();			
	}
}
