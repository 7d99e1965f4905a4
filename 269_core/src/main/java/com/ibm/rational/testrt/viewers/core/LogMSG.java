/*
 * Holds the text of the log messages keyed by Log's Field constants, one String field per key
 * under the same name. NLS.initializeMessages loads the properties bundle whose base name is this
 * class's fully qualified name and assigns each public static String field the value of the key
 * that matches its name.
 */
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
	public static String TSVU0011E_TSF_WITHOUT_TDF_DEF_BLOCK;
	public static String TSVU0012E_XML_WRITE_ERROR;
	public static String TSVU0013E_XML_CLOSE_ERROR;
	public static String TSVU0003E_UNABLE_TO_LOAD_APIRIK_LIBRARY;
	public static String TSVU0006E_COVERAGE_BAD_TRACE;
	public static String TSVU0007E_COVERAGE_FDC_BAD_DRIK;
	public static String TSVU0008E_COVERAGE_FDC_BAD_VERSION;
	public static String TSVU0009E_COVERAGE_NOT_FOUND;
	public static String TSVU0010E_COVERAGE_UNKNOWN;

	static 
	{
		NLS.initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}
}
