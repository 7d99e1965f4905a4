package com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.ui.wizards.ISelector;

/**
 * An abstract proxy configuration for external clients.
 */
public interface IRecorderClientSelector extends ISelector
{
	/**
	 * Tranform the settings into a list of recorder configurations
	 * 
	 * @return a list of recorder configurations for http browsers
	 */
	public RecorderConfiguration[] toRecorderConfigurations();

	/**
	 * Fill the client configuration to comply with current settings
	 */
	public void toClientConfiguration(ClientConfiguration config);
	
}
