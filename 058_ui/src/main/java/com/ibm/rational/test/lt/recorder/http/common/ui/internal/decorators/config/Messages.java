/*
 * Localized message strings for the recorder configuration decorators; NLS fills each public
 * static String field from the bundle named after this class.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.config;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    public static String BROWSER_AUTO_DETECT_NOT_SUPPORTED;

    static {
        final String bundleName = Messages.class.getName();
        NLS.initializeMessages(bundleName, Messages.class);
    }

    private Messages() {
        // Cannot be instantiated
    }
}
