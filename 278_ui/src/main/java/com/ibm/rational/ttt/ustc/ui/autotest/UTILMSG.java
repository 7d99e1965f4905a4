/*
 * Fills the static message strings once, at class load, from the NLS properties bundle named after
 * this class's fully qualified name.
 */
package com.ibm.rational.ttt.ustc.ui.autotest;

import org.eclipse.osgi.util.NLS;

public class UTILMSG extends NLS {

    
    public static String TEST_WSDL_METHODS;
    public static String TEST_ERROR_WHILE_CALL;
    public static String TEST_TIME_OUT_CALL;

    

    static {
		String NLS_NAME = UTILMSG.class.getName();
        NLS.initializeMessages(NLS_NAME, UTILMSG.class);
    }
}
