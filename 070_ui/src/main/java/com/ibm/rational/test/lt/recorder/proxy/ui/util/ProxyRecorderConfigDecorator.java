package com.ibm.rational.test.lt.recorder.proxy.ui.util;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ProxyRecorderConfigDecorator implements IRecorderConfigurationDecorator {

	/**
	 * Always returns an OK status: this decorator only adds the option and reports no error.
	 */
	public IStatus decorate(RecorderConfiguration configuration) {
		IStatus status = fillConfigForRecordingExceptions(configuration);

		// and return
		return status;
	}

	/**
	 * If BlackListedServers options doesn't exist in the configuration, add it if 
	 * filter on destination is activated, otherwise do nothing.
	 */
	private IStatus fillConfigForRecordingExceptions(
			RecorderConfiguration configuration) 
	{
		IStatus status = okStatus();
		
		// An existing list, even an empty one, is never replaced, so a value already in the
		// configuration wins over the preferences.
		if (configuration.getList(IProxyOptionDefinitions.blackListedServers) != null)
		{
			return status; //option is already set in the configuration
		}

		//if filtering on destination is disable, do nothing.
		boolean recordingFilter = ProxyUiPlugin.getDefault()
				.getPreferenceStore()
				.getBoolean("filterDestinations"); //$NON-NLS-1$
		if (recordingFilter == false) 
		{		
			return status;
		}

		//else, set black listed servers option only when res is not empty.
		String blackListedServers = ProxyUiPlugin.getDefault()
				.getPreferenceStore()
				.getString("blackListedDestinations"); //$NON-NLS-1$
						
		if (blackListedServers != null && blackListedServers.length()>0)
		{		
			// Entries are separated by ";". Trailing empty parts are dropped, so "a;b;" gives [a,
			// b], while ";a" keeps a leading "". The list from Arrays.asList is fixed-size.
			List<String> serverList = Arrays.asList(blackListedServers
					.split(";")); //$NON-NLS-1$
			// A value made only of separators, such as ";;", splits to no entries and leaves the
			// option unset.
			if (serverList.size()>0)
			{
				configuration.setList(IProxyOptionDefinitions.blackListedServers, serverList);
			}
		}

		return status;
	}

	// ----- utilities -----

	protected IStatus okStatus() { 
		return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.proxy.ui", null); //$NON-NLS-1$
	}

	protected IStatus koStatus(String msg) { 
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.proxy.ui", msg); //$NON-NLS-1$
	}
	
	protected IStatus koStatus(String msg, Throwable t) { 
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.proxy.ui", msg, t); //$NON-NLS-1$
	}
}
