/*
 * Provides the localized UI strings as public static String fields that Eclipse NLS fills in when
 * the class loads. Callers read a field directly, such as UMSG.OK_button, rather than looking up a
 * key. Each field gets the bundle entry whose key matches its exact name, so renaming a field
 * means renaming its key in the bundle too.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.osgi.util.NLS;

/** 
 * UMSG.java
 * Messages class for MOEB.
 * 
 *
 */
public class UMSG extends NLS {

    static {
        // Runs once, on first use of the class, so every field below is set before any code can
        // read it. The bundle name is taken from this class's fully qualified name.
        NLS.initializeMessages(UMSG.class.getName(), UMSG.class);
    }

    /**
     * Private so that no instance is ever created; all access goes through the static fields.
     */
    private UMSG() {
        // Intentionally empty
    }

    // Messages
    public static String OK_button;
    public static String CANCEL_button; 
    public static String PREVIEW_button; 
    
    /**
     * Like every field here, it is assigned by NLS through reflection, so it must stay public,
     * static and non-final.
     */
    public static String FILTER_INVITE;
    public static String ImageCanvas_NO_IMAGE_LABEL;

    public static String TEXT_FILTER_TOOLTIP;
    public static String TEXT_FILTER_TOOLTIP_NO_CASE;
    public static String DefaultLocale;
    public static String OS_Android;
    public static String OS_iOS;
    public static String OS_unknown;
    public static String OS_webui;
    public static String OS_appium;
    public static String OS_windows;

    public static String STATE_ready;

    public static String STATE_running;
    public static String STATE_connected;

    public static String STATE_notConnected;

    public static String STATE_recording;

    public static String STATE_waitingForConfirmation;

    public static String STATE_app_available;
    public static String STATE_app_cancelled;
    public static String STATE_app_error;
    public static String STATE_app_processing;
    public static String STATE_app_uploading;
    
    /**
     * Operator labels follow the Operator__ prefix; the bundle keys must carry the same double
     * underscore.
     */
    public static String Operator__operator_is_not_valid;

    // Generic Operators Labels
    public static String Operator__prompt;
    public static String Operator__equals;
    public static String Operator__not_equals;
    public static String Operator__greater_than;
    public static String Operator__greater_or_equals;
    public static String Operator__lower_than;
    public static String Operator__lower_or_equals;
    public static String Operator__contains;
    public static String Operator__doesnt_contains;
    public static String Operator__starts_with;
    public static String Operator__do_not_starts_with;
    public static String Operator__ends_with;
    public static String Operator__do_not_ends_with;
    public static String Operator__match_regex;
    public static String Operator__do_not_match_regex;

    /** The boolean operators */
    public static String Operator__and;
    public static String Operator__or;
    public static String Operator__xor;
    public static String Operator__not;
    
    /** The final assertion */
    public static String Operator__check_attribute;

    public static String CVFA_close_tooltip;
    public static String CVFA_assistant_tooltip;

}
