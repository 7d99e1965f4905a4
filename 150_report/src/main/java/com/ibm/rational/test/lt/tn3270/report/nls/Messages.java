/*
 * Holds localized labels for TN3270 report counters, response-time statistics and success
 * percentages as public static strings. Tn3270StatStringTranslator reads these fields reflectively
 * by name, so a field is usable as a translation key only by its exact name.
 */
package com.ibm.rational.test.lt.tn3270.report.nls;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class Messages extends NLS {
	public static String Tn3270_Counters;
	public static String Tn3270_Screen_Attempts;
	public static String Tn3270_Screens;
	public static String Tn3270_Screen;
	public static String Tn3270_Screen_Timeouts;
	public static String Tn3270_Screen_Failures;
	public static String Tn3270_User_Action_Attempts;
	public static String Tn3270_User_Actions;
	public static String Tn3270_User_Action_Failures;

	public static String Tn3270_Response_Time;
	public static String Average_Tn3270_Response_Time_For_Run;
	public static String Average_Tn3270_Response_Time_For_Interval;
	public static String Tn3270_Response_Time_Standard_Deviation_For_Run;
	public static String Tn3270_Response_Time_Standard_Deviation_For_Interval;
	public static String Max_Tn3270_Response_Time_For_Run;
	public static String Max_Tn3270_Response_Time_For_Interval;
	public static String Min_Tn3270_Response_Time_For_Run;
	public static String Min_Tn3270_Response_Time_For_Interval;
	public static String Tn3270_Screen_Success_Percent;
	public static String Tn3270_Screen_Success_Percent_For_Run;
	public static String Tn3270_Screen_Success_Percent_For_Interval;	
	public static String Tn3270_User_Action_Success_Percent;
	public static String Tn3270_User_Action_Success_Percent_For_Run;
	public static String Tn3270_User_Action_Success_Percent_For_Interval;	
	public static String Percentile_Tn3270_Response_Time;

	static {
		// NLS fills each field from the bundle named after this class's fully qualified name,
		// matching property keys to field names. Renaming a field therefore needs the matching key
		// renamed too, or the field is left without its bundle value.
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}
}
