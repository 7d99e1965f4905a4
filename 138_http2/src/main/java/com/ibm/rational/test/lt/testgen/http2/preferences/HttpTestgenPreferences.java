package com.ibm.rational.test.lt.testgen.http2.preferences;

import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.http2.internal.TestgenHttpPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Static accessors for the HTTP Testgen preferences.
 */
public class HttpTestgenPreferences
{	
	/**
	 * If true, dynamic correlation will correlate all fields
	 */
	public static boolean doOtherDc()
	{
		// Each accessor reads the plug-in's live store on every call; an IPreferenceStore key with
		// neither a stored value nor a registered default reads as false or 0.
		boolean doOtherDc = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getBoolean(IHttpTestgenPreferences.DC_ALL_OTHERS);
		return doOtherDc;
	}

	/**
	 * Returns 0 if we are to optimize for full fidelity, 1 we are to optimize for speed
	 */
	public static int fastExec()
	{
		// The interface also defines -1 for not including packets, so callers can get -1 as well
		// as 0 or 1.
		int fastExec = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.EXEC_OPTIMIZATION);
		return fastExec;
	}

	/**
	 * 1 to include URL Rewriting taking place.
	 */
	public static int urlReWriting()
	{
		int urlReWriting = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.URL_REWRITING);
		return urlReWriting;
	}

	/**
	 * 1 to include Url Encoding taking place.
	 */
	public static int urlEncoding()
	{
		int urlRewriting = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.URL_ENCODING);
		return urlRewriting;
	}

	/**
	 * 1 to include mySAP Correlation Support
	 */
	public static int mySapSupport()
	{
		int mySapSupport = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.MYSAP_SUPPORT);
		return mySapSupport;
	}

	/**
	 * 1 to include XML Correlation Support
	 */
	public static int xmlSupport()
	{
		int xmlSupport = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.XML_SUPPORT);
		return xmlSupport;
	}
	
	/**
	 * Jazz Web Application Services Support
	 */
	public static int jazzWebSupport()
	{
		int jazzWebSupport = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.JAZZ_WEB_SUPPORT);
		return jazzWebSupport;
	}

	/**
	 * 1 to include JSON Correlation Support
	 */
	public static int jsonSupport()
	{
		int json = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.JSON_SUPPORT);
		return json;
	}

	/**
	 * 1 to include NameID Correlation Support
	 */
	public static int nameIdSupport()
	{
		int json = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.NAMEID_SUPPORT);
		return json;
	}
	
	/**
	 * Jazz Foundation Correlation Support
	 */
	public static int jazzFoundationSupport()
	{
		int jazzFoundationSupport = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.JAZZ_FOUNDATION_SUPPORT);
		return jazzFoundationSupport;
	}
	
	/**
	 * 1 to include Siebel Correlation Support
	 */
	public static int siebelSupport()
	{
		int siebelSupport = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.SIEBEL_SUPPORT);
		return siebelSupport;
	}

	/**
	 * Returns the +/- tolerance between response times
	 * before deciding to use text-based VPs
	 * @return the +/- tolerance between response times
	 * before deciding to use text-based VPs
	 */
	public static int getResponseTimeTolerance()
	{
		// Reads the current value; the interface default is 10.
		int responseTimeTolerance = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.RESP_TOLERANCE);
		return responseTimeTolerance;
	}

	/**
	 * <p>If true, then the script will include a 
	 * re-request of 301 and 302 responses.</p>
	 *  
	 * <p>If false, then we return whatever we got the first time.</p>
	 */
	public static boolean doRedir()
	{
		boolean isRedirOn = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getBoolean(IHttpTestgenPreferences.DC_3xx);
		return isRedirOn;
	}

	/**
	 * true to correlate referers
	 */
	public static boolean doReferer()
	{
		boolean isRefererOn = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getBoolean(IHttpTestgenPreferences.DC_REFS);
		return isRefererOn;
	}

	/**
	 * true to include page title VP
	 */
	public static boolean doVpPageTitle()
	{
		boolean doVpPageTitle = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getBoolean(IHttpTestgenPreferences.VP_PAGE_TITLE);
		return doVpPageTitle;
	}

	/**
	 * true to include response size VP
	 */
	public static boolean doVpResponseSize()
	{
		boolean doVpResponseSize = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getBoolean(IHttpTestgenPreferences.VP_RESP_SIZE);
		return doVpResponseSize;
	}

	/**
	 * Minimum think time, in milliseconds.
	 */
	public static int minThinkTime()
	{
		// Returns the user's current value, defaulting to 500 ms, unlike defaultMinThinkTime
		// below.
		int minThinkTime = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getInt(IHttpTestgenPreferences.MIN_THINK_TIME);
		return minThinkTime;
	}

	/**
	 * Returns the registered default rather than the user's value, so callers can compare or reset
	 * against it.
	 */
	public static int defaultMinThinkTime()
	{
		int defaultMinThinkTime = TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getDefaultInt(IHttpTestgenPreferences.MIN_THINK_TIME);
		return defaultMinThinkTime;
	}

	/**
	 * Should we generate request names ? 
	 */
	public static boolean generateReqNames()
	{
		return TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getBoolean(IHttpTestgenPreferences.GENERATE_REQ_NAMES);
	}

	/**
	 * Should we create subsites for container sites?
	 */
	public static boolean createEmptySubSites()
	{
		return TestgenHttpPlugin.getDefault()
			.getPreferenceStore()
			.getBoolean(IHttpTestgenPreferences.CREATE_EMPTY_SUBS);
	}

	/**
	 * Get the preference store.
	 *
	 * <p>Used primarily to add or remove listeners.
	 */
	public static IPreferenceStore getStore()
	{
		// Listeners added here see changes to every key in the plug-in store, not only the ones
		// copied below.
		return TestgenHttpPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * This method copies all our settings to a new
	 * test generator configuration.
	 */
	public static void copyPrefsToTestGeneratorConfiguration(TestGeneratorConfiguration config)
	{
		// Values are copied under the same key strings, so configuration readers use the constants
		// from IHttpTestgenPreferences. Keys not listed, such as the correlation support levels,
		// redirect and referer options, are not copied.
		IPreferenceStore store = getStore();

		// int
		copyIntegerToConfig(store, config, IHttpTestgenPreferences.MIN_THINK_TIME);
		copyIntegerToConfig(store, config, IHttpTestgenPreferences.MAX_THINK_TIME);
		copyIntegerToConfig(store, config, IHttpTestgenPreferences.MAX_RESPONSE_SIZE);
		copyIntegerToConfig(store, config, IHttpTestgenPreferences.DEFAULT_NTLMV2_GEN_VALUE);
		copyIntegerToConfig(store, config, IHttpTestgenPreferences.MAX_DELAY_TIME);

		// boolean
		copyBooleanToConfig(store, config, IHttpTestgenPreferences.PROCESS_OPTIMIZATION);
		copyBooleanToConfig(store, config, IHttpTestgenPreferences.PREFER_IPS_FROM_RECORDING);
		copyBooleanToConfig(store, config, IHttpTestgenPreferences.PAGE_CACHE_EMULATION_DISABLED);

		// vp's
		copyBooleanToConfig(store, config, IHttpTestgenPreferences.VP_PAGE_TITLE);
		copyBooleanToConfig(store, config, IHttpTestgenPreferences.VP_RET_CODE);
		copyBooleanToConfig(store, config, IHttpTestgenPreferences.VP_RESP_SIZE);
		copyIntegerToConfig(store, config, IHttpTestgenPreferences.RESP_TOLERANCE);

		// skip wrong auth packets
		copyBooleanToConfig(store, config, IHttpTestgenPreferences.SKIP_WRONG_AUTH_PACKETS);
		
		// vp accuracy
		copyIntegerToConfig(store, config, IHttpTestgenPreferences.VP_RET_CODE_ACCURACY);
		
		// other
		copyBooleanToConfig(store, config, IHttpTestgenPreferences.BREAKABLE_TESTGEN);
		copyBooleanToConfig(store, config, IHttpTestgenPreferences.CREATE_EMPTY_SUBS);		
	}

	/**
	 * Use for int keys only; boolean keys must go through copyBooleanToConfig so the configuration
	 * gets the value typed as it is stored.
	 */
	private static void copyIntegerToConfig(IPreferenceStore store, TestGeneratorConfiguration config, String name)
	{
		config.setInteger(name, store.getInt(name));
	}

	private static void copyBooleanToConfig(IPreferenceStore store, TestGeneratorConfiguration config, String name)
	{
		config.setBoolean(name, store.getBoolean(name));
	}
}
