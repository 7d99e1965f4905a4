package com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors;

import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

/**
 * Recorder settings of a browser that takes its proxy from the system settings (Internet
 * Explorer, Chrome, Edge, Safari) or from settings that the browser holds without profiles
 * (Opera): the browser settings need no selection of their own.
 */
public class SystemProxyBasedBrowserProxyConfigurationSelector extends BrowserProxyConfigurationSelector
{
	public SystemProxyBasedBrowserProxyConfigurationSelector(IBrowserProxySettings browserProxySettings, ISelectorContext context)
	{
		super(browserProxySettings, context);
	}
}
