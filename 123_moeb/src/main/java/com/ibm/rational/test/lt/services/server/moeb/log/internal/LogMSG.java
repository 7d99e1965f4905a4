/*
 * Holds the log message texts, which NLS4Log fills from the bundle named after this class's fully
 * qualified name.
 */
package com.ibm.rational.test.lt.services.server.moeb.log.internal;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

public class LogMSG extends NLS4Log {

    private LogMSG() {}

    public static String CRRTWM9001I_INFO_FROM_DEVICE;
    public static String CRRTWM9002W_WARNING_FROM_DEVICE;
    public static String CRRTWM9003E_ERROR_FROM_DEVICE;
    public static String CRRTWM9010E_LANDING_PAGE_ERROR;
    
    static {
        NLS4Log.initializeMessages(LogMSG.class.getName(), LogMSG.class);
    }
}
