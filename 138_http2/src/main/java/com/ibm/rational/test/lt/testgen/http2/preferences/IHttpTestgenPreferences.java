package com.ibm.rational.test.lt.testgen.http2.preferences;

/**
 * Keys and default values of the HTTP testgen plug-in preferences.
 */
public interface IHttpTestgenPreferences
{	
	/**
	 * <p>Boolean. Generate request names?</p>
	 * 
	 * <p>If this preference is on, then the generator
	 * will generate request names.</p>
	 */
	public static final String GENERATE_REQ_NAMES = "generateReqNames";
	/**
	 * Each key string is what the preference store saves; renaming one leaves stored user values
	 * behind. The paired DEFAULT_ constant holds the value meant for when nothing is stored.
	 */
	public static final boolean DEFAULT_GENERATE_REQ_NAMES = true;
	
	/**
	 * <p>Int.  Default minimum think time, in ms.</p>
	 */
	public static final String  MIN_THINK_TIME = "minThinkTime";	
	/**
	 * The defaults keep the minimum (500 ms) below the maximum (5000 ms); keep that order if
	 * either changes.
	 */
	public static final int		DEFAULT_MIN_THINK_TIME = 500;

	/**
	 * <p>int.  The default maximum think time, in ms.</p>
	 */
	public static final String  MAX_THINK_TIME = "maxThinkTime";	
	public static final int		DEFAULT_MAX_THINK_TIME = 5000;

	/**
	 * <p>int.  The maximum delay time before assuming
	 * a call hangs, in ms.</p>
	 */
	public static final String  MAX_DELAY_TIME = "maxDelayTime";	
	/**
	 * 2000 ms, so a call silent for 2 s is taken as hanging.
	 */
	public static final int		DEFAULT_MAX_DELAY_TIME = 2000;

	/**
	 * <p>int.  The maximum response size after which 
	 * we reject element correlation, in bytes.</p>
	 * 
	 * <p>Setting this to 0 or a negative number turns
	 * it off entirely.</p>
	 */
	public static final String  MAX_RESPONSE_SIZE = "maxResponseSize";	
	/**
	 * 2048 bytes, so responses over 2 KB are not used for element correlation; 0 or less removes
	 * the limit.
	 */
	public static final int		DEFAULT_MAX_RESPONSE_SIZE = 2048;
	
	/**
	 * <p>Global setting for whether NTLM2 messages should be generated to allow
	 * passive NTLM2 boundary detection.</p>
	 */
	public static final String 	DEFAULT_NTLMV2_GEN_VALUE = "defaultNtlmv2Value";
	/**
	 * The key constant above already starts with DEFAULT_, so its default value carries the prefix
	 * twice.
	 */
	public static final int		DEFAULT_DEFAULT_NTLMV2_GEN_VALUE = 0;
	
	/**
	 * <p>Boolean.  If true, then try to do host dc.</p>
	 */
	public static final String  AUTO_HOST_CORRELATION = "autoHostCorrelation";	
	public static final boolean DEFAULT_AUTO_HOST_CORRELATION = true;
	
	/**
	 * <p>Int.  Minimize HTTP connections by trying a general calling pattern?</p>
	 * 
	 * <p>0 to include full fidelity packet calling order,
	 * 1 to include optimized packet calling order,
	 * -1 to not include packets</p>
	 */
	public static final String  EXEC_OPTIMIZATION = "execOptimization";	
	/**
	 * 0 keeps the full fidelity calling order, 1 the optimized order, -1 includes no packets.
	 */
	public static final int		DEFAULT_EXEC_OPTIMIZATION = 0;
	
	/**
	 * <p>Boolean.  If true, any 302's are followed when generating.</p>
	 */
	public static final String  DC_3xx = "dc3xx";
	public static final boolean DEFAULT_DC_3xx = true;
	
	/**
	 * <p>Boolean.  true to include referers.</p>
	 */
	public static final String  DC_REFS = "dcAutoCorrelateReferers";	
	public static final boolean DEFAULT_DC_REFS = true;
	
	/**
	 * <p>Boolean.  If true, correlate all other fields.</p>
	 */
	public static final String  DC_ALL_OTHERS = "dcAllOthers";
	public static final boolean DEFAULT_DC_ALL_OTHERS = true;

	/**
	 * <p>Should empty subsites be created when encountering
	 * container website URLs.</p>
	 */
	public static final String CREATE_EMPTY_SUBS = "createEmptySubs";
	public static final boolean DEFAULT_CREATE_EMPTY_SUBS = false;

	
	public static final String  VP_PAGE_TITLE = "vpPageTitle";
	public static final boolean DEFAULT_VP_PAGE_TITLE = false;

	public static final String  VP_RET_CODE = "vpRetCode";
	public static final boolean DEFAULT_VP_RET_CODE = true;
	
	public static final String  VP_RESP_SIZE = "vpRespSize";
	public static final boolean DEFAULT_VP_RESP_SIZE = false;

	public static final String  RESP_TOLERANCE = "respTolerance";
	/**
	 * Tolerance used before choosing text-based VPs; the unit is not stated here.
	 */
	public static final int		 DEFAULT_RESP_TOLERANCE = 10;
	
	public static final String  PROCESS_OPTIMIZATION = "processOptimization";
	public static final boolean DEFAULT_PROCESS_OPTIMIZATION = false;
	
	public static final String  PREFER_IPS_FROM_RECORDING ="preferIpsFromRecording";
	public static final boolean DEFAULT_PREFER_IPS_FROM_RECORDING = false;
	
	/**
	 * Should we skip packets with wrong authentication?
	 */
	public static final String  SKIP_WRONG_AUTH_PACKETS ="skipWrongAuthentications";
	public static final boolean DEFAULT_SKIP_WRONG_AUTH_PACKETS = true;
	
	/**
	 * Disable page cache emulation?
	 */
	public static final String  PAGE_CACHE_EMULATION_DISABLED ="pageCacheEmulationDisabled";
	public static final boolean DEFAULT_PAGE_CACHE_EMULATION_DISABLED = false;
	
	/**
	 * Include delays in page response times?
	 */
	public static final String  DELAYS_IN_PAGE_RESP_TIMES = "delaysInPageRespTimes";
	public static final boolean DEFAULT_DELAYS_IN_PAGE_RESP_TIMES = false;
	
	/**
	 * Support of URL rewriting
	 */
	public static final String  URL_REWRITING = "urlReWriting";
	/**
	 * Support levels are ints where 0 leaves the support off and 1 includes it.
	 */
	public static final int		DEFAULT_URL_REWRITING = 0;
	
	/**
	 * Support of XML
	 */
	public static final String  XML_SUPPORT = "xmlSupport";
	public static final int		DEFAULT_XML_SUPPORT = 0;
	
	/**
	 * Support of Siebel applications
	 */
	public static final String  SIEBEL_SUPPORT = "siebel";
	public static final int		DEFAULT_SIEBEL_SUPPORT = 0;
	
	/**
	 * Support of mySAP applications
	 */
	public static final String  MYSAP_SUPPORT = "mySap";
	public static final int		DEFAULT_MYSAP_SUPPORT = 0;
	
	/**
	 * Support of the Jazz Foundation services
	 */
	public static final String  JAZZ_FOUNDATION_SUPPORT = "jazzFoundationServices";
	public static final int		DEFAULT_JAZZ_FOUNDATION_SUPPORT = 0;
	
	/**
	 * Support of the Jazz web application services
	 */
	public static final String  JAZZ_WEB_SUPPORT = "jazzWebAppServices";
	public static final int		DEFAULT_JAZZ_WEB_SUPPORT = 0;
	
	/**
	 * VP return code accuracy
	 */
	public static final String  VP_RET_CODE_ACCURACY = "retCodeVPAccuracy";
	public static final int		DEFAULT_VP_RET_CODE_ACCURACY = 0;
	
	/**
	 * Breakable test generation
	 */
	public static final String  BREAKABLE_TESTGEN = "breakableTestgen";
	public static final boolean DEFAULT_BREAKABLE_TESTGEN = true;
	
	/**
	 * List of domains to filter
	 */
	public static final String FILTER_DOMAINS = "filterDomains";
	
	/**
	 * Support of URL Encoded data in forms
	 */
	public static final String  URL_ENCODING = "urlEncoding";
	public static final int		DEFAULT_URL_ENCODING = 0;	

	/**
	 * Support of JSON
	 */
	public static final String  JSON_SUPPORT = "jsonSupport";
	public static final int		DEFAULT_JSON_SUPPORT = 0;
	
	/**
	 * Support of NameID elements
	 */
	public static final String  NAMEID_SUPPORT = "nameIdSupport";
	/**
	 * NameID is the only support level on by default; all others default to 0.
	 */
	public static final int		DEFAULT_NAMEID_SUPPORT = 1;

	/**
	 * Default for domain filtering
	 */
	public static final boolean DEFAULT_FILTER_DOMAINS = true;
}
