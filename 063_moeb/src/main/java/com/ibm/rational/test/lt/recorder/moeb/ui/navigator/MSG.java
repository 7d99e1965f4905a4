/*
 * Holds the navigator's localized category label, banner messages and recording label pattern,
 * which NLS loads into the public fields when the class initializes.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.navigator;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS{

    private MSG(){}
    public static String RECORD_CATEGORY;
    public static String MoebMessageProvider_NEW_INCOMING_RECORDING_MESSAGE;
    public static String MoebMessageProvider_MULTIPLE_RECORDINGS_MESSAGE;
    public static String RecordLabelProvider_RECORDING_LOG_LABEL;
    
    static{
        NLS.initializeMessages(MSG.class.getName(), MSG.class);
    }
}
