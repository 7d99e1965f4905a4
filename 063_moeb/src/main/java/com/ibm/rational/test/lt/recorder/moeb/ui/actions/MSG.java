/*
 * Holds the action labels and confirmation texts; the static block uses NLS to fill each public
 * field from the message bundle named after this class.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.actions;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
    private MSG() {}
    public static String TEST_FROM_RECORDING_LOG_action_text;
    public static String DISCARD_RECORDING_LOG_action_text;
    public static String DISCARD_RECORDING_LOG_title;
    public static String DISCARD_RECORDING_ONE_LOG_message;
    public static String DISCARD_RECORDING_MANY_LOG_message;
    
    static {
        NLS.initializeMessages(MSG.class.getName(), MSG.class);
    }
}
