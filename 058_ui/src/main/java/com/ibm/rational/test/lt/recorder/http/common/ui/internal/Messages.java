package com.ibm.rational.test.lt.recorder.http.common.ui.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Messages bundle
 */
public class Messages extends NLS {
	/**
	 * Script name as annotation tooltip.
	 */
	public static String PAGE_NAME_TOOLTIP ;
	
	/**
	 * Script name as annotation:page name.
	 */
	public static String PAGE_NAME_TITLE;
	
	/**
	 * Script page name as annotation:default insertion value.
	 */
	public static String PAGE_NAME_EXAMPLE;
	
	/**
	 * Script page name as annotation: prompt to insert.
	 */
	public static String PAGE_NAME_PROMPT;

	/**
	 * Page name annotation details: label of the name field.
	 */
	public static String PAGE_NAME_CONTROL_NAME_FIELD;
	
	/**
	 * Unexpected exception standard message.
	 */
	public static String PLUGIN_UNEXPECTED_EXCEPTION;
	
	/**
	 * browser extension support
	 */
	public static String BROWSER_PLUGIN_MODE_DESCR;

	/**
	 * browser extension support
	 */
	public static String ENABLE_BROWSER_PLUGIN_MODE;

	/**
	 * enable browser extension support
	 */
	public static String ENABLE_CHECK_BROWSER_PLUGIN;

	
	
    /**
     * Only the static fields are used; no instances are created.
     */
    private Messages(){}

    static {
        
        // Each public static String field is filled from the properties bundle with this class's
        // name, matched by field name; a field with no key gets an NLS "missing message" text, not
        // null.
        NLS.initializeMessages(Messages.class.getName(), Messages.class);
    }
}
