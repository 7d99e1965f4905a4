/*
 * Declares the preference-store key names for HTTP test generation, each followed by a DEFAULT_
 * constant that gives its type and initial value: ints for times, sizes, tolerance and modes,
 * booleans for on/off options. HttpTestgenPreferencesInitializer registers these defaults, and
 * PleiadesTestgenPreferencesHTTP reads a subset of the keys. The key strings are the names the
 * store persists, so renaming one leaves values saved under the old name unread.
 */
package com.ibm.rational.test.lt.testgen.http.preferences;

public interface IHttpTestgenPreferences {
  /**
   * The NON-NLS marker tells Eclipse string externalization to leave the key literal untranslated.
   */
  public static final String MIN_THINK_TIME = "minThinkTime"; //$NON-NLS-1$
  public static final int    DEFAULT_MIN_THINK_TIME = 500;
  public static final String MAX_THINK_TIME = "maxThinkTime"; //$NON-NLS-1$
  public static final int    DEFAULT_MAX_THINK_TIME = 5000;
  public static final String MAX_DELAY_TIME = "maxDelayTime"; //$NON-NLS-1$
  public static final int    DEFAULT_MAX_DELAY_TIME = 2000;
  public static final String MAX_RESPONSE_SIZE = "maxResponseSize"; //$NON-NLS-1$
  public static final int    DEFAULT_MAX_RESPONSE_SIZE = 2048;
  /**
   * Despite its prefix this is a key, not a default; its default is
   * DEFAULT_DEFAULT_NTLMV2_GEN_VALUE, which is 0.
   */
  public static final String DEFAULT_NTLMV2_GEN_VALUE = "defaultNtlmv2Value"; //$NON-NLS-1$
  public static final int DEFAULT_DEFAULT_NTLMV2_GEN_VALUE = 0;
  public static final String AUTO_HOST_CORRELATION = "autoHostCorrelation"; //$NON-NLS-1$
  public static final boolean DEFAULT_AUTO_HOST_CORRELATION = true;
  public static final String EXEC_OPTIMIZATION = "execOptimization"; //$NON-NLS-1$
  public static final int DEFAULT_EXEC_OPTIMIZATION = 0;
  public static final String DC_3xx = "dc3xx"; //$NON-NLS-1$
  public static final boolean DEFAULT_DC_3xx = true;
  public static final String DC_REFS = "dcAutoCorrelateReferers"; //$NON-NLS-1$
  public static final boolean DEFAULT_DC_REFS = true;
  public static final String DC_ALL_OTHERS = "dcAllOthers"; //$NON-NLS-1$
  public static final boolean DEFAULT_DC_ALL_OTHERS = true;
  public static final String VP_PAGE_TITLE = "vpPageTitle"; //$NON-NLS-1$
  public static final boolean DEFAULT_VP_PAGE_TITLE = false;
  public static final String VP_RET_CODE = "vpRetCode"; //$NON-NLS-1$
  public static final boolean DEFAULT_VP_RET_CODE = false;
  public static final String VP_RESP_SIZE = "vpRespSize"; //$NON-NLS-1$
  public static final boolean DEFAULT_VP_RESP_SIZE = false;
  /**
   * This value is read with getInt and returned by getVPRespTolerance, so the default of 10
   * reaches callers unless the user sets another value.
   */
  public static final String RESP_TOLERANCE = "respTolerance"; //$NON-NLS-1$
  public static final int DEFAULT_RESP_TOLERANCE = 10;
  public static final String PROCESS_OPTIMIZATION = "processOptimization";//$NON-NLS-1$
  public static final boolean DEFAULT_PROCESS_OPTIMIZATION = false;
  public static final String PAGE_CACHE_EMULATION_DISABLED = "pageCacheEmulationDisabled";//$NON-NLS-1$
  public static final boolean DEFAULT_PAGE_CACHE_EMULATION_DISABLED = false;
  public static final String USE_LEGACY_HTTP_TEST_GEN = "useLegacyHttpTestGen"; //$NON-NLS-1$
  public static final boolean DEFAULT_USE_LEGACY_HTTP_TEST_GEN = false;
  public static final String URL_REWRITING = "urlReWriting"; //$NON-NLS-1$
  public static final int DEFAULT_URL_REWRITING = 0;
  /**
   * URL_REWRITING and the five support keys below hold int settings that are stored and read as
   * ints, all with a default of 0.
   */
  public static final String XML_SUPPORT = "xmlSupport"; //$NON-NLS-1$
  public static final int DEFAULT_XML_SUPPORT = 0;
  public static final String SIEBEL_SUPPORT = "siebel"; //$NON-NLS-1$
  public static final int DEFAULT_SIEBEL_SUPPORT = 0;
  public static final String MYSAP_SUPPORT = "mySap"; //$NON-NLS-1$
  public static final int DEFAULT_MYSAP_SUPPORT = 0;
  public static final String JAZZ_FOUNDATION_SUPPORT = "jazzFoundationServices"; //$NON-NLS-1$
  public static final int DEFAULT_JAZZ_FOUNDATION_SUPPORT = 0;
  public static final String JAZZ_WEB_SUPPORT = "jazzWebAppServices"; //$NON-NLS-1$
  public static final int DEFAULT_JAZZ_WEB_SUPPORT = 0;



}
