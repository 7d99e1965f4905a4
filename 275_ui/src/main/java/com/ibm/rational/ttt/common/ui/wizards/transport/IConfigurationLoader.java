/*
 * Loads configurations under a progress monitor and gives the default configuration name for a
 * protocol.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IConfigurationLoader {
	
	public int getConfigurations(IProgressMonitor monitor);
	
	public String getDefaultProtocolConfiguration(PROTOCOL protocol);
}
