/*
 * Holds the context help identifiers used by the editor's dialogs and controls. The key/value
 * dialog and the environment variable control pass these ids when they attach help, so each value
 * must match a help context that the platform knows.
 */
package com.ibm.rational.test.rtw.se.editor;

/**
 * Centralize the HelpId for context dialogs for the Selenium editor.
 * 
 */
public class SeEditorHelpIds {

    public static final String HELP_ADD_VAR_INIT_DLG = "com.ibm.rational.test.rtw.se.editor.AddVarInt"; //$NON-NLS-1$

    /**
     * This id sits under the schedule editor's namespace rather than under this plugin's.
     */
    public static final String HELP_SELECT_TEST_DIALOG = "com.ibm.rational.test.common.schedule.editor.SelectTestDialog"; //$NON-NLS-1$

    public static final String HELP_SELENIUM_INVOCATION = "com.ibm.rational.test.rtw.se.editor.SeleniumTestInvocation"; //$NON-NLS-1$

    public static final String HELP_OS_ENVIRONMENT_VAR = "com.ibm.rational.test.rtw.se.editor.envVar"; //$NON-NLS-1$ 

    public static final String HELP_JAVA_SYSTEM_PROPERTIES = "com.ibm.rational.test.rtw.se.editor.sysProperty"; //$NON-NLS-1$ 

    public static final String HELP_SELENIUM_ADVANCDED_PROPERTIES = "com.ibm.rational.test.rtw.se.editor.advanced"; //$NON-NLS-1$ 

}
