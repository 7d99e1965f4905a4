package com.ibm.rhapsody.samples.cppUserSimplifiers.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * AbstractReporter - provides daily methods, for reporting. 
 * the concrete classes will do the output itself
 */
public abstract class AbstractReporter {
	
	public abstract void report( String message);
	
	protected String getDateTime() {
		Calendar cal = Calendar.getInstance();
		// A new formatter per call avoids sharing one SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm:ss 'at' dd.MM.yyyy");
		
		return sdf.format( cal.getTime());
	}
}
