/*
 * Defines the string keys that name HTTP test generator options, loosely grouped into generation,
 * postprocessing and optimization settings.
 */
package com.ibm.rational.test.lt.testgen.http2.internal;

/**
 * Only constants live here. The string values, not the field names, are the keys callers see, so
 * changing a value changes which option is addressed.
 */
public class IHttpTestGeneratorOptionDefinitions {

	public static final String MIN_THINK_TIME = "minThinkTime";
	public static final String MAX_THINK_TIME = "maxThinkTime";
	public static final String MAX_DELAY_TIME = "maxDelayTime";
	public static final String MAX_RESPONSE_SIZE = "maxResponseSize";

	public static final String DEFAULT_NTLMV2_GEN_VALUE = "defaultNtlmv2Value";

	// Postprocessing Options
	public static final String VP_RESP_SIZE = "vpRespSize";
	public static final String RESP_TOLERANCE = "respTolerance";

	// Optimization Options
	public static final String PROCESS_OPTIMIZATION = "processOptimization";
	public static final String PREFER_IPS_FROM_RECORDING = "preferIpsFromRecording";

	public static final String VP_PAGE_TITLE = "vpPageTitle";
	public static final String VP_RET_CODE = "vpRetCode";
	public static final String PAGE_CACHE_EMULATION_DISABLED = "pageCacheEmulationDisabled";
	public static final String DELAYS_IN_PAGE_RESP_TIMES = "delaysInPageRespTimes";
	/**
	 * The key text differs from the constant name, so search by value when tracing where this
	 * option is read.
	 */
	public static final String SKIP_WRONG_AUTH_PACKETS = "skipWrongAuthentications";
	public static final String VP_RET_CODE_ACCURACY = "retCodeVPAccuracy";
	public static final String BREAKABLE_TESTGEN = "breakableTestgen";
	public static final String CREATE_EMPTY_SUBS = "createEmptySubs";
}
