/*
 * Gives the viewers core static logging calls keyed by message: each Field here has a String field
 * of the same name in LogMSG, and the static block hands both classes to initialiseFields. Every
 * log overload passes TestRTViewersCore.getDefault() as the owner, then the key, an optional
 * Throwable and an optional argument, with null in each slot it does not take.
 */
package com.ibm.rational.testrt.viewers.core;

import com.ibm.rational.testrt.core.logging.AbstractLog;

import java.lang.reflect.Field;

public class Log extends AbstractLog
{
	static 
	{
		// Java runs this once, on class initialization, which always happens before any of the
		// static log methods below can execute.
		initialiseFields(Log.class, LogMSG.class);
	}

	public static Field TSVC0001E_UNEXPECTED_EXCEPTION;
	public static Field TSVC0002E_PARSER_ERROR;
	public static Field TSVC0003W_PARSER_WARNING;
	public static Field TSVC0004E_CANNOT_SAVE_FILTER;
	public static Field TSVC0005E_LOAD_FILTER;
	public static Field TSVC0007E_UNABLE_TO_LOAD_LIBRARY;
	public static Field TSVC0008E_SYSTEM_NOT_SUPPORTED;
	

	public static Field TSVU0011E_TSF_WITHOUT_TDF_DEF_BLOCK;
	public static Field TSVU0012E_XML_WRITE_ERROR;
	public static Field TSVU0013E_XML_CLOSE_ERROR;
	
	public static Field TSVU0003E_UNABLE_TO_LOAD_APIRIK_LIBRARY;
	public static Field TSVU0006E_COVERAGE_BAD_TRACE;
	public static Field TSVU0007E_COVERAGE_FDC_BAD_DRIK;
	public static Field TSVU0008E_COVERAGE_FDC_BAD_VERSION;
	public static Field TSVU0009E_COVERAGE_NOT_FOUND;
	public static Field TSVU0010E_COVERAGE_UNKNOWN;

	private Log()
	{

	}

	public static void log(Field key)
	{
		log(TestRTViewersCore.getDefault(), key, null, null, null, null);
	}

	public static void log(Field key, Object arg)
	{
		log(TestRTViewersCore.getDefault(), key, null, arg, null, null);
	}

	public static void log(Field key, Throwable t)
	{
		log(TestRTViewersCore.getDefault(), key, t, null, null, null);
	}

	public static void log(Field key, Throwable t, Object arg)
	{
		log(TestRTViewersCore.getDefault(), key, t, arg, null, null);
	}
}
