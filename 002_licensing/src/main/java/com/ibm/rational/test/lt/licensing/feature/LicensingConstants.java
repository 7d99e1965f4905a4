/*
 * Shared constants naming features, license platforms and offerings. Feature ids key the feature
 * tables and set each Feature's parent, platform strings are both what getPlatform returns and the
 * keys of the platform table, and offering ids pick which installed-product check runs.
 */
package com.ibm.rational.test.lt.licensing.feature;

/**
 * A collection of constants used throughout the licensing Jar.
 */
public interface LicensingConstants {
	// Feature list
	public static final String FEATURE_HTTP = "com.ibm.rational.test.lt.feature.http";
	public static final String FEATURE_SIEBEL = "com.ibm.rational.test.lt.feature.siebel";
	/**
	 * Root of the feature tree: a Feature with this id gets a null parent, and a Feature built
	 * with no dependsOn gets this id as its parent.
	 */
	public static final String FEATURE_LT = "com.ibm.rational.test.lt.feature.lt";
	public static final String FEATURE_SAP = "com.ibm.rational.test.lt.feature.sap";
	public static final String FEATURE_CITRIX = "com.ibm.rational.test.lt.feature.citrix";
	public static final String FEATURE_MYSAP = "com.ibm.rational.test.lt.feature.mySap";
	public static final String FEATURE_CITRIX_WEBCLIENT = "com.ibm.rational.test.lt.feature.citrix_webclient";
	public static final String FEATURE_WS = "com.ibm.rational.test.lt.ws.feature";
	public static final String FEATURE_SIP = "com.ibm.haifa.test.lt.feature.sip";
	public static final String FEATURE_SOCKET = "com.ibm.rational.test.lt.feature.socket";
	public static final String FEATURE_MOBILEWEB = "com.ibm.rational.test.lt.feature.mobileweb";
	public static final String FEATURE_WEBSOCKET = "com.ibm.rational.test.lt.feature.websocket";
	
	public static final String FEATURE_RPA_CORES = "rpt_rpa";
	public static final String FEATURE_RPTS_AGENT_MODE = "com.ibm.rational.test.rpts.simultaneous_session.feature";
	public static final String FEATURE_RTVS_AGENT_MODE = "com.ibm.rational.test.rtvs.simultaneous_session.feature";
	
	// platform list
	public static final String PLATFORM_ZOS = "z/OS";
	/**
	 * Each platform string is returned as is by getPlatform, then matched with equals against the
	 * platform table keys and each feature's supported list, so changing a value changes which
	 * entries match.
	 */
	public static final String PLATFORM_WINDOWS = "Windows";
	/**
	 * Mode variants are chosen when the lowercased OS name also holds pvu, rpts_agent_mode or
	 * rtvs_agent_mode, tested in that order; for example "Windows 10 pvu" maps to this value.
	 */
	public static final String PLATFORM_WINDOWS_PVU_MODE = "Windows (PVU mode)";
	public static final String PLATFORM_WINDOWS_RPTS_AGENT_MODE = "Windows (RPTS Agent mode)";
	public static final String PLATFORM_WINDOWS_RTVS_AGENT_MODE = "Windows (RTVS Agent mode)";
	public static final String PLATFORM_LINUX = "Linux";
	public static final String PLATFORM_LINUX_PVU_MODE = "Linux (PVU mode)";
	public static final String PLATFORM_LINUX_RPTS_AGENT_MODE = "Linux (RPTS Agent mode)";
	public static final String PLATFORM_LINUX_RTVS_AGENT_MODE = "Linux (RTVS Agent mode)";
	public static final String PLATFORM_AIX = "AIX";
	public static final String PLATFORM_AIX_PVU_MODE = "AIX (PVU mode)";
	public static final String PLATFORM_AIX_RPTS_AGENT_MODE = "AIX (RPTS Agent mode)";
	public static final String PLATFORM_AIX_RTVS_AGENT_MODE = "AIX (RTVS Agent mode)";
	public static final String PLATFORM_MAC_OS_X = "Mac OS X";
	public static final String PLATFORM_MAC_OS_X_PVU_MODE = "Mac OS X (PVU mode)";
	public static final String PLATFORM_MAC_OS_X_RPTS_AGENT_MODE = "Mac OS X (RPTS Agent mode)";
	public static final String PLATFORM_MAC_OS_X_RTVS_AGENT_MODE = "Mac OS X (RTVS Agent mode)";
	
	// Offering IDs
	public static final int OFFERING_SIP = 1;
	/**
	 * Offering ids serve as switch case labels in isOfferingInstalled, so they must stay distinct
	 * compile-time constants; any other id counts as not installed.
	 */
	public static final int OFFERING_SOA = 2;
	public static final int OFFERING_ITCAM = 3;
}
