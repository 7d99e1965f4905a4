/*
 * Localized names (_name) and descriptions (_descr) for the attributes that
 * CitrixDCAttributeProvider shows, filled in by the NLS mechanism rather than assigned in code.
 */
package com.ibm.rational.test.lt.ui.citrix;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	public static String DCAP_SERVER_ADDRESS_name;
	public static String DCAP_INITIAL_PROGRAM_name;
	public static String DCAP_USERNAME_name;
	public static String DCAP_PASSWORD_name;
	public static String DCAP_DOMAIN_name;
	public static String DCAP_CLIENTNAME_name;
	public static String DCAP_ICA_FILE_name;
	public static String DCAP_ICA_CONTENTS_name;
	public static String DCAP_PUBLISH_APPLI_name;
	public static String DCAP_TEXT_VALUE_name;
	public static String DCAP_HASHCODE_VALUE_name;
	public static String DCAP_OCRTEXT_VALUE_name;

	public static String DCAP_SERVER_ADDRESS_descr;
	public static String DCAP_INITIAL_PROGRAM_descr;
	public static String DCAP_USERNAME_descr;
	public static String DCAP_PASSWORD_descr;
	public static String DCAP_DOMAIN_descr;
	public static String DCAP_CLIENTNAME_descr;
	public static String DCAP_ICA_FILE_descr;
	public static String DCAP_ICA_CONTENTS_descr;
	public static String DCAP_PUBLISH_APPLI_descr;
	public static String DCAP_TEXT_VALUE_descr;
	public static String DCAP_HASHCODE_VALUE_descr;
	public static String DCAP_OCRTEXT_VALUE_descr;

	static {
		// Runs when MSG is first used: loads the message bundle named by the class's fully
		// qualified name and assigns each public static String field the value of the key with the
		// same name, so field names must match the keys exactly.
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	/**
	 * Private so the class only serves as a holder of static strings.
	 */
	private MSG() {
	}
}
