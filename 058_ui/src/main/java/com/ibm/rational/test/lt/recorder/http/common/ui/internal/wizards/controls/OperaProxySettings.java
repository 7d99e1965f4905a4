/*
 * Adapts Opera's proxy and protocol settings to the browser proxy settings type used by the
 * recorder wizards. Each getter forwards to one OperaUtil held for the life of the object.
 * toRecorderConfiguration stores only which browser to read, not any of the values the getters
 * return.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.OperaUtil;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.BrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;

import java.util.List;

/**
 * Proxy settings of Opera, read from its preference files (operaprefs.ini and override.ini) when
 * the object is built.
 */
public class OperaProxySettings extends BrowserProxySettings {

	/**
	 * Every getter forwards to this one instance, created with the object, so all values come from
	 * the same source.
	 */
	private final OperaUtil operaUtil = new OperaUtil();

	@Override
	public IBrowserProxySettings.ProxyMode getProxyEnabledType() {
		return operaUtil.getProxyEnabledType();
	}

	@Override
	public boolean acceptSSLV3() {
		return operaUtil.acceptSSLv3();
	}

	@Override
	public boolean acceptTLSV10() {
		return operaUtil.acceptTLSv10();
	}

	@Override
	public boolean acceptTLSV11() {
		return operaUtil.acceptTLSv11();
	}

	@Override
	public boolean acceptTLSV12() {
		return operaUtil.acceptTLSv12();
	}

	@Override
	public boolean acceptTLSV13() {
		return operaUtil.acceptTLSv13();
	}

	/**
	 * Each of the HTTP, HTTPS and SOCKS proxies gives its host and port through two separate
	 * OperaUtil calls, so a caller needs both to form an address.
	 */
	@Override
	public String getHttpProxyHost() {
		return operaUtil.getInPlaceHttpProxyHost();
	}

	@Override
	public int getHttpProxyPort() {
		return operaUtil.getInPlaceHttpProxyPort();
	}

	@Override
	public String getHttpsProxyHost() {
		return operaUtil.getInPlaceHttpsProxyHost();
	}

	@Override
	public int getHttpsProxyPort() {
		return operaUtil.getInPlaceHttpsProxyPort();
	}

	@Override
	public String getSocksProxyHost() {
		return operaUtil.getInPlaceSocksProxyHost();
	}

	@Override
	public int getSocksProxyPort() {
		return operaUtil.getInPlaceSocksProxyPort();
	}

	@Override
	public int getSocksProxyVersion() {
		return operaUtil.getInPlaceSocksProxyVersion();
	}

	@Override
	public String getAutoConfigUrl() {
		return operaUtil.getAutoConfigURL();
	}

	@Override
	public List<String> getNoProxyFor() {
		return operaUtil.getNoProxyFor();
	}

	@Override
	public boolean revertNonProxyHostListLogic() {
		return operaUtil.revertNonProxyHostListLogic();
	}

	/**
	 * Like the other browsers: the recorder reads Opera's settings when the recording starts.
	 */
	@Override
	public void toRecorderConfiguration(RecorderConfiguration config) {
		// Only the browser enum goes into the configuration; the hosts, ports, exception list and
		// protocol flags returned above are not copied into it.
		config.setEnum(IProxyOptionDefinitions.useBrowserSettings, Browser.NetscapeOpera);
	}
}
