/*
 * Holds the navigator type id for these scripts and turns a test invocation's name into a display
 * label.
 */
package com.ibm.rational.test.rtw.rft.util;

import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

public class RtwRftTestUtil {
	
	public static final String RFT_SCRIPT_TYPE = "com.ibm.rational.test.rtw.rft.navigator.rftScripts"; //$NON-NLS-1$
    private static final String TESTSUITE_EXT = ".testsuite"; //$NON-NLS-1$

	
	public static String getTestLabelName(RtwRftTestInvocation rtwRft)
	{
		String tName = rtwRft.getName();
			// For example, "Login.testsuite" becomes "Login". A name without the extension comes
			// back unchanged.
			if (tName.endsWith(TESTSUITE_EXT))
				return tName.replace(TESTSUITE_EXT, ""); //$NON-NLS-1$
			
			return tName;
	} 
}
