/*
 * Holds fixed string keys: one feature identifier and option names that switch monitoring
 * integrations on and select which pages, transactions and request kinds they cover.
 */
package com.ibm.rational.test.lt.models.behavior.http.util;

public class AppPerfOptionsConstants {
	
	public static final String HTTP_FEATURE = "com.ibm.rational.test.lt.feature.http"; //$NON-NLS-1$

	/**
	 * Each value is a literal key, so editing the text changes the key itself, not just the
	 * constant's name.
	 */
	public static final String ENABLE_APPDYN = "Enable_AppDyn";
	public static final String ENABLE_DYNATRACE = "Enable_Dynatrace"; 
	public static final String	ENABLE_PAGES					= "EnablePage"; 
	public static final String	ENABLE_TRANSACTIONS				= "EnableXact"; 
	public static final String	ENABLE_REQS_ALL				= "EnableAllReqs"; 
	public static final String	ENABLE_REQS_PRIMARY			= "EnablePrimaryReqs"; 
	public static final String	ENABLE_REQS_IMAGES				= "EnableImgs"; 	
	public static final String	ENABLE_REQS_HOST_PORT			= "EnableHostPort"; 	
	public static final String	ENABLE_REQS_USERDEF			= "EnableUserDef"; 	
	public static final String	USE_FILTER_OR					= "filterOr"; 	
	public static final String	ENABLE_INSTANA					= "Enable_Instana";
}
