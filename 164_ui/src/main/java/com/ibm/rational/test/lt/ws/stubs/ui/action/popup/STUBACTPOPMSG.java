package com.ibm.rational.test.lt.ws.stubs.ui.action.popup;

import org.eclipse.osgi.util.NLS;

/**
 * Each public field is a key in the bundle named below and is filled when the class loads.
 */
public class STUBACTPOPMSG extends NLS {
	
	private static final String bundleName = "com.ibm.rational.test.lt.ws.stubs.ui.action.popup.STUBACTPOPMSG"; //$NON-NLS-1$
	  
	// Menu text : Create Contain case
	public static String	STUB_MENU_CREATE_CONTAINCASE;
	  
	// Menu text : Create Equal case
    public static String	STUB_MENU_CREATE_EQUALCASE;

    // Menu text : Create Query case
    public static String	STUB_MENU_CREATE_QUERYCASE;

	static {  NLS.initializeMessages(bundleName, STUBACTPOPMSG.class); } 
}
