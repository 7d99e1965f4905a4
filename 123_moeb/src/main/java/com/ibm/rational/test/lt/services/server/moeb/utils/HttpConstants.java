/*
 * Holds the default character encoding and the JSON and HTML media types as shared string
 * constants.
 */
package com.ibm.rational.test.lt.services.server.moeb.utils;

/**
 * Http related constants
 *
 */
public class HttpConstants
{
	/**
	 * Default encoding 
	 */
	final public static String DEFAULT_ENCODING = "UTF-8";

	final public static String CT_TEXT_JSON = "text/json";
	final public static String CT_TEXT_HTML = "text/html";
}
