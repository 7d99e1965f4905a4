/*
 * Holds localized texts for the browser clients; the static block fills the public static String
 * fields from the properties bundle named after this class's fully qualified name.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import org.eclipse.osgi.util.NLS;

/**
 * Clients message bundle.
 *
 */
public class ClientMessages extends NLS {
    
    public static String PAGE_NAME;

    public static String BROWSER_ALREADY_RUNNING;
    
    public static String PARSE_FAILURE_FIREFOX_PROFILE ;
    
    public static String TEMP_PROFILE_CREATION_FIREFOX_FAILURE ;

    // browser names (with mnemonics)
    public static String INTERNETEXPLORER;
    public static String MOZILLAFIREFOX;
    public static String GOOGLECHROME;
    public static String APPLESAFARI;
    public static String NETSCAPEOPERA;
    public static String EDGE;
   
	static {
		// constants initializer (messages)
	    final String bundleName = ClientMessages.class.getName();
    	NLS.initializeMessages(bundleName, ClientMessages.class);
	}
    
    /**
     * Private so the class only serves as a holder of static fields.
     */
    private ClientMessages () {
    	//shouldn't been instantiated
    }   
}
