package com.ibm.rational.ui.common;

import com.ibm.rational.wvcm.stp.StpException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Control;

/**
 * Shared UI utility methods.
 */
public class Utilities {
	
	/**
	 * Sets a control's name in a SWT accessible way.
	 * @param control Control you wish to set the name on. 
	 * @param label String name you want to set up as the accessible name. 
	 */
	public static void setAccessibleName(Control control, String label)
	{
		final String accessable_name = label;
		// Every call adds a further listener and leaves earlier ones in place. The label is copied
		// to a final local so the anonymous class can capture it.
		control.getAccessible().addAccessibleListener (new AccessibleAdapter () {
			public void getName (AccessibleEvent e) {
				e.result = accessable_name;
			}
		});
	}
	
	/**
     * Lower-cases the URL and removes the trailing forward or backward slash ("/" or "\"), if present.
     * @param url server URL to be normalized
     * @return normalized URL, or null if "url" was null
     */
    public static String normalizeServerUrl(String url) {
       String newUrl = url;
        if (newUrl != null) {
        	newUrl = newUrl.toLowerCase();
            if (newUrl.endsWith("/") || newUrl.endsWith("\\")) { //$NON-NLS-1$ //$NON-NLS-2$
                newUrl = newUrl.substring(0, newUrl.length() - 1);
            }
        }
        return newUrl;
    }

    /**
     * Convert model names as follows:
     * -  Any leading and/or trailing spaces are removed.
     * -  All substrings of one or more consecutive characters that are not alphanumeric,
     *      not underscore ('_') and not hyphen ('-') are converted to a single underscore.
     * -  If the converted name starts with a minus ('-') sign, it is removed.
     * @param inString Candidate ClearCase name.
     * @return The resultant ClearCase name, possibly an empty string.
     */
    public static String convertToLegalClearCaseName(String inString) {
        // inString must be non-null. Example: "  my project!!-1 " becomes "my_project_-1".
        String inTrimmedString = inString.trim();
        StringBuffer outStringBuffer = new StringBuffer();

        boolean prevCharWasUnderscoreFlag = false;
        for (int idx = 0; idx < inTrimmedString.length(); ++idx) {
            char srcChar = inTrimmedString.charAt(idx);

            // How does this particular char need to be handled?
            //   'copyFlag' is true if the char is to be copied to output.  If false,
            //       the output remains untouched.
            //   'copyChar' is the char to be copied to output.
            char copyChar = 0;
            boolean copyFlag = false;
            if (Character.isLetterOrDigit(srcChar) || (srcChar == '_') || (srcChar == '-')) {
                // Always copy letters, digits, or underscores/hyphens.
                copyChar = srcChar;
                copyFlag = true;
            } else if (! prevCharWasUnderscoreFlag) {
                // Replace all consecutive illegal chars with one underscore char.
                copyChar = '_';
                copyFlag = true;
            }

            if (copyFlag) {
                outStringBuffer.append(copyChar);
                // A literal '_' from the input also sets the flag, so "a_ b" becomes "a_b" and not
                // "a__b".
                prevCharWasUnderscoreFlag = (copyChar == '_');
            }
        }

        // Do not allow the first char to be a minus or hyphen.
        if (outStringBuffer.length() > 0) {
            // Only one leading hyphen is dropped: "--x" becomes "-x", and "-" alone becomes "".
            if (outStringBuffer.charAt(0) == '-') {
                outStringBuffer.deleteCharAt(0);
            }
        }

        return outStringBuffer.toString();
    }
    
    /**
     * Determines if an exception is a permissions exception (insufficient permission to perform an operation)
     * If the exception is an StpException and the specific error code indicates this is a permissions problem, then the true is returned,
     * otherwise false is returned.
     * @param e the exception to inspect
     * @return true if the exception is a permission exception
     */
    public static boolean isPermissionException( Throwable e )
    {
    	// A null argument yields false because instanceof fails.
    	if ( e instanceof StpException && ((StpException)e).getStpReasonCode() == StpException.StpReasonCode.INSUFFICIENT_PERMISSION )
    		return(true);
    	return(false);
    }
    
    /**
     * Returns a string containing a date in an XML compliant format.
     * Example: 2004-02-27T14:21:28-05:00
     * @param inDate the date to format
     * @return the formatted date
     */
    public static String getFormattedDate ( Date inDate )
    {
    	// XXX prints the offset with a colon, or "Z" in UTC, using the default time zone. A new
    	// formatter per call means no SimpleDateFormat instance is shared between threads.
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
    	
    	return df.format( inDate );    	
    }
}
