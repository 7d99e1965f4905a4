/*
 * Configures a recording in which the Web UI recorder is always present and an HTTP proxy recorder
 * is an optional extra. The WebGuiAdditionsSelector built in createRecorderTypeSelector reports
 * isRecordHttp. That flag controls two things: whether the proxy filter link is visible, and
 * whether the helper adds the HTTP proxy recorder to the list. Several preference-store values are
 * copied into the Web UI recorder configuration each time it is built. The client type is always
 * set to the Selenium client id.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.BrowserProxyBasedConfigurationSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.BrowserProxyConfigurationSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderTypeSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.rtw.webgui.recorder.ui.RecorderUiActivator;
import com.ibm.rational.test.rtw.webgui.recorder.ui.WebGuiRecorderUtil;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.selector.WebGuiAdditionsSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * a client configuration selector specific to the usage of our Web Recorder  
 */
public abstract class BrowserWebGuiConfigurationSelector extends BrowserProxyBasedConfigurationSelector {
    
    /**
     * Keeps the browser passed to the constructor so it can be handed to
     * addHttpProxyRecorderConfiguration.
     */
    private Browser clientBrowser;

    
	protected BrowserWebGuiConfigurationSelector(Browser browser, ISelectorContext context) {
		super(browser, context);
		this.clientBrowser = browser;
	}
 
	@Override
	protected BrowserProxyConfigurationSelector createBrowserProxyConfigurationSelector(Browser browser, ISelectorContext context) {
		BrowserProxyConfigurationSelector ret = super.createBrowserProxyConfigurationSelector(browser, context);
		// The proxy selector's filter is marked as advanced on every proxy selector this class
		// creates.
		ret.setFilterAsAdvanced(true);
		return ret;
	}

    @Override
	protected void initializeControlValues() {
       	super.initializeControlValues();
     	// After the base initialisation, the filter link is shown only when HTTP recording is
     	// selected.
     	proxyConfigSelector.setFilterLinkVisible(getTypeSelector().isRecordHttp());
	}
	
	@Override
	protected IRecorderTypeSelector createRecorderTypeSelector(Browser browser, ISelectorContext context) {
		return new WebGuiAdditionsSelector(context, browser.getUserString());
	}
    @Override
	protected boolean isAdvancedRecorderTypeSelector() {
        return true;
    }

	private WebGuiAdditionsSelector getTypeSelector() {
		return (WebGuiAdditionsSelector) typeSelector;
	}

    @Override
    protected String getRecorderTypeGroupName() {
        return Messages.WEBUI_RECORDING;
    }

    @Override
	public void contentChanged(ISelector selector) {
		// Only a change in the type selector can change isRecordHttp, so only then is the filter
		// link visibility refreshed, before the base handling runs.
		if (selector == typeSelector) {
			proxyConfigSelector.setFilterLinkVisible(getTypeSelector().isRecordHttp());
		}
		super.contentChanged(selector);
	}

	@Override
	public RecorderConfiguration[] toRecorderConfigurations() {
		List<RecorderConfiguration> ret = new ArrayList<RecorderConfiguration>();
        RecorderConfiguration rConfig =  WebGuiRecorderUtil.createWebGuiRecorderConfiguration();

        // Four preference values are copied into the recorder configuration under the same keys
        // they have in the preference store. They are therefore read at the moment the
        // configurations are built, not when the page opens.
        boolean hightlight = RecorderUiActivator.getDefault().getPreferenceStore().getBoolean("webui.highlight");
        rConfig.setBoolean("webui.highlight", hightlight);

        boolean showPrivatePcap = RecorderUiActivator.getDefault().getPreferenceStore().getBoolean("webui.private.selected");
        rConfig.setBoolean("webui.private.selected", showPrivatePcap);
   
        boolean showBrowserParam = RecorderUiActivator.getDefault().getPreferenceStore().getBoolean("webui.browserparam.selected");
        rConfig.setBoolean("webui.browserparam.selected", showBrowserParam);
        
        String browserParameters = RecorderUiActivator.getDefault().getPreferenceStore().getString("browser.parameters");
        rConfig.setString("browser.parameters", browserParameters);
        ret.add(rConfig);
		
        // The Web UI configuration is already in the list at index 0. The helper receives the list
        // and the isRecordHttp flag to decide on the HTTP proxy recorder.
        WebGuiRecorderUtil.addHttpProxyRecorderConfiguration(proxyConfigSelector, getTypeSelector().isRecordHttp(), clientBrowser, ret);
        return ret.toArray(new RecorderConfiguration[0]);
    }
	
    @Override
	public void toClientConfiguration(ClientConfiguration config) {
		super.toClientConfiguration(config);
		// Unlike the other selectors, the Selenium client type is set unconditionally, because the
		// Web UI recorder is always part of this configuration.
		config.setType(getSeleniumClientId());

	}
	
	protected abstract String getSeleniumClientId();

}
