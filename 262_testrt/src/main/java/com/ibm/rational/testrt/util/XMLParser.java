/*
 * Reads typed attribute values from a DOM element and falls back to the caller's default whenever
 * the attribute is absent or empty or its text cannot be converted, so callers never see a parse
 * exception.
 */
package com.ibm.rational.testrt.util;

import org.w3c.dom.Element;

public class XMLParser
{
	public static boolean getAttr(Element element, String attr_name, boolean default_value)
	{
		String v=element.getAttribute(attr_name);
		// DOM getAttribute returns an empty string for a missing attribute, so a missing attribute
		// and an empty one both yield the default.
		if(v==null || v.length() == 0)
			return default_value;
		// Matching is exact and case-sensitive: only "true" or "false" are recognised, and text
		// such as "TRUE" or "1" falls through to the default.
		if(Boolean.TRUE.toString().equals(v))
			return true;
		if(Boolean.FALSE.toString().equals(v))
			return false;
		return default_value;
	}

	public static float getAttr(Element element, String attr_name, float default_value)
	{
		String v=element.getAttribute(attr_name);
		if(v==null || v.length() == 0)
			return default_value;
		try
		{
			return Float.parseFloat(v);
		}
		catch(NumberFormatException ex)
		{
			return default_value;
		}
	}

	public static int getAttr(Element element, String attr_name, int default_value)
	{
		String v=element.getAttribute(attr_name);
		if(v==null || v.length() == 0)
			return default_value;
		try
		{
			return Integer.parseInt(v);
		}
		catch(NumberFormatException ex)
		{
			return default_value;
		}
	}

	public static String getAttr(Element element, String attr_name, String default_value)
	{
		String v=element.getAttribute(attr_name);
		if(v==null || v.length() == 0)
			return default_value;
		return v;
	}

}
