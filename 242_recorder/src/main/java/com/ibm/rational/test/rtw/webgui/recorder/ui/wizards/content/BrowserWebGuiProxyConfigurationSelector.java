/*
 * Lets the user pick Web UI recording, HTTP recording or both, and builds matching recorder and
 * client configurations. Every read of the choice goes through getContentSelector.
 * BrowserWebGuiProxySocketConfigurationSelector overrides it to return a selector nested inside
 * its socket selector, so this class's logic still works there. The HTTP flag controls the proxy
 * filter link and the HTTP proxy recorder. The Web UI flag controls the Web UI recorder and the
 * Selenium client type.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.BrowserProxyBasedConfigurationSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderTypeSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.rtw.webgui.recorder.ui.WebGuiRecorderUtil;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.selector.WebGuiHttpSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * a client configuration selector letting the user choose between Web UI and HTTP recording content.
 * Content index 0 is HTTP, index 1 is Web UI.
 */
public abstract class BrowserWebGuiProxyConfigurationSelector extends BrowserProxyBasedConfigurationSelector {
    
    /**
     * Kept so the browser can be passed to addHttpProxyRecorderConfiguration when configurations
     * are built.
     */
    private Browser clientBrowser;

    
	public BrowserWebGuiProxyConfigurationSelector(Browser browser, ISelectorContext context) {
		super(browser, context);
		this.clientBrowser = browser;
	}
 
    @Override
	protected void initializeControlValues() {
       	super.initializeControlValues();
     	// The filter link is visible only while HTTP content is selected. contentChanged keeps
     	// this in sync later.
     	proxyConfigSelector.setFilterLinkVisible(getContentSelector().isRecord(0));
	}
	
	@Override
	protected IRecorderTypeSelector createRecorderTypeSelector(Browser browser, ISelectorContext context) {
		return new WebGuiHttpSelector(browser, context);
	}
    @Override
	protected String getRecorderTypeGroupName() {
        return Messages.REC_CONTENT_GROUP;
    }

	private WebGuiHttpSelector getTypeSelector() {
		return (WebGuiHttpSelector) typeSelector;
	}
    /**
     * An overridable hook, so that subclasses with a different typeSelector can still provide the
     * content choice.
     */
    protected WebGuiHttpSelector getContentSelector() {
        return getTypeSelector();
    }

    @Override
	public void contentChanged(ISelector selector) {
		if (selector == typeSelector) {
			// The link is refreshed before delegating, and only for changes coming from the type
			// selector.
			proxyConfigSelector.setFilterLinkVisible(getContentSelector().isRecord(0));
		}
		super.contentChanged(selector);
	}

	@Override
	public RecorderConfiguration[] toRecorderConfigurations() {
	    List<RecorderConfiguration> ret = new ArrayList<RecorderConfiguration>();
	    
	    // For example, with only Web UI checked, the Web UI configuration is added here and the
	    // helper receives recordHttp as false.
	    boolean recordWebGui = getContentSelector().isRecord(1);
	    boolean recordHttp = getContentSelector().isRecord(0);
	    if (recordWebGui) {
	        ret.add(WebGuiRecorderUtil.createWebGuiRecorderConfiguration());
	    }
	    WebGuiRecorderUtil.addHttpProxyRecorderConfiguration(proxyConfigSelector, recordHttp, clientBrowser, ret);
        return ret.toArray(new RecorderConfiguration[0]);
	}
	
    @Override
	public void toClientConfiguration(ClientConfiguration config) {
		super.toClientConfiguration(config);
	    boolean recordWebGui = getContentSelector().isRecord(1);
		if (recordWebGui) {
		    // Without Web UI, the client type written by the base class is kept.
		    config.setType(getSeleniumClientId());
		}
		
	}
	
	protected abstract String getSeleniumClientId();

}
