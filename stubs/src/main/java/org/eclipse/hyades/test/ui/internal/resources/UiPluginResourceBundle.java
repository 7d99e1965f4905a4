// Stand-in for the Hyades test UI's messages (messages.properties beside this class).
package org.eclipse.hyades.test.ui.internal.resources;

import org.eclipse.osgi.util.NLS;

/**
 * When the class loads, NLS fills these fields from the messages bundle in this package.
 */
public class UiPluginResourceBundle extends NLS {
	public static String W_TEST_LOG;
	public static String W_GENERAL_INFO;
	public static String Word_True;
	public static String Word_False;
	public static String Word_Name;
	public static String Word_Value;
	public static String Word_Description;
	public static String TestLogSearch_NoOpenLogMessage;
	public static String TestLogSearch_SearchForText;
	public static String TestLogSearch_CaseSensitive;
	public static String TestLogSearch_RestrictToDescendants;
	public static String TestLogSearch_ElementToSearch;
	public static String TestLogSearch_MoreOptions;
	public static String TestLogSearch_Label;
	public static String TestLogSearch_Matches;
	public static String RunTestGenWizard_TESTSUITE_EXISTS_TITLE;
	public static String RunTestGenWizard_TESTSUITE_EXISTS;

	static {
		NLS.initializeMessages(UiPluginResourceBundle.class.getName().replace("UiPluginResourceBundle", "messages"), UiPluginResourceBundle.class); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
