package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderTypeSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.selector.WebGuiHttpSelector;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.selector.WebGuiProxySocketSelector;

/**
 * a client configuration selector specific to the usage of the SOCKET recording mode,
 * optionally with Web UI recording added.
 */
public abstract class BrowserWebGuiProxySocketConfigurationSelector extends BrowserWebGuiProxyConfigurationSelector {
	
	public BrowserWebGuiProxySocketConfigurationSelector(Browser browser, ISelectorContext context) {
		super(browser, context);
	}

	@Override
	protected IRecorderTypeSelector createRecorderTypeSelector(Browser browser, ISelectorContext context) {
		return new WebGuiProxySocketSelector(browser, context);
	}
	
	@Override
	protected String getRecorderTypeGroupName() {
		return null;
	}
	/**
	 * The cast relies on createRecorderTypeSelector returning a WebGuiProxySocketSelector.
	 */
	private WebGuiProxySocketSelector getTypeSelector() {
		return (WebGuiProxySocketSelector) typeSelector;
	}
	/**
	 * Makes all the superclass index 0 and 1 checks read the content selector nested in the socket
	 * selector.
	 */
	@Override
    protected WebGuiHttpSelector getContentSelector() {
	    return getTypeSelector().getContentSelector();
	}
	@Override
	public RecorderConfiguration[] toRecorderConfigurations() {
	    // The socket path hands the shared proxy configuration selector to the HTTP type selector.
	    if (getContentSelector().isRecord(1)) {
    	    // Web UI retained: use the Web UI / HTTP proxy configuration
    		return super.toRecorderConfigurations();
    	} else {
    	    // HTTP-only retained: use socket recorder
            return this.getTypeSelector().getHttpTypeSelector().toRecorderConfigurations(proxyConfigSelector);
    	}

	}


}
