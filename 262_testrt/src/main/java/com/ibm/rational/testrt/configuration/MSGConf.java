/*
 * Holds the localized message strings for the configuration code. The static initializer has NLS
 * fill each public static String field from the resource bundle whose base name is this class's
 * fully qualified name, so each field name must match a key in that bundle.
 */
package com.ibm.rational.testrt.configuration;

import org.eclipse.osgi.util.NLS;

public class MSGConf extends NLS {
	
	private static final String BUNDLE_NAME = MSGConf.class.getName();
	
	public static String TDP_PathNotExists;
	public static String TDP_PathNotReadable;
	public static String TDP_AnalysinFailed;
	public static String MapBuildOption_Coverage;
	public static String MapBuildOption_Trace;
	public static String MapBuildOption_DebugMode;
	public static String MapBuildOption_Mem_Profiling;
	public static String MapBuildOption_Perf_Profiling;
	public static String MapBuildOption_NoCodeInsert;
	public static String MapBuildOption_AllCodeInsert;
	public static String MapBuildOption_Metric;
	public static String MapBuildOption_CodeReview;

	public static String ConfigurationSerializer_BadRootNodeName;
	public static String ConfigurationSerializer_BadClassExpected;
	public static String ConfigurationSerializer_invalidPropertiesFile;
	public static String ConfigurationSerializer_invalidConfFile;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, MSGConf.class);
	}

	/**
	 * The class only carries static message fields, so the constructor is private and the class is
	 * never instantiated.
	 */
	private MSGConf() {		
	}
}
/* vim:ts=4:sw=4:tw=0:noet!
*//* ------------------------ vi: set ts=4 sw=4 noet!: */
