/*
 * Builds recorder and client configurations for the socket recording mode, with the Web UI
 * recorder as an optional addition. The EnhancedProxySocketSelector made in
 * createRecorderTypeSelector serves two roles. It answers isRecordWebgui, and it also supplies the
 * nested HTTP type selector that the base class reaches through getHttpSocketSelector. When Web UI
 * is chosen, the Web UI recorder and the proxy recorder are returned and the client type becomes
 * the Selenium client. Otherwise the base socket behaviour is used unchanged.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.BrowserProxySocketConfigurationSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderTypeSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.RecorderTypeSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.rtw.webgui.recorder.ui.WebGuiRecorderUtil;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.selector.EnhancedProxySocketSelector;

import java.net.URL;

/**
 * a client configuration selector specific to the usage of the SOCKET recording mode,
 * optionally with Web UI recording added.
 */
public abstract class BrowserEnhancedProxySocketConfigurationSelector extends BrowserProxySocketConfigurationSelector {
	
	protected BrowserEnhancedProxySocketConfigurationSelector(Browser browser, ISelectorContext context) {
		super(browser, context);
	}

	@Override
	protected IRecorderTypeSelector createRecorderTypeSelector(Browser browser, ISelectorContext context) {
		return new EnhancedProxySocketSelector(browser, context);
	}
	
	@Override
	protected String getRecorderTypeGroupName() {
		return null;
	}
	/**
	 * Casts the inherited typeSelector, so it assumes that field holds the object returned by
	 * createRecorderTypeSelector.
	 */
	private EnhancedProxySocketSelector getTypeSelector() {
		return (EnhancedProxySocketSelector) typeSelector;
	}
	
	@Override
	protected RecorderTypeSelector getHttpSocketSelector() {
		// Hands the base class the HTTP type selector nested inside the combined selector rather
		// than the combined selector itself.
		return getTypeSelector().getHttpTypeSelector();
	}

	@Override
	public RecorderConfiguration[] toRecorderConfigurations() {
		// With Web UI chosen, the result is the Web UI recorder at index 0 followed by the proxy
		// recorder carrying the Web UI bouncers.
		if (getTypeSelector().isRecordWebgui()) {
			RecorderConfiguration[] ret = new RecorderConfiguration[2];
			ret[0] = WebGuiRecorderUtil.createWebGuiRecorderConfiguration();
			ret[1] = proxyConfigSelector.toProxyRecorderConfiguration();
		
			WebGuiRecorderUtil.addWebGuiBouncersToProxyRecorder(ret[1]);	
			return ret;
		}
		
		
		// Without Web UI, the superclass builds the recorder configurations.
		return super.toRecorderConfigurations();
	}


	@Override
	public void toClientConfiguration(ClientConfiguration config) {
		super.toClientConfiguration(config);
		
		// The client type is replaced by the Selenium client id only with Web UI. A startup page
		// is set only when Browser supplies a non-null URL.
		if (getTypeSelector().isRecordWebgui()) {
			config.setType(getSeleniumClientId());
			
			URL u = Browser.getHttpStartupPageUrl();
			if (u != null) {
				config.setString(IBrowserConstants.browserStartupPage, u.toString());
			}
		}
	}
	protected abstract String getSeleniumClientId();

}
