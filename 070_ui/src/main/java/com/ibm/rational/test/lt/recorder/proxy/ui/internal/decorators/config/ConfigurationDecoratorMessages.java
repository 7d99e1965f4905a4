/*
 * Holds the localized error texts that the proxy configuration decorators report. NLS fills them
 * at class load from the bundle named after this class, one field per key. Some texts take
 * arguments through NLS.bind, such as the protocol or the PAC URL.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.decorators.config;

import org.eclipse.osgi.util.NLS;

public class ConfigurationDecoratorMessages extends NLS {

    public static String UNSUPPORTED_PROTOCOL;

    public static String BAD_LOCATION_HEADER_WITH_302;

    public static String UNAUTHORIZED_ACCESS;

    public static String ERROR_RETRIEVING_PAC;

    public static String BROWSER_SYSTEM_AUTO_DETECT_NOT_SUPPORTED;

    public static String SYSTEM_SETTINGS_AUTO_DETECT_NOT_SUPPORTED;

    static {
        String bundleName = ConfigurationDecoratorMessages.class.getName();
        NLS.initializeMessages(bundleName, ConfigurationDecoratorMessages.class);
    }

    private ConfigurationDecoratorMessages() {
        // cannot be instantiated
    }
}
