package com.ibm.rqm.appscan.common;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the shared log of the project.
 */
public class Logger
{
	/**
	 * The bundle name to log with
	 */
	private static final String BUNDLE_ID = "com.ibm.rqm.appscan"; //$NON-NLS-1$

	/**
	 * The {@linkplain Log} for our bundle
	 */
	public static final Log Log = LogFactory.getLog(BUNDLE_ID);

	/**
	 * Private so the class is never instantiated; it only holds the static Log.
	 */
	private Logger()
	{

	}
}
