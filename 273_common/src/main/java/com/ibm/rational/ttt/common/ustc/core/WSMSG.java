/*
 * NLS message holder whose static fields receive the matching keys from the WSMSG properties
 * bundle in this package when the class loads.
 */
package com.ibm.rational.ttt.common.ustc.core;

import org.eclipse.osgi.util.NLS;

public class WSMSG extends NLS {

    static {
        final String bundleName = WSMSG.class.getPackage().getName() + "." + WSMSG.class.getSimpleName(); //$NON-NLS-1$
        NLS.initializeMessages(bundleName, WSMSG.class);
    }

	public static String WSSE_JMS_MISSING;

    public static String WSSE_ACTIVATION_MISSING;

    public static String WSSE_MAIL_MISSING;   

    public static String WSSE_SECURITY_MISSING;
 

}
