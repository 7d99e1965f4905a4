/*
 * Holds the localized strings of the client classes; the static block fills the public static
 * fields from the properties bundle, matching keys to field names.
 */
package com.ibm.rational.test.lt.recorder.core.internal.clients;

import org.eclipse.osgi.util.NLS;

public class ClientsMessages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.core.internal.clients.ClientsMessages"; //$NON-NLS-1$

    public static String PROCESS_CLIENT_CLOSE_MESSAGE;
    public static String PROCESS_CLIENT_EXEC_FAILED;
    public static String MANUAL_START_PROMPT;

    static {
        NLS.initializeMessages(BUNDLE_NAME, ClientsMessages.class);
    }

    /**
     * No instances are made; the strings are used only through the static fields.
     */
    private ClientsMessages() {
    }
}
