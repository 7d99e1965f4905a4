package com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

/**
 * Browser page that puts a recorder type choice in front of the proxy settings and builds its
 * recorder configurations through that choice.
 */
public class BrowserProxySocketConfigurationSelector extends BrowserProxyBasedConfigurationSelector
{

	/**
	 * Constructor
	 */
	public BrowserProxySocketConfigurationSelector(Browser browser, ISelectorContext context)
	{
		super(browser, context);
	}
	
	/**
	 * Create the type selector for http/https.
	 */
	@Override
	protected IRecorderTypeSelector createRecorderTypeSelector(Browser browser, ISelectorContext context)
	{
		// Only the PROXY recorder type is offered. The browser argument is not used here.
		return new RecorderTypeSelector(context, RecorderTypeSelector.RecorderType.PROXY);
	}
	
	protected RecorderTypeSelector getHttpSocketSelector()
	{
		return (RecorderTypeSelector) typeSelector;
	}
	
	/**
	 * Return the name of the group for type selection
	 */
	@Override
	protected String getRecorderTypeGroupName()
	{
		return Messages.BROWSER_PAGE_RECMETHOD;
	}
	
	/**
	 * Return the list of recorder configurations using the HTTP/HTTPS recorder settings
	 */
	@Override
	public RecorderConfiguration[] toRecorderConfigurations()
	{
		// Delegates to the type selector and passes it proxyConfigSelector to combine with.
		return getHttpSocketSelector().toRecorderConfigurations(proxyConfigSelector);
	}

}
