/*
 * Formats a Number of seconds as a localized text of hours, minutes and seconds through the
 * java.text.Format API, with floatToStringDate doing the split and the message binding; parsing is
 * not supported.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.eclipse.osgi.util.NLS;

public class TestingTimeFormat extends Format
{
	private static final long serialVersionUID = 1L;

	/** Formats a Number of seconds as hours, minutes and seconds */
	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		if( obj instanceof Number )
		{
			float value		= ((Number) obj).floatValue();
			String str		= floatToStringDate(value);
			toAppendTo.append(str);
			return toAppendTo;
		}
		// Any non-Number argument, including null, is rejected.
		throw new IllegalArgumentException();
	}

	@Override
	public Object parseObject(String source, ParsePosition pos)
	{
		// Returning null without advancing pos makes the inherited parseObject(String) throw a
		// ParseException.
		return null;
	}

	public static String floatToStringDate (float f)
	{
		// Example: f = 3725 gives h = 1, min = (3725 - 3600) / 60 = 2, sec = 3725 - 3600 - 120 =
		// 5; each cast truncates, so 59.9 seconds gives sec = 59.
		int h		= (int) (f/(60*60));
		int min		= (int) ((f - h*60*60)/60);
		int sec		= (int) (f - h*60*60 - min*60);
		String s_hrs= "";	 	// "24 hour(s)"
		String s_min= ""; 		// "60 minute(s)"
		String s_sec= ""; 		// "60 second(s)"
		
		if(h!=0)
		{
			s_hrs = NLS.bind(MSG.TTF_hour,Integer.toString(h));
		}
		
		if(min!=0)
		{
			s_min = NLS.bind(MSG.TTF_minute,Integer.toString(min));  
		}
	
		// Seconds appear when non-zero next to hours or minutes, or always when both are zero, so
		// 0 still yields a seconds part while exactly 3600 shows hours only.
		if((sec !=0 && (h !=0 ||min !=0)) || (h==0 && min==0))
		{
			s_sec = NLS.bind(MSG.TTF_second,Integer.toString(sec));
		}
		
		String str	=NLS.bind(MSG.TTF_hour_min_second,new String[]{s_hrs,s_min,s_sec});
		
		return str;
	}

}
