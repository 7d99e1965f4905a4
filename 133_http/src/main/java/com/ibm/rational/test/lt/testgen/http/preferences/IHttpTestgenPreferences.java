/*
 * Declares the preference-store key names for HTTP test generation, each paired with a DEFAULT_
 * constant of the type it is read as. As interface fields these are all implicitly public, static
 * and final. The key strings are what the store saves values under, so changing one leaves values
 * already saved under the old string unread.
 */
package com.ibm.rational.test.lt.testgen.http.preferences;

public interface IHttpTestgenPreferences {

	String MIN_THINK_TIME = "minThinkTime"; //$NON-NLS-1$
	int DEFAULT_MIN_THINK_TIME = 500;
	
	String MAX_THINK_TIME = "maxThinkTime"; //$NON-NLS-1$
	int DEFAULT_MAX_THINK_TIME = 5000;
	
	String MAX_DELAY_TIME = "maxDelayTime"; //$NON-NLS-1$
	/**
	 * This is the same 2000 as the field initializer in PleiadesTestgenPreferencesHTTP.
	 */
	int DEFAULT_MAX_DELAY_TIME = 2000;
	
	String MAX_RESPONSE_SIZE = "maxResponseSize"; //$NON-NLS-1$
	/**
	 * 2*1024 evaluates to 2048.
	 */
	int DEFAULT_MAX_RESPONSE_SIZE = 2*1024;
	
	/**
	 * This constant is the key, not a default. Its default is the doubled DEFAULT_DEFAULT_ name on
	 * the next line.
	 */
	String DEFAULT_NTLMV2_GEN_VALUE = "defaultNtlmv2Value"; //$NON-NLS-1$
	int DEFAULT_DEFAULT_NTLMV2_GEN_VALUE = 0;
	
	String AUTO_HOST_CORRELATION = "autoHostCorrelation"; //$NON-NLS-1$
	boolean DEFAULT_AUTO_HOST_CORRELATION = true;
	
	String EXEC_OPTIMIZATION = "execOptimization"; //$NON-NLS-1$
	int DEFAULT_EXEC_OPTIMIZATION = 0;
	
	String DC_3xx = "dc3xx"; //$NON-NLS-1$
	boolean DEFAULT_DC_3xx = true;
	
	String DC_REFS = "dcAutoCorrelateReferers"; //$NON-NLS-1$
	boolean DEFAULT_DC_REFS = true;
	
	String DC_ALL_OTHERS = "dcAllOthers"; //$NON-NLS-1$
	boolean DEFAULT_DC_ALL_OTHERS = true;

	String VP_PAGE_TITLE = "vpPageTitle";
	boolean DEFAULT_VP_PAGE_TITLE = false;
	
	String VP_RET_CODE = "vpRetCode";
	boolean DEFAULT_VP_RET_CODE = false;
	
	String VP_RESP_SIZE = "vpRespSize";
	boolean DEFAULT_VP_RESP_SIZE = false;
	
	/**
	 * One key serves both getVPRespTolerance and getResponseTimeTolerance.
	 */
	String RESP_TOLERANCE = "respTolerance";
	int DEFAULT_RESP_TOLERANCE = 10;
	
	String PROCESS_OPTIMIZATION = "processOptimization"; //$NON-NLS-1$
	boolean DEFAULT_PROCESS_OPTIMIZATION = false;
	
	String PREFER_IPS_FROM_RECORDING = "preferIpsFromRecording"; //$NON-NLS-1$
	boolean DEFAULT_PREFER_IPS_FROM_RECORDING = false;	
	
	String SKIP_WRONG_AUTH_PACKETS = "skipWrongAuthentications"; //$NON-NLS-1$
	boolean DEFAULT_SKIP_WRONG_AUTH_PACKETS = true;
	
	String PAGE_CACHE_EMULATION_DISABLED = "pageCacheEmulationDisabled"; //$NON-NLS-1$
	boolean DEFAULT_PAGE_CACHE_EMULATION_DISABLED = false;
	
	String USE_LEGACY_HTTP_TEST_GEN = "useLegacyHttpTestGen"; //$NON-NLS-1$
	boolean DEFAULT_USE_LEGACY_HTTP_TEST_GEN = false;
	
	String URL_REWRITING = "urlReWriting"; //$NON-NLS-1$
	int DEFAULT_URL_REWRITING = 0;
	
	String XML_SUPPORT = "xmlSupport"; //$NON-NLS-1$
	int DEFAULT_XML_SUPPORT = 0;	

	String SIEBEL_SUPPORT = "siebel"; //$NON-NLS-1$
	int DEFAULT_SIEBEL_SUPPORT = 0;	
	
	String MYSAP_SUPPORT = "mySap"; //$NON-NLS-1$
	int DEFAULT_MYSAP_SUPPORT = 0;
	
	String JAZZ_FOUNDATION_SUPPORT = "jazzFoundationServices"; //$NON-NLS-1$
	int DEFAULT_JAZZ_FOUNDATION_SUPPORT = 0;
	
	String JAZZ_WEB_SUPPORT = "jazzWebAppServices"; //$NON-NLS-1$
	int DEFAULT_JAZZ_WEB_SUPPORT = 0;
	
	/**
	 * The value is stored as an int and mapped through VPMatchAccuracy.get, so the default 0 gives
	 * the same value as the get(0) field initializer.
	 */
	String VP_RET_CODE_ACCURACY = "retCodeVPAccuracy"; //$NON-NLS-1$
	int DEFAULT_VP_RET_CODE_ACCURACY = 0;
	
	String BREAKABLE_TESTGEN = "breakableTestgen"; //$NON-NLS-1$
	boolean DEFAULT_BREAKABLE_TESTGEN = true;
	
}
