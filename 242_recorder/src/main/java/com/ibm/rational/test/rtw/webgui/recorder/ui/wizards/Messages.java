/*
 * Externalized UI strings for the recorder wizards and preference pages. Eclipse NLS fills each
 * public static String field from the messages bundle when the class loads. The fields hold page
 * titles, group labels, button texts, browser status messages and driver download notices. The two
 * WEBGUI_BROWSER_INSTANCE and two WEBGUI_DESIGN_APPLICATION fields supply the wizard pages' titles
 * and descriptions.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    /**
     * Base name of the properties bundle; NLS resolves it like a class name, so it must match the
     * package and the file name.
     */
    private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.messages";

    /**
     * NLS assigns each field from the bundle key with the identical name, so renaming a field
     * requires renaming its key.
     */
    public static String HTTP_REC_METHOD_GROUP;
    public static String HTTP_TRAFFIC_GROUP;
    public static String HTTPADD_REC_USER_ACTIONS_CHKBOX;
    public static String HTTPADD_REC_USER_ACTIONS_LBL;
    public static String REC_CONTENT_GROUP;
    public static String REC_METHOD_GROUP;
    public static String STATUS_BROWSER_NOT_SUPPORTED;
    public static String STATUS_BROWSER_NOT_SUPPORTED_SHORT;
    public static String STATUS_IE_VERSION_NOT_SUPPORTED;
    public static String STATUS_IE_VERSION_NOT_SUPPORTED_SHORT;
    public static String STATUS_IE_VERSION_NOT_SUPPORTED_WIN11;
    public static String STATUS_IE_VERSION_NOT_SUPPORTED_WIN11_SHORT;
    public static String STATUS_IE_PROTECTED_MODE_NOT_SET;
    public static String CHECK_BROWSER_PARAM_FORMAT;
    public static String STATUS_IE_PROTECTED_MODE_NOT_SET_SHORT;
    public static String USER_ACTIONS_GROUP;
    public static String WEBGUI_HTTP_SEL_NO_CONTENT_SELECTED;
    public static String WEBGUI_HTTP_SEL_REC_HTTP;
    public static String WEBGUI_HTTP_SEL_REC_USER_ACTIONS;
    public static String WEBGUI_PREFS_DEFAULT_SETTINGS;
    public static String WEBGUIADD_REC_HTTP_CHKBOX;
    public static String WEBGUI_PREFS_RECORDER_SETTINGS;
    public static String WEBGUI_REC_ALL_ACTIONS;
    public static String WEBGUIADD_REC_HTTP_LBL;
    public static String WEBGUI_BROWSER_INSTANCE_WIZARD_PAGE_TITLE;
    public static String WEBGUI_BROWSER_INSTANCE_WIZARD_PAGE_DESCRIPTION;
    public static String REC_PREFERENCE_HIGHLIGHT;
    public static String WEBGUI_PREF_IDENTIFIER_GROUP_TITLE;
    public static String WEBGUI_PREF_IDENTIFIER_ADD_BUTTON;
    public static String WEBGUI_PREF_IDENTIFIER_EDIT_BUTTON;
    public static String WEBGUI_PREF_IDENTIFIER_REMOVE_BUTTON;
    public static String WEBGUI_PREF_IDENTIFIER_UP_BUTTON;
    public static String WEBGUI_PREF_IDENTIFIER_DOWN_BUTTON;
    public static String WEBGUI_PREF_IDENTIFIER_ADD_DIALOG_TITLE;
    public static String WEBGUI_PREF_IDENTIFIER_EDIT_DIALOG_TITLE;
    public static String WEBGUI_PREF_IDENTIFIER_DIALOG_SUBTITLE;
    public static String WEBGUI_PREF_IDENTIFIER_DIALOG_MESSAGE;
    public static String BROWSER_DRIVER_MISMATCH;
    public static String NO_INTERNET_ACCESS;
    public static String FAILED_BROWSER_DRIVER_DOWNLOAD;
    public static String SUCCESSFULL_DOWNLOAD_DRIVER;
    public static String DRIVER_DOWNLOAD_INPROGRESS;
    public static String BROWSER_DRIVER_WARNING;
    public static String BROWSER_DRIVER_ERROR;
    public static String BROWSER_PRIVATE_MODE;
    public static String WEBUI_RECORDING;
    public static String STATUS_BROWSER_NOT_SUPPORTED_RECORDING;
    public static String SELECT_BROWSER_PARAMS;
    public static String SEELCT_BROWSER_PARAMS_TOOLTIP;
    public static String WEBGUI_DESIGN_APPLICATION_WIZARD_PAGE_TITLE;
    public static String WEBGUI_DESIGN_APPLICATION_WIZARD_PAGE_DESCRIPTION;

    /**
     * Runs once on first use of the class, before any field is read, so page constructors that
     * reference these fields already see the loaded text.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class serves only as a holder of static strings.
     */
    private Messages()
    {
        // private constructor
    }

}
