/*
 * NLS message holder: the static initializer fills each public static String field from a message
 * bundle named after this class, matching keys to field names.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
	
	public static String IdentifiedBy_fieldName;
	public static String TestExpression_fieldName;
	public static String TestLocation_fieldName;
	public static String SecondaryTestLocation_fieldName;
	public static String ObjectAction_fieldName;
	
	private MSG(){}
}
