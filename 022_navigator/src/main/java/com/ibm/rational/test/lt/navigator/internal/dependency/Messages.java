/*
 * Holds the two localized templates for folder labels. The static initializer fills the public
 * fields from the messages bundle when the class loads, before any stub descriptor binds them.
 */
package com.ibm.rational.test.lt.navigator.internal.dependency;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.dependency.messages"; //$NON-NLS-1$
	public static String FDF_DEPENDED_FOLDER;
    public static String RDF_DEPENDENT_FOLDER;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so that no instances are made; only the static fields are used.
     */
    private Messages() {
    }
}
