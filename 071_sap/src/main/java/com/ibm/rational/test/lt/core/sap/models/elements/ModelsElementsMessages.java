/*
 * Holds the element messages; NLS fills each static String field from the bundle entry of the same
 * name.
 */
package com.ibm.rational.test.lt.core.sap.models.elements;

import org.eclipse.osgi.util.NLS;

public class ModelsElementsMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.core.sap.models.elements.messages"; //$NON-NLS-1$

	public static String JcoExecutionLoadFileTitle;
	public static String SapPos;
	public static String SapEventEmptyId;
	public static String SapEventBadRegExpId;

	static {
		// Runs once, when the class loads.
		NLS.initializeMessages(BUNDLE_NAME, ModelsElementsMessages.class);
	}

	private ModelsElementsMessages() {
	}
}
