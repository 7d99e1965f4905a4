/*
 * Holds the localized strings for these dialogs: when the class is first loaded, NLS fills each
 * public static String field from the messages bundle by matching the field name to a key.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.dialogs;

import org.eclipse.osgi.util.NLS;

public class Messages
        extends
            NLS {
    /**
     * Base name of the properties bundle; its keys must match these field names exactly, or a
     * field does not get its text from the bundle.
     */
    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.ws.stubs.ui.dialogs.messages"; //$NON-NLS-1$

    public static String StubSuiteChooser_ShellTitle;
    public static String StubSuiteChooser_WindowDescription;
    public static String StubSuiteChooser_WindowTitle;
	public static String LocationChooser_New_Btn;
	public static String LocationChooser_ShellTitle;
	public static String LocationChooser_WindowDescription;
	public static String LocationChooser_WindowTitle;
	public static String StubServerSelectionDialog_ShellTitle;
	public static String StubServerSelectionDialog_WindowDescription;
	public static String StubServerSelectionDialog_IncompleteLocation;

	/**
	 * Strings used by LoggingOptionsDialog; the numbered level labels line up with its radio
	 * button indices 0 to 4.
	 */
	public static String StubLogOptionsDialog_ShellTitle;
    public static String StubLogOptionsDialog_EditTitle;
    public static String StubLogOptionsDialog_ViewTitle;
	public static String StubLogOptionsDialog_EditDesc;
    public static String StubLogOptionsDialog_ViewDesc;
	public static String StubLogOptionsDialog_LogLevel;
	public static String StubLogOptionsDialog_LogLevel_0;
	public static String StubLogOptionsDialog_LogLevel_1;
	public static String StubLogOptionsDialog_LogLevel_2;
	public static String StubLogOptionsDialog_LogLevel_3;
	public static String StubLogOptionsDialog_LogLevel_4;
	public static String StubLogOptionsDialog_Overwrite;
	public static String StubLogOptionsDialog_Serialize;


    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class serves only as a holder for the static fields.
     */
    private Messages() {
    }
}
