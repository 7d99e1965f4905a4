/*
 * Turns the user's choices in a proxy-based browser recording wizard page into recorder and client
 * configurations, adding an optional Web UI recorder on top of the proxy recorder. The
 * HttpAdditionsSelector built by createRecorderTypeSelector decides, through isRecordWebgui,
 * whether the Web UI recorder is included. That same flag is read in both toRecorderConfigurations
 * and toClientConfiguration, so the recorder list and the client type stay consistent.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.BrowserProxyBasedConfigurationSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderTypeSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.rtw.webgui.recorder.ui.WebGuiRecorderUtil;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.selector.HttpAdditionsSelector;

import java.net.URL;

/**
 * a client configuration selector for proxy recording, optionally with Web UI recording added.
 */
public abstract class BrowserEnhancedProxyConfigurationSelector extends BrowserProxyBasedConfigurationSelector {

	protected BrowserEnhancedProxyConfigurationSelector(Browser browser, ISelectorContext context) {
		super(browser, context);
	}

	@Override
	protected IRecorderTypeSelector createRecorderTypeSelector(Browser browser, ISelectorContext context) {
		return new HttpAdditionsSelector(browser, context);
	}

	@Override
	protected String getRecorderTypeGroupName() {
		return Messages.USER_ACTIONS_GROUP;
	}

	/**
	 * Casts the inherited typeSelector, so it relies on that field holding the
	 * HttpAdditionsSelector returned by createRecorderTypeSelector.
	 */
	private HttpAdditionsSelector getTypeSelector() {
		return (HttpAdditionsSelector) typeSelector;
	}

	@Override
	public RecorderConfiguration[] toRecorderConfigurations() {
		// With Web UI chosen the result has two entries, the Web UI recorder at index 0 and the
		// proxy recorder at index 1. Otherwise it holds only the proxy recorder.
		if (getTypeSelector().isRecordWebgui()) {
			RecorderConfiguration[] ret = new RecorderConfiguration[2];
			ret[0] = WebGuiRecorderUtil.createWebGuiRecorderConfiguration();
			ret[1] = proxyConfigSelector.toProxyRecorderConfiguration();
		
			// The Web UI bouncers are added to the proxy configuration at index 1, only when both
			// recorders run together.
			WebGuiRecorderUtil.addWebGuiBouncersToProxyRecorder(ret[1]);	
			return ret;
		}
		return new RecorderConfiguration[] { proxyConfigSelector.toProxyRecorderConfiguration() };
	}
	
	@Override
	public void toClientConfiguration(ClientConfiguration config) {
		// The base class fills the configuration first, so the Selenium client id set below
		// replaces any type it wrote.
		super.toClientConfiguration(config);
		
		if (getTypeSelector().isRecordWebgui()) {
			config.setType(getSeleniumClientId());
			
			URL u = Browser.getHttpStartupPageUrl();
			// The startup page is only written when a URL is available, and the existing value is
			// left untouched otherwise.
			if (u != null) {
				config.setString(IBrowserConstants.browserStartupPage, u.toString());
			}
		}
	}
	/**
	 * In NewWebGuiRecorderClientWizard, the anonymous subclasses delegate this to the wizard,
	 * which maps the browser to a client id.
	 */
	protected abstract String getSeleniumClientId();

	

}
