/*
 * Shared string constants for the test generation UI. Most are key names under which option values
 * are stored and looked up, and one is an icon path relative to the plug-in. Because it is an
 * interface, every field is implicitly public, static and final, so code can import or implement
 * it and use the names directly.
 */
package com.ibm.rational.test.lt.testgen.ui;

/**
 * This interface defines constants used for options in TestGen UI		
 * 
 *
 */
public interface ITestGenUIConstants {
	
	/**
	 * Only the key names live here; the values stored under them are read and written by the code
	 * that handles the options.
	 */
	static final String MIN_THINK_TIME = "minThinkTime";
	static final String MAX_THINK_TIME = "maxThinkTime";
	static final String MAX_DELAY_TIME = "maxDelayTime";
	static final String MAX_RESPONSE_SIZE = "maxResponseSize";
	static final String AUTO_DATA_CORRELATION = "autoDataCorrelation";
	static final String AUTO_HOST_CORRELATION = "autoHostCorrelation";
	static final String EXEC_OPTIMIZATION = "execOptimization";
	static final String URL_REWRITING = "urlReWriting";
	static final String SIEBEL_SUPPORT = "siebel";
	static final String MYSAP_SUPPORT = "mySap";
	static final String JAZZ_FOUNDATION_SUPPORT = "jazzFoundationServices";
	static final String JAZZ_WEB_SUPPORT = "jazzWebAppServices";
	static final String XML_SUPPORT = "xml";
	static final String DC_301 = "DC301";
	static final String DC_302 = "DC302";
	static final String DC_303 = "DC303";
	static final String DC_307 = "DC307";
	static final String DC_3xx = "DC3xx";
	static final String DC_REFS = "DC_AUTO_CORRELATE_REFERERS";
	static final String DC_ALL_OTHER = "DC_ENABLE_OTHER_DATACORRELATION";
	static final String VP_PAGE_TITLE = "VPPageTitle";
	static final String VP_RET_CODE = "VPReturnCode";
	static final String VP_RESP_SIZE = "VPRespSize";
	static final String RESP_TOLERANCE = "respTolerance";
	/**
	 * This is not an option key: both password dialogs resolve this path against the plug-in
	 * install URL to load the icon shown beside their fields.
	 */
	static final String IMG_PWD = "icons/pwd.gif";
	static final String PROCESS_OPTIMIZATION = "processOptimization";
	static final String AUTO_GENERATE_DC_NAMES = "AUTO_GENERATE_DC_NAMES";
	static final String AUTO_DATA_TRANSFORM = "autoDataTransform";
	static final String ENABLED_TRANSFORMERS = "enabledTransformerIds";
	static final String DO_IMPLIED_DC_RULES = "doImpliedDCRules";
	static final String IGNORE_SPLITPOINTS = "ignoreSplits";
	static final String PAGE_CACHE_EMULATION_DISABLED = "disabledPageCacheEmulation"; //$NON-NLS-1$
	
	static final String USE_LEGACY_HTTP_TEST_GEN = "useLegacyHttpTestGen";
}
