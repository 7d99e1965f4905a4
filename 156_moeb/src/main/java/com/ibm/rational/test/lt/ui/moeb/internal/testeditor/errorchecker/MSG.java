/*
 * Holds the localized texts used by the editor's error checkers. The static block has Eclipse NLS
 * fill each public static String from the resource bundle named after this class.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.errorchecker;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	public static String AC_ChooseApplication;
	public static String AC_ApplicationNotFound;
	public static String AC_MissingParameterName;
	public static String AC_ApplicationWithOtherVersionFoundInTest;
	public static String GrammarNotFound;
	public static String GrammarInconsistentWithAppOS;
	public static String UndefinedSyncPolicy;

	public static String AS_EmptyApplicationName;	
	public static String TestStepErrorChecker_AmbiguousTargetWarning;

	public static String  VA_ObjectNotSelected;
	public static String  VA_PropertyNotSelected;

	
	static {
		// initialize resource bundle
		NLS.initializeMessages( MSG.class.getName(), MSG.class);
	}
	
	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private MSG(){}

}
