package com.ibm.rational.test.lt.ui.ws.testeditor;

import org.eclipse.osgi.util.NLS;

/** Messages of the web-service editors: the SSL configuration's groups and key stores, the XML editor's new element, the file lists' buttons. */
public class WSEDMSG extends NLS {
	public static String CSSL_WIZARD_SIMPLE_AUTH;
	public static String CSSL_WIZARD_DOUBLE_AUTH;
	public static String CSSL_WIZARD_KEY_LABEL;
	public static String CSSL_WIZARD_TRUST_LABEL;
	public static String CSSL_WIZARD_CLIENTKEY_LABEL;
	public static String XMLE_MENU_NEWEL;
	public static String SL_ADD_BUTTON;
	public static String SL_REMOVE_BUTTON;

	static {
		NLS.initializeMessages(WSEDMSG.class.getName(), WSEDMSG.class);
	}

	private WSEDMSG() {
	}
}
