package com.ibm.rational.testrt.core.logging;

import com.ibm.rational.testrt.core.common.TestRTCoreCommonPlugin;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class Logger 
{
	/**
	 * Only 'W' and 'I' lower the status; any other severity logs as ERROR. The status names the
	 * caller's bundle but goes to the core common plugin's log.
	 */
	public static void log(Plugin plugin, String id, String num, String sev, Throwable t, String msg)
	{
		int statusCode=Status.ERROR;
		if(sev.charAt(0)=='W')
			statusCode=Status.WARNING;
		else if(sev.charAt(0)=='I')
			statusCode=Status.INFO;
		TestRTCoreCommonPlugin.getDefault().getLog().log(new Status(statusCode, plugin.getBundle().getSymbolicName(), msg, t));
	}
}
