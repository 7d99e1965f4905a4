/*
 * Holds the localized label strings for this package. The static block has Eclipse NLS fill each
 * public static field from the properties bundle named by BUNDLE_NAME, matching each field name to
 * a key.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.label;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.scenario.editor.internal.editors.label.messages"; //$NON-NLS-1$
	public static String DatapoolMapper_empty__LabelProvider_LBL;
	public static String DatapoolMapper_with_DP_LabelProvider_LBL;
	public static String RateGeneratorLabelProvider_LBL;
	public static String RateGeneratorLabelProvider_LBL_CUST_INF;
	public static String RateGeneratorLabelProvider_LBL_CUSTOM;
	public static String RateGeneratorLabelProvider_LBL_INF;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The constructor is private, so the class serves only as a holder of static fields.
	 */
	private Messages() {
	}
}
