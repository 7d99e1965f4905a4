package com.ibm.rational.test.lt.recorder.http.common.ui.browser;

import java.lang.reflect.Field;

public class IBrowserConstants
{
	public static String browserStartupPage;
	public static String activeBrowserProfile;
	
	
	// Each public field gets its own name as value
	static {
		
		Class<?> cls = IBrowserConstants.class;
		
		// Only public fields are returned, so browserStartupPage ends up equal to
		// "browserStartupPage".
		for (Field f : cls.getFields()) {
			String n = f.getName();
			try {
				// For a static field the first argument is ignored.
				f.set(cls, n);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
