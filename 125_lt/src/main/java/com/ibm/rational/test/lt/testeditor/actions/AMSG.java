/*
 * Holds localized message strings as static fields that NLS fills from the properties bundle named
 * after this class when the class first loads.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import org.eclipse.osgi.util.NLS;

public class AMSG extends NLS {

    public static String ConvertDatapooltoDatasetAction_LOCPAGE_DESC;
    public static String ConvertDatapooltoDatasetAction_LOCPAGE_TITLE;
    public static String RDC_recorrelate_unsaved_save_response;
    public static String RDC_recorrelate_unsaved_reload_response;
    public static String RTSB_restore_button;

    static {
        // Fields declared below this block still get their values, because they have no
        // initializers to overwrite them afterwards.
        NLS.initializeMessages(AMSG.class.getName(), AMSG.class);
    }
    
    public static String SARA_AUTO_SAVE;
    
    public static String SARA_DONT_PROMPT_ME;

    public static String SARA_DONT_PROMPT_ME_AND;

    public static String SARA_MANUAL_SAVE;

    public static String SARA_STOP_COLLECTING;

    public static String OTS_OPEN_FILE_ERROR;
    
    public static String OTS_OPEN_RFT_FILE_ERROR;
}
