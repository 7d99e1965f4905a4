package com.ibm.rational.testrt.viewers.core;

import org.eclipse.osgi.util.NLS;

public class LogMSG extends NLS 
{
	private LogMSG() 
	{
	}

	public static String TSVC0001E_UNEXPECTED_EXCEPTION;
	public static String TSVC0002E_PARSER_ERROR;
	public static String TSVC0003W_PARSER_WARNING;
	public static String TSVC0004E_CANNOT_SAVE_FILTER;
	public static String TSVC0005E_LOAD_FILTER;
	public static String TSVC0007E_UNABLE_TO_LOAD_LIBRARY;
	public static String TSVC0008E_SYSTEM_NOT_SUPPORTED;

	/**
	 * Fills each public static String from LogMSG.properties beside this class, so field names
	 * must match the keys.
	 */
	static 
	{
		NLS.initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}
}
