/*
 * Loads the localized quick-fix strings into static fields from a bundle named after this class.
 */
package com.ibm.rational.testrt.ui.quickfix;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
{
	private static final String BUNDLE_NAME = MSG.class.getName();

	public static String QFT_GotoMarkerLabel;


	static {
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}
	private
	MSG()
	{}
}
