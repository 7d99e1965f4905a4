/*
 * Holds the wizard's message strings as NLS fields; the static block has Eclipse NLS load the
 * bundle named after this class's fully qualified name and assign each public static String field
 * the value stored under its own name as key.
 */
package com.ibm.rational.ttt.ustc.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class WZRDMSG extends NLS {
    private static final String BUNDLE_NAME = WZRDMSG.class.getName();

    static {
        NLS.initializeMessages(BUNDLE_NAME, WZRDMSG.class);
    }

    public static String CTW_CONFIGURE_PROTOCOL_DESC;
    public static String CTW_CONFIGURE_PROTOCOL_PAGE_TITLE;

    public static String CTW_PAGE3XML_TITLE;
    public static String CTW_PAGE3XML_DESCRIPTION;

    public static String CTW_XMLROOT_ERROR_DLG_TITLE;
    public static String CTW_XMLROOT_ERROR_DLG_MESSAGE;
    public static String CTW_NAMEMISSING_ERROR_DLG_MESSAGE;
    public static String CTW_ENDPOINTADDRESSMISSING_ERROR_DLG_MESSAGE;
    public static String CTW_QUEUENAMEMISSING_ERROR_DLG_MESSAGE;
}
