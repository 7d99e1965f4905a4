package com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors;

import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;

/**
 * This interface represents a type selector for HTTP/HTTPS recorder settings
 */
public interface IRecorderTypeSelector extends ISelector
{

	/**
	 * Return the forces type, or <code>null</code> is not forced.
	 */
	public ProxyOptionsSelector.ProxyType getForcedProxyType();
	
}
