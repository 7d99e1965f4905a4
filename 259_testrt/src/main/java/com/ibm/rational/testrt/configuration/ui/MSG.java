/*
 * Holds the localized interface strings for the MISRA rule editor and the build option list; when
 * the class is first loaded, NLS fills each public static String field from the bundle entry whose
 * key matches the field name.
 */
package com.ibm.rational.testrt.configuration.ui;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	/**
	 * The bundle base name is this class's fully qualified name, so the properties file must sit
	 * in this package with MSG as its base name.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName(); //$NON-NLS-1$

	public static String MISRA_Severity;
	public static String MISRA_Repeat;
	public static String MISRA_Disabled;
	public static String MISRA_Warning;
	public static String MISRA_Error;
	public static String MISRA_Parameter;
	public static String MISRA_Description;
	public static String MISRA_Rules_Configuration;
	public static String MISRA_Unamed;
	public static String MISRA_ButtonSaveAs;
	public static String MISRA_ErrorDialogTitle;
	public static String MISRA_ICProjectRequired;
	public static String MISRA_ConfigurationRequired;
	public static String MISRA_BadFile;
	
	public static String BUILD_OPTION_Value;
	public static String BUILD_OPTION_MemoryProfiling;
	public static String BUILD_OPTION_PerformanceProfiling;
	public static String BUILD_OPTION_CodeCoverage;
	public static String BUILD_OPTION_RuntimeTracing;
	public static String BUILD_OPTION_StaticMetrics;
	public static String BUILD_OPTION_CodeReview;
	public static String BUILD_OPTION_DebugMode;
	public static String UnableToFindFile;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	private MSG() {
	}

}
