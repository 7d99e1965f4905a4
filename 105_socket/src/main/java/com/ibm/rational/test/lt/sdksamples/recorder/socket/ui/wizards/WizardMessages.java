/*
 * Supplies the localized texts shown by the port and program-path wizard pages; the static
 * initializer loads them into the public static String fields when the class is first used, so
 * callers only read the fields.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * Strings used by wizards of the plug-in.
 */
@SuppressWarnings("all")
public class WizardMessages extends NLS {

	static {
		// initialize resource bundle
		String bundleName = WizardMessages.class.getName();
		// Each field is filled from the bundle key with the same name, so renaming a field also
		// requires renaming its key.
		NLS.initializeMessages(bundleName, WizardMessages.class);
	}

	/**
	 * Not meant to be instantiated; all access goes through the static fields.
	 */
	private WizardMessages() {
	}

	public static String USUALLY_PORT_NUMBER_ARE_MORE_THAN_1024;

	public static String INVALID_PORT_NUMBER_VALUE;

	public static String INVALID_PORT_NUMBER_NAN;

	public static String ENTER_A_PORT_NUMBER;

	public static String ENTER_THE_PORT_NUMBER;

	public static String PROXY_PORT_SELECTION;
	
	public static String BROWSE;
	
	public static String ENTER_THE_PATH_OF_THE_PROGRAM_TO_RUN;
	
	public static String PROGRAM_PATH;
	
	public static String FILE_DOES_NOT_EXIST;
	
}
